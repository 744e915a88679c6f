/*
 * Computes one simple moving average of the close per parameter and writes it into each bar's MA
 * map, keyed by the parameter's position. Until a window fills, the average runs over all bars so
 * far. Zero periods are skipped, and a bar turns valid once the longest period fits. Returns -2 on
 * empty data or no parameters, otherwise the length of results.
 */
package com.example.myzce.ui.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

public class MACategory implements ICategory {

    @Override
    public int calIndicators(Core taLibCore, List<HisQuoteData> data, KLineEntity[] results, List<KLineParam> params) {
        int dataSize = data.size();
        int paramNum = params.size();
        if (dataSize == 0 || paramNum == 0) {
            return -2;
        }

        // sum[j] holds the rolling window total for parameter j; with period 5, bar 5 adds
        // close[5] and drops close[0].
        double[] sum = new double[paramNum];
        int maxPeriod = 0;
        for (int i = 0; i < data.size(); i++) {
            double close = data.get(i).getClosePrice();
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }
            SparseArray<Double> maMap = kLineEntity.getMAIndex();
            kLineEntity.setMAIndex(maMap);
            for (int j = 0; j < paramNum; j++) {
                int period = params.get(j).getValue();
                // Validity waits for the longest average.
                maxPeriod = Math.max(maxPeriod, period);
                if (period == 0) {
                    continue;
                }
                sum[j] = sum[j] + close;
                double value;
                if (i >= period) {
                    double oldClose = data.get(i - period).getClosePrice();
                    sum[j] = sum[j] - oldClose;
                }
                if (i >= period) {
                    value = sum[j] / period;
                    maMap.put(j, value);
                } else {
                    // Before the window fills, bar 2 averages its three closes so far.
                    value = sum[j] / (i + 1.0f);
                    maMap.put(j, value);
                }
            }
            // maxPeriod is complete after bar 0's inner loop, so with periods 5 and 20, bars 19
            // and later are marked valid.
            if (!kLineEntity.isMAValid() && i + 1 >= maxPeriod) {
                kLineEntity.setMAValid(true);
            }
        }

        return results.length;
    }
}
