/*
 * Computes Bollinger bands for every bar from the closing prices. Parameter 0 is the window length
 * in bars and parameter 1 multiplies the band width. A running sum gives the window average, and
 * the spread is the population standard deviation of the same window. The bands are stored in the
 * entity's BOLL list as upper, middle and lower.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.List;

public class BOLLCategory implements ICategory {
    @Override
    public int calIndicators(Core mCore, List<HisQuoteData> datas, KLineEntity[] result, List<KLineParam> params) {
        if (datas == null || result == null || params == null)
            return -1;
        //两个参数  一个是天数，一个标准差
        if (params.size() != 2 || datas.size() == 0) return -2;
        int dataSize = datas.size();
        int day = params.get(0).getValue();
        int flag = params.get(1).getValue();
        double ma = 0;
        double md = 0;
        double rangeMB = 0;
        double rangeUP = 0;
        double rangeDN = 0;

        for(int i=0;i<dataSize;i++){
            ma += datas.get(i).getClosePrice();
            double tempMa;
            // From bar index day onward the window holds exactly day closes, from i-day+1 to i;
            // earlier bars use all closes so far.
            if(i >= day){//计算MA
                ma -= datas.get(i-day).getClosePrice();
                tempMa = ma / day;
                double sumdata = 0;
                for(int ii = i-day+1; ii <= i ; ii++){
                    double v = datas.get(ii).getClosePrice();
                    sumdata += Math.pow(v-tempMa,2);
                }
                md = Math.sqrt(sumdata / day);
            }else{//小于就计算平均值
                tempMa = ma / (i+1);
                double sumdata = 0;
                for(int ii = 0; ii <= i ; ii++){
                    double v = datas.get(ii).getClosePrice();
                    sumdata += Math.pow(v-tempMa,2);
                }
                md = Math.sqrt(sumdata / (i+1));
            }
            if(i<=0){
                rangeMB = tempMa;
            }
            // The middle band is the previous bar's average while md belongs to this bar. With day
            // 2, multiplier 2 and closes 10, 12, 14, bar 1 gets bands 12/10/8 and bar 2 gets
            // 13/11/9.
            rangeUP = rangeMB + flag*md;
            rangeDN = rangeMB - flag*md;
            KLineEntity entity = result[i];
            if (entity == null) {
                entity = new KLineEntity();
                result[i] = entity;
            }
            if (!entity.isBOLLValid()) {
                ArrayList<Double> indexList = entity.getBOLLIndex();
                indexList.add(0,rangeUP);
                indexList.add(1,rangeMB);
                indexList.add(2,rangeDN);
                // Bars before index day receive bands but stay not valid.
                if (i >= day) {
                    entity.setBOLLValid(true);
                }
            }
            // the middle band of the next bar is this bar's average
            rangeMB = tempMa;
        }
        return 0;
    }
}
