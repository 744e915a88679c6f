/*
 * Computes TRIX of the close through TA-Lib and a moving average of it over maCount. It writes
 * [TRIX, TRIXMA] to each bar from begin onward and marks the bar valid. Bars before begin are
 * untouched, bars that are already valid keep their values, and a failed call leaves results
 * unchanged. Returns -1 on a null argument, -2 unless there are two parameters and some data, else
 * 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.List;

public class TRIXCategory implements ICategory {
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

        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        begin.value = -1;
        length.value = -1;
        double[] out = new double[dataSize];
        RetCode ret = taLibCore.trix(0, dataSize - 1, close, count, begin, length, out);
        if (ret.equals(RetCode.Success)) {
            // The average runs over the packed output, where index k belongs to bar begin + k;
            // since it only looks back, trixma[k] depends on out[0..k] alone, and the unused tail
            // of out never enters a value that is read.
            double[] trixma = ma(out, maCount);
            for (int i = 0; i < dataSize; i++) {
                KLineEntity kLineEntity = results[i];
                if (kLineEntity == null) {
                    kLineEntity = new KLineEntity();
                    results[i] = kLineEntity;
                }

                if (!kLineEntity.isTRIXValid() && i >= begin.value) {
                    ArrayList<Double> trixList = new ArrayList<>();
                    // With begin at 30, bar 30 reads out[0] and trixma[0], which equals out[0].
                    double trix = out[i - begin.value];
                    double trixm = trixma[i - begin.value];
                    trixList.add(trix);
                    trixList.add(trixm);
                    kLineEntity.setTRIXIndex(trixList);
                    kLineEntity.setTRIXValid(true);
                }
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
