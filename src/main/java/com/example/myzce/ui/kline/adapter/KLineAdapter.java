/*
 * Holds a list of HisQuoteData for the current contract, loaded from EsDataApi, and tells
 * registered DataSetObservers each time the list is replaced. Subclasses in this package reuse
 * mDataList and the notify path.
 */
package com.example.myzce.ui.kline.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */

public class KLineAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();
    /**
     * Package-private so subclasses can append to and replace it directly.
     */
    List<HisQuoteData> mDataList = new ArrayList<>();

    public int getCount() {
        return mDataList.size();
    }

    /**
     * Out-of-range positions return null instead of throwing; on an empty list even position 0
     * gives null.
     */
    public HisQuoteData getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public void setData() {
        List<HisQuoteData> libDataList = EsDataApi.getMinData(
                EsKLineData.getInstance().getContract());
        // A null or empty result returns before clearing, so the old data stays and no observer is
        // notified.
        if(libDataList == null || libDataList.size() == 0) {
            return;
        }

        clearData();

        mDataList.addAll(libDataList);
        notifyDataSetChanged();
    }

    /**
     * Asks EsDataApi for getDateCount() minute records with the flag set to true, then replaces
     * the list the same way as setData().
     */
    public void setData(long timestamp) {
        int feachDataCount = EsKLineData.getInstance().getDateCount();
        List<HisQuoteData> libDataList = EsDataApi.getMinData(
                EsKLineData.getInstance().getContract(), feachDataCount, true);
        if(libDataList == null || libDataList.size() == 0) {
            return;
        }

        clearData();

        mDataList.addAll(libDataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (getCount() > 0) {
            mDataList.clear();
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * A non-empty list sends notifyChanged and an empty one sends notifyInvalidated. Either way
     * the progress message is hidden afterwards.
     */
    public void notifyDataSetChanged() {
        if (getCount() > 0) {
            mDataSetObservable.notifyChanged();
        } else {
            mDataSetObservable.notifyInvalidated();
        }

        EsKLineData.getInstance().hideProgressMessage();
    }
}
