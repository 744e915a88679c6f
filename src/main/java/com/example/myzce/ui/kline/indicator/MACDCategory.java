/*
 * Computes MACD from closing prices and stores it on each bar as [DIF, DEA, MACD]. DIF is the gap
 * between two exponential averages of the close, DEA is an exponential average of DIF, and the bar
 * value is 2 * (DIF - DEA). Returns -1 on a null argument, -2 unless there are three parameters
 * and some data, else 0.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.List;

public class MACDCategory implements ICategory {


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

        // ema12 is smoothed with the first parameter and ema26 with the second, each with weight
        // 2/(n+1); with n = 12, ema12 = (2 * close + 11 * ema12) / 13.
        int longCount = params.get(0).getValue();
        int shortCount = params.get(1).getValue();
        int macdCount = params.get(2).getValue();
        double ema12 = 0;
        double ema26 = 0;

        double diffK = 0;
        double deaK = 0;
        double dif;
        double dea;
        double macd;
        for (int i = 0; i < dataSize; i++) {
            double closePrice = data.get(i).getClosePrice();
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }
            // Seeding both averages with the first close makes DIF, DEA and MACD all 0 on bar 0.
            if (i == 0) {
                ema12 = closePrice;
                ema26 = closePrice;
            }
            ema12 = (2 * closePrice + (longCount - 1) * ema12) / (longCount + 1);
            ema26 = (2 * closePrice + (shortCount - 1) * ema26) / (shortCount + 1);

            diffK = ema12 - ema26;

            if (i == 0) {
                deaK = diffK;
            }
            deaK = (2 * diffK + deaK * (macdCount - 1)) / (macdCount + 1);
            dif = ema12 - ema26;
            dea = deaK;
            macd = 2 * (dif - dea);

            ArrayList<Double> macdList = new ArrayList<>();
            macdList.add(dif);
            macdList.add(dea);
            macdList.add(macd);
            kLineEntity.setMACDIndex(macdList);
            // Every bar is marked valid, bar 0 included, because no warm-up window is checked
            // here.
            kLineEntity.setMACDValid(true);

        }


        return 0;
    }
}
