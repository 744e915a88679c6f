/*
 * Contract for one indicator: fill the index-aligned result entities in place from the quotes and
 * parameters, then return 0 on success or a negative code.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

public interface ICategory {
    int calIndicators(Core mCore, List<HisQuoteData> datas, KLineEntity[] result,
                      List<KLineParam> params);
}
