/*
 * Computes Williams %R over count bars from high, low and close through TA-Lib, giving values from
 * -100 to 0, and stores one value per bar. Results are packed from wr[0], so bar i reads wr[i -
 * begin]; bars before begin get 0 and stay invalid. Bars that are already valid are skipped, and a
 * failed call leaves results unchanged. Returns -1 on a null argument, -2 unless there is one
 * parameter and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class WRCategory implements ICategory {
    @Override
    public int calIndicators(Core taLibCore, List<HisQuoteData> data, KLineEntity[] results, List<KLineParam> params) {
        if (data == null || results == null || params == null) {
            return -1;
        }
        int paramNum = params.size();
        int dataSize = data.size();
        if (paramNum != 1 ||
                dataSize == 0) {
            return -2;
        }
        double[] high = new double[dataSize];
        double[] low = new double[dataSize];
        double[] close = new double[dataSize];
        for (int i = 0; i < dataSize; i++) {
            close[i] = data.get(i).getClosePrice();
            high[i] = data.get(i).getHighPrice();
            low[i] = data.get(i).getLowPrice();
        }
        int count = params.get(0).getValue();
        double[] wr = new double[dataSize];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        begin.value = -1;
        length.value = -1;
        RetCode ret = taLibCore.willR(0, dataSize - 1, high, low, close, count, begin, length, wr);
        if (ret.equals(RetCode.Success)) {
            for (int i = 0; i < dataSize; i++) {
                KLineEntity kLineEntity = results[i];
                if (kLineEntity == null) {
                    // A new entity is stored into results only inside the branch below, which runs
                    // while the entity is not WR-valid.
                    kLineEntity = new KLineEntity();
                }

                if (!kLineEntity.isWRValid()) {
                    if (i < begin.value) {
                        kLineEntity.setWRIndex(0);
                    } else {
                        kLineEntity.setWRIndex(wr[i - begin.value]);
                        kLineEntity.setWRValid(true);
                    }
                    results[i] = kLineEntity;
                }
            }
        }



        return 0;
    }
}
