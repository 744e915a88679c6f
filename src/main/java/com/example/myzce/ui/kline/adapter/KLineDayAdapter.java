/*
 * Loads K-line bars for the current contract and period from EsDataApi and keeps a KLineEntity
 * array of indicator values from HisDataCalculate, indexed the same way as mDataList. setData
 * loads the newest mSize bars and addHeaderData puts older bars in front of them. updateData
 * fetches the single latest bar and either replaces the last bar or appends it. Each of these
 * paths recalculates the indicators before notifying observers.
 */
package com.example.myzce.ui.kline.adapter;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.HisQuoteData;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.bean.KLinePeriod;
import com.example.myzce.ui.kline.indicator.HisDataCalculate;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * K线日线数据适配器
 */

public class KLineDayAdapter extends KLineAdapter {

    /**
     * Number of bars requested per load; setSize overrides the value used by mSize.
     */
    private int mDefaultSize = 200;
    // 副图指标数据
    private KLineEntity[] mParamData = new KLineEntity[0];
    private int mSize = mDefaultSize;

    /**
     * Bounds are checked against the indicator array, not the bar list.
     */
    public KLineEntity getEntityItem(int position) {
        if (position < 0 || position >= mParamData.length) {
            return null;
        }
        return mParamData[position];
    }

    @Override
    public void setData() {
        KLinePeriod klinePeriod = EsKLineData.getInstance().getCurrentPeriods();
        // Passes 0 as the timestamp, the same value addHeaderData uses when no bars are loaded.
        List<HisQuoteData> list = EsDataApi.getKLineData(EsKLineData.getInstance().getContract(),
                klinePeriod.getKLineSlice(), klinePeriod.getKLineType(),
                mSize, 0);
        if (list != null && list.size() != 0) {
            // A fresh array sized to the new list is filled by calculateData before the old bars
            // are cleared.
            mParamData = new KLineEntity[list.size()];
            calculateData(list, mParamData);

            clearData();

            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public boolean addHeaderData() {
        Contract contract = EsKLineData.getInstance().getContract();
        KLinePeriod klinePeriod = EsKLineData.getInstance().getCurrentPeriods();
        // The first bar's date string is parsed as a long and used as the boundary for the
        // request.
        long timestamp = mDataList.size() > 0 ? Long.parseLong(mDataList.get(0).getDateTimeStamp()) : 0;
        List<HisQuoteData> list = EsDataApi.getKLineData(contract,
                klinePeriod.getKLineSlice(), klinePeriod.getKLineType(),
                mSize, timestamp);
        if (list != null && list.size() != 0) {
            List<HisQuoteData> tempList = new ArrayList<>();
            tempList.addAll(list);
            tempList.addAll(mDataList);

            KLineEntity[] tempData = new KLineEntity[tempList.size()];
            // Old indicator entries are shifted right by the number of fetched bars to stay
            // aligned. For example, 200 fetched plus 150 old puts the old entries at 200 to 349,
            // and slots 0 to 199 stay null until calculateData fills them.
            System.arraycopy(mParamData, 0, tempData, list.size(), mParamData.length);
            calculateData(tempList, tempData);

            // The list and array are swapped together, after calculation, so their indexes match
            // when observers are notified.
            mDataList = tempList;
            mParamData = tempData;
            // 通知更新
            notifyDataSetChanged();

            // True tells the caller that older bars were added; false means the fetch returned
            // none.
            return true;
        }

        return false;
    }

    /**
     * Requests exactly one bar with timestamp 0; any other result count leaves the data unchanged.
     */
    public void updateData() {
        Contract contract = EsKLineData.getInstance().getContract();
        KLinePeriod klinePeriod = EsKLineData.getInstance().getCurrentPeriods();
        long timestamp = 0;
        List<HisQuoteData> list = EsDataApi.getKLineData(contract,
                klinePeriod.getKLineSlice(), klinePeriod.getKLineType(),
                1, timestamp);
        if (list == null || list.size() != 1) {
            return;
        }

        HisQuoteData hisQuoteData = list.get(0);
        // On an empty list getItem(-1) returns null, so the comparison is made against null.
        if (hisQuoteData.equalDataWithPeriod(getItem(getCount() - 1))) {
            replaceLastData(hisQuoteData);
        } else {
            addLastData(hisQuoteData);

            // The time count is refreshed only when a new bar is appended, not when the last bar
            // is updated.
            EsKLineData.getInstance().refreshTimeCount();
        }
    }

    /**
     * The last slot is reset to a new KLineEntity so the recalculation starts from an empty entity
     * for that bar.
     */
    private void replaceLastData(HisQuoteData hisQuoteData) {
        mDataList.set(getCount() - 1, hisQuoteData);

        // 主动重置
        mParamData[getCount() - 1] = new KLineEntity();
        calculateData(mDataList, mParamData);

        notifyDataSetChanged();
    }

    private void addLastData(HisQuoteData hisQuoteData) {
        mDataList.add(hisQuoteData);

        // The array grows by one: the old entries are copied over and the new last slot stays null
        // until calculateData fills it.
        KLineEntity[] tempParlamData = new KLineEntity[getCount()];
        System.arraycopy(mParamData, 0, tempParlamData, 0, mParamData.length);
        calculateData(mDataList, tempParlamData);

        mParamData = tempParlamData;
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        if (getCount() > 0) {
            mDataList.clear();
        }
    }

    /**
     * 计算数据
     *
     * @param quoteDataList  需要被计算的数据
     * @param calculateEntity 计算值
     */
    private void calculateData(List<HisQuoteData> quoteDataList, KLineEntity[] calculateEntity) {
        HisDataCalculate.calculateData(quoteDataList, calculateEntity);
    }

    /**
     * Recalculates a single named indicator over all loaded bars into the existing array.
     */
    public void calculateData(String indicatorName) {
        HisDataCalculate.calculateData(mDataList, mParamData, indicatorName);
    }

    public void setSize(int size) {
        this.mSize = size;
    }
}
