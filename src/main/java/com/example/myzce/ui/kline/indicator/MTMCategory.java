/*
 * Computes momentum (the close minus the close count bars earlier) and a moving average of it over
 * maCount. It writes [MTM, MTMMA] to bars from count onward and marks them valid. Bars before
 * count are left untouched, and bars that are already valid keep their values. Returns -1 on a
 * null argument, -2 unless there are two parameters and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MTMCategory implements ICategory {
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

        double[] close = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            close[i] = data.get(i).getClosePrice();
        }

        int count = params.get(0).getValue();
        int maCount = params.get(1).getValue();
        double[] mt = new double[dataSize];
        // With count 12, mt[12] = close[12] - close[0]; earlier slots stay 0.
        for (int i = count; i < dataSize; i++) {
            mt[i] = close[i] - close[i - count];
        }
        // The average covers only the momentum values from count onward.
        double[] mtma = new double[dataSize];
        // When count is at least dataSize there is no momentum to average, and the loop below runs
        // zero times.
        if (count < dataSize) {
            double[] tail = ma(Arrays.copyOfRange(mt, count, dataSize), maCount);
            System.arraycopy(tail, 0, mtma, count, tail.length);
        }
        for (int i = count; i < dataSize; i++) {
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }

            if (!kLineEntity.isMTMValid()) {
                ArrayList<Double> mtmList = new ArrayList<>();
                mtmList.add(mt[i]);
                mtmList.add(mtma[i]);
                kLineEntity.setMTMIndex(mtmList);
                kLineEntity.setMTMValid(true);
            }
        }


        return 0;
    }
    /**
     * Trailing average with a partial window at the start: for period 3 and input a, b, c, d it
     * gives a, (a+b)/2, (a+b+c)/3, (b+c+d)/3.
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
