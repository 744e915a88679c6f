/*
 * Computes BBI for every bar as the mean of four moving averages of the closing price, one average
 * per parameter. Results are written into the shared result array, creating entities where needed
 * and skipping bars that are already BBI-valid. Returns 0 on success and -1 for a null argument.
 * Returns -2 unless exactly four parameters and at least one bar are given.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

public class BBICategory implements ICategory {
    @Override
    public int calIndicators(Core mCore, List<HisQuoteData> datas, KLineEntity[] result, List<KLineParam> params) {
        if (datas == null || result == null || params == null) {
            return -1;
        }
        if (params.size() != 4 || datas.size() == 0) {
            return -2;
        }
        int dataSize = datas.size();

        //准备好收盘价数据
        double[] close = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            close[i] = datas.get(i).getClosePrice();
        }

        MInteger outBegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        outBegIdx.value = -1;
        outNBElement.value = -1;
        int maSize = params.size();
        double[][] ma = new double[maSize][dataSize];
        int iMa = 0;

        for(KLineParam param : params){
            ma[iMa] = ma(close,param.getValue());
            iMa++;
        }

        //填充结果
        for (int i = 0; i < dataSize; i++) {
            KLineEntity entity = result[i];
            if (entity == null) {
                entity = new KLineEntity();
                result[i] = entity;
            }
            // Every other bar is marked valid, including bars earlier than the longest period,
            // whose averages cover fewer closes.
            if (entity.isBBIValid()) continue;
            double sum = 0;
            for(double[] close1 : ma){
                sum += close1[i];
            }
            double v = sum / maSize;
            entity.setBBIIndex(v);
            entity.setBBIValid(true);
        }
        return 0;
    }

    /**
     * Keeps a running window sum, and while fewer than period closes exist it averages all closes
     * so far. For period 3 and closes 1, 2, 3, 4 the result is 1, 1.5, 2, 3.
     */
    private double[] ma(double[]sourcedata,int period){
        int dataSize = sourcedata.length;
        double [] result = new double[dataSize];
        double totalData = 0;
        for (int i = 0; i < dataSize; i++) {
            totalData += sourcedata[i];
            if(i>=period){
                totalData -= sourcedata[i-period];
            }
            if(period <= 0 || i < period){
                result[i] = (totalData/(i+1.0f));
            }else{
                result[i] = (totalData/period);
            }
        }

        return result;
    }
}
