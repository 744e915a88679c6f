/*
 * Computes one exponential moving average per parameter for every bar from the closing price,
 * carrying each line's previous value across bars in preEma. Each entity gets a fresh SparseArray
 * keyed by parameter position, which replaces any earlier EMA values.
 */
package com.example.myzce.ui.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

public class EMACategory implements ICategory {
    @Override
    public int calIndicators(Core mCore, List<HisQuoteData> datas, KLineEntity[] result,
                             List<KLineParam> params) {
        if(datas == null || result == null || params == null){
            return -1;
        }

        int parasCount = params.size();
        int dataCount = datas.size();
        if(parasCount == 0 || dataCount == 0){
            return -2;
        }

        double preEma[] = new double[parasCount];//计算所保存上一次EMA的数组
        int maxPeriod = 0;

        for (int i = 0; i < dataCount; i++) {
            HisQuoteData quoteData = datas.get(i);
            KLineEntity entity = result[i];
            if (entity == null) {
                entity = new KLineEntity();
                result[i] = entity;
            }
            SparseArray<Double> indexArray = new SparseArray<Double>();
            entity.setEMAIndex(indexArray);

            double closePrice = quoteData.getClosePrice();

            for (int j = 0; j < parasCount; j++) {
                int period = params.get(j).getValue();
                // maxPeriod is complete after the first bar, because that bar visits every
                // parameter.
                if (period > maxPeriod) maxPeriod = period;

                double preEmaVal = preEma[j];

                // A period of 0 leaves that key absent from the bar's array.
                if (period == 0) {
                    continue;
                }

                // The first bar seeds the average with its own close, so its EMA equals that
                // close.
                if (i == 0) {
                    preEmaVal = closePrice;
                }

                // The close is weighted 2/(period+1): period 3, a previous value of 10 and a close
                // of 14 give (28 + 20) / 4 = 12.
                double emaVal = (closePrice * 2 + (period - 1) * preEmaVal) / (period + 1);
                preEma[j] = emaVal;

                indexArray.put(j, emaVal);
            }

            if (!entity.isEMAValid()) {
                // The valid flag is set from bar index maxPeriod onward and is never cleared here.
                if (i >= maxPeriod) {
                    entity.setEMAValid(true);
                }
            }
        }
        return 0;
    }
}
