/*
 * Computes CCI for every bar with the TA-Lib cci function over high, low and close prices, using
 * the single parameter as the period. TA-Lib returns values only from outBegIdx onward, so the
 * results are shifted back into bar positions when entities are filled.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class CCICategory implements ICategory {
    @Override
    public int calIndicators(Core mCore, List<HisQuoteData> datas, KLineEntity[] result, List<KLineParam> params) {
        if (datas == null || result == null || params == null)
            return -1;

        if (params.size() != 1 || datas.size() == 0) return -2;
        int dataSize = datas.size();

        double[] close = new double[dataSize];
        double[] high = new double[dataSize];
        double[] low = new double[dataSize];

        for (int i = 0; i < dataSize; i++) {
            close[i] = datas.get(i).getClosePrice();
            high[i] = datas.get(i).getHighPrice();
            low[i] = datas.get(i).getLowPrice();
        }

        double[] outCci = new double[dataSize];
        MInteger outBegIdx = new MInteger();
        MInteger outNBElement = new MInteger();
        outBegIdx.value = -1;
        outNBElement.value = -1;
        RetCode retCode = mCore.cci(0, dataSize - 1, high, low, close,
                params.get(0).getValue(), outBegIdx,
                outNBElement, outCci);
        // On failure no entity is created or changed, and a negative code is returned.
        if (retCode.equals(RetCode.Success)) {
            for (int i = 0; i < dataSize; i++) {
                KLineEntity entity = result[i];
                if (entity == null) {
                    entity = new KLineEntity();
                    result[i] = entity;
                }

                // Bars already CCI-valid keep their value.
                if (entity.isCCIValid()) continue;

                // Bars before the first output get 0 and stay not valid. Later bars read outCci[i
                // - outBegIdx], so with outBegIdx 13, bar 13 takes outCci[0].
                if (i < outBegIdx.value) {
                    entity.setCCIIndex(0);
                } else {
                    entity.setCCIIndex(outCci[i - outBegIdx.value]);
                    entity.setCCIValid(true);
                }
            }
        }
        // Returns 0 on success, -3 on any TA-Lib failure, -1 for null input, and -2 unless there
        // is exactly one parameter and some data.
        return retCode.equals(RetCode.Success) ? 0 : -3;
    }
}
