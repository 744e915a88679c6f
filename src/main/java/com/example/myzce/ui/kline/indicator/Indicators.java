/*
 * Holds one ICategory and a TA-Lib Core, and runs the category with that Core. setICategory must
 * be called first, otherwise calIndicator returns -1 without calling anything.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

class Indicators {

    private Core mCore = new Core();
    private ICategory mICategory;

    void setICategory(ICategory iCategory){
        mICategory = iCategory;
    }

    int calIndicator(List<HisQuoteData> datas, KLineEntity[] result, List<KLineParam> params){
        if(mICategory == null || mCore == null){
            return -1;
        }

        return mICategory.calIndicators(mCore,datas,result,params);
    }
}
