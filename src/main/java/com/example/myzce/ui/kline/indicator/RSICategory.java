/*
 * Computes RSI of the close for three periods through TA-Lib and writes the three series into each
 * bar's RSI map under keys 0, 1 and 2. Each key is written only from the bar index equal to its
 * period, and a bar becomes valid once all three keys are written. Returns -1 on a null argument,
 * -2 unless there are three parameters and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class RSICategory implements ICategory {
    @Override
    public int calIndicators(Core taLibCore, List<HisQuoteData> data, KLineEntity[] results, List<KLineParam> params) {
        if (data == null || results == null || params == null) {
            return -1;
        }
        int paramNum = params.size();
        int dataSize = data.size();
        if (paramNum != 3 ||
                dataSize == 0) {
            return -2;
        }

        double[] close = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            close[i] = data.get(i).getClosePrice();
        }

        int count1 = params.get(0).getValue();
        int count2 = params.get(1).getValue();
        int count3 = params.get(2).getValue();
        double[] rsi1 = rsi(taLibCore, close, count1);
        double[] rsi2 = rsi(taLibCore, close, count2);
        double[] rsi3 = rsi(taLibCore, close, count3);

        // rsi3 has dataSize entries, so the loop covers every bar.
        for (int i = 0; i < rsi3.length; i++) {
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }
            // The entity's own map is written in place and set back; a key whose period is not yet
            // reached is not written on this bar.
            SparseArray<Double> rsiMap = kLineEntity.getRSIIndex();
            kLineEntity.setRSI(rsiMap);
            if(i >= count1) {
                rsiMap.put(0, rsi1[i]);
            }
            if(i >= count2) {
                rsiMap.put(1, rsi2[i]);
            }
            if(i >= count3) {
                rsiMap.put(2, rsi3[i]);
            }

            if (!kLineEntity.isRSIValid() && i >= count1 && i >= count2 && i >= count3) {
                kLineEntity.setRSIValid(true);
            }
        }


        return 0;
    }

    /**
     * TA-Lib packs its results from out[0], and this helper shifts them so that out[0] lands at
     * bar period, with bars before it set to 0. begin is filled by the call but not read. If the
     * call fails, every entry stays 0.
     */
    private double[] rsi(Core taLibCore, double [] data, int period) {
        double []rsi = new double[data.length];
        double []out = new double[data.length];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        begin.value = -1;
        length.value = -1;
        RetCode ret = taLibCore.rsi(0, data.length - 1, data, period, begin, length, out);
        if (ret.equals(RetCode.Success)) {
            for (int i = 0; i < data.length; i++) {
                if (i < period) {
                    rsi[i] = 0.0f;
                } else {
                    rsi[i] = out[i - period];
                }

            }
        }

        return rsi;

    }
}
