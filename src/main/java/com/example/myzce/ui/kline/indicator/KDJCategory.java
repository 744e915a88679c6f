package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills each bar's KDJ list with K, D and J in that order. Returns 0 on success, -1 on a null
 * argument, -2 unless there are exactly three parameters and some data, and -3 if the window or
 * either smoothing count is zero.
 */
public class KDJCategory implements ICategory {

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

        int kdCount = params.get(0).getValue();
        int kCount = params.get(1).getValue();
        int dCount = params.get(2).getValue();
        // Both smoothing counts are divisors in the smoothing steps below, and a zero window
        // would leave no bars to take a min or max over.
        if (kdCount == 0 || kCount == 0 || dCount == 0) {
            return -3;
        }

        ArrayList<Double> lowPriceList = new ArrayList<>();
        ArrayList<Double> highPriceList = new ArrayList<>();
        double rsv;
        double k = 0, d = 0, j;
        for (int i = 0; i < dataSize; i++) {
            KLineEntity kLineEntity = results[i];
            if (kLineEntity == null) {
                kLineEntity = new KLineEntity();
                results[i] = kLineEntity;
            }
            double high = data.get(i).getHighPrice();
            double low = data.get(i).getLowPrice();
            double close = data.get(i).getClosePrice();

            lowPriceList.add(low);
            highPriceList.add(high);
            // Once more than kdCount bars are held, the oldest is dropped, so min and max cover
            // only the last kdCount bars.
            if (i > kdCount - 1) {
                lowPriceList.subList(0, 1).clear();
                highPriceList.subList(0, 1).clear();
            }
            double lowPrice = Collections.min(lowPriceList);
            double highPrice = Collections.max(highPriceList);

            // A flat window gives an RSV of 0 instead of a division by zero. Example: low 10, high
            // 20 and close 15 give 50.
            rsv = highPrice == lowPrice ? 0 : (close - lowPrice) / (highPrice - lowPrice) * 100;
            // K and D start from 50 and are smoothed from the first bar on
            if (i == 0) {
                k = 50;
            }
            k = (rsv + k * (kCount - 1)) / kCount;
            if (i == 0) {
                d = 50;
            }
            d = (d * (dCount - 1) + k) / dCount;
            // Example: K 60 and D 50 give J 80.
            j = 3 * k - 2 * d;
            ArrayList<Double> kdjList = new ArrayList<>();
            kdjList.add(k);
            kdjList.add(d);
            kdjList.add(j);
            kLineEntity.setKDJIndex(kdjList);

            // Values are written from the first bar, but a bar is flagged valid only once a full
            // window exists.
            if (!kLineEntity.isKDJValid() && i >= kdCount - 1) {
                kLineEntity.setKDJValid(true);
            }
        }


        return 0;
    }


}
