/*
 * Computes three BIAS values per bar, each the percentage distance of the close from a moving
 * average whose period is one of the three parameters. The result array is filled in place,
 * entities are created as needed, and bars already BIAS-valid are left unchanged. Returns -1 for a
 * null argument and -2 unless there are exactly three parameters and some data.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.List;

public class BIASCategory implements ICategory {
    @Override
    public int calIndicators(Core mCore, List<HisQuoteData> datas,
                             KLineEntity[] result, List<KLineParam> params) {
        if (datas == null || result == null || params == null)
            return -1;

        if (params.size() != 3 || datas.size() == 0) return -2;
        int dataSize = datas.size();

        //准备好收盘价数据
        double[] close = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            close[i] = datas.get(i).getClosePrice();
        }

        double ma1[] = ma(close, params.get(0).getValue());
        double ma2[] = ma(close, params.get(1).getValue());
        double ma3[] = ma(close, params.get(2).getValue());

        //填充结果
        for (int i = 0; i < dataSize; i++) {
            KLineEntity entity = result[i];
            if (entity == null) {
                entity = new KLineEntity();
                result[i] = entity;
            }
            if (entity.isBIASValid()) continue;

            ArrayList<Double> indexList = new ArrayList<>();

            double aDouble = ma1[i];
            // Each entry is (close - average) / average * 100, so a close of 110 against an
            // average of 100 gives 10.
            indexList.add((close[i]-aDouble)/aDouble*100);
            double bDouble = ma2[i];
            indexList.add((close[i]-bDouble)/bDouble*100);
            double cDouble = ma3[i];
            indexList.add((close[i]-cDouble)/cDouble*100);

            entity.setBIASIndex(indexList);
            entity.setBIASValid(true);
        }
        return 0;
    }

    /**
     * Running-window average; before period closes exist it divides by the count so far, so with
     * period 5, bar 1 averages two closes.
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
