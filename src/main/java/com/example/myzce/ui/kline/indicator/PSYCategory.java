/*
 * Computes PSY, the share of up bars (close at or above open) among the last N bars times 100, and
 * a moving average of it over M. It writes [PSY, PSYMA] to bars from N onward and marks them
 * valid. Bars before N are untouched, and bars that are already valid keep their values. Returns
 * -1 on a null argument, -2 unless there are two parameters and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PSYCategory implements ICategory {
    @Override
    public int calIndicators(Core taLibCore, List<HisQuoteData> data, KLineEntity[] results, List<KLineParam> params) {
        if (data == null || results == null || params == null) {
            return -1;
        }
        int paramNum = params.size();
        int dataSize = data.size();
        if (paramNum != 2 ||
                dataSize == 0) {
            return -2;
        }
        // count is the number of up bars in the trailing window; a flat bar, with close equal to
        // open, counts as up.
        int count = 0;
        double[] psy = new double[dataSize];
        int N = params.get(0).getValue();
        int M = params.get(1).getValue();
        for (int i = 0; i < dataSize; i++) {
            if (data.get(i).getClosePrice() >= data.get(i).getOpenPrice()) {
                count += 1;
            }
            // From bar N on, the bar N back leaves the window, so the window holds exactly N bars;
            // with N = 12 and 7 up bars, psy is 58.33.
            if (i >= N) {
                if (data.get(i - N).getClosePrice() >= data.get(i - N).getOpenPrice()) {
                    count -= 1;
                }
                psy[i] = ((double)count / N) * 100;
            }
        }

        // The average covers only the PSY values from N onward.
        double[] psyma = new double[dataSize];
        if (N < dataSize) {
            double[] tail = ma(Arrays.copyOfRange(psy, N, dataSize), M);
            System.arraycopy(tail, 0, psyma, N, tail.length);
        }
        for (int i = N; i < dataSize; i++) {
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }

            if (!kLineEntity.isPSYValid()) {
                ArrayList<Double> psyList = new ArrayList<>();
                psyList.add(psy[i]);
                psyList.add(psyma[i]);
                kLineEntity.setPSYIndex(psyList);
                kLineEntity.setPSYValid(true);
            }
        }


        return 0;
    }
    /**
     * Trailing average: the first period values average over everything seen so far, and later
     * ones over the last period values.
     */
    private double[] ma(double [] data, int period) {
        int len = data.length;
        double value;
        double []ma = new double[len];
        double sum = 0.0f;
        for (int i = 0; i < len; i++) {
            sum += data[i];
            if (i >= period) {
                sum -= data[i - period];
            }
            if (period > 0 && i >= period) {
                value = sum / period;
            } else {
                value = sum / (i + 1.0f);
            }
            ma[i] = value;
        }
        return ma;
    }
}
