/*
 * Computes parabolic SAR from highs and lows through TA-Lib, with both parameters given in
 * hundredths, and stores one value per bar. Results are packed from out[0], so bar i reads out[i -
 * beginIndex]; bars before beginIndex get 0 and stay invalid. Bars that are already valid are
 * skipped, and a failed call leaves results unchanged. Returns -1 on a null argument, -2 unless
 * there are two parameters and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class SARCategory implements ICategory {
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

        // Parameter values 2 and 20 give an acceleration step of 0.02 and a cap of 0.2.
        float increment = params.get(0).getValue() / 100f;
        float maximum = params.get(1).getValue() / 100f;
        double[] high = new double[dataSize];
        double[] low = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            high[i] = data.get(i).getHighPrice();
            low[i] = data.get(i).getLowPrice();
        }
        double[] out = new double[dataSize];
        MInteger beginIndex = new MInteger();
        MInteger length = new MInteger();
        // Both outputs are preset to -1 and filled in by the call.
        beginIndex.value = -1;
        length.value = -1;
        RetCode ret = taLibCore.sar(0, dataSize - 1, high, low, increment, maximum, beginIndex, length, out);
        if (ret.equals(RetCode.Success)) {
            for (int i = 0; i < dataSize; i++) {
                KLineEntity kLineEntity = results[i];
                if (kLineEntity == null) {
                    kLineEntity = new KLineEntity();
                    results[i] = kLineEntity;
                }

                if (!kLineEntity.isSARValid()) {
                    if (i < beginIndex.value) {
                        kLineEntity.setSARIndex(0);
                    } else {
                        kLineEntity.setSARIndex(out[i - beginIndex.value]);
                        kLineEntity.setSARValid(true);
                    }
                }
            }
        }



        return 0;
    }
}
