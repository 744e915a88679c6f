/*
 * Dispatches indicator calculation for a list of historical quotes by indicator key. The keys and
 * their parameter lists come from the EsKLineData singleton. Each known key picks a matching
 * ICategory, which an Indicators instance runs against the same entities array so the results land
 * in place. Status codes are only logged and are never returned to the caller.
 */
package com.example.myzce.ui.kline.indicator;

import com.zenbenia.data.bean.quote.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEntity;
import com.example.myzce.ui.kline.utils.EsKLineData;

import java.util.List;

public class HisDataCalculate {
    private static final String TAG = "HisDataCalculate";

    /**
     * Runs the main-chart, volume and child-chart keys in that order, all writing into the same
     * entities array.
     */
    public static void calculateData(List<HisQuoteData> hisQuoteData, KLineEntity[] datas) {
        String mainKey = EsKLineData.getInstance().getMainParamsKey();
        String volumeKey = EsKLineData.getInstance().getVolumeParamsKey();
        String childKey = EsKLineData.getInstance().getChildParamsKey();
        // Each key is read from EsKLineData when this method runs, so a changed key takes effect
        // on the next calculation.
        calculateData(hisQuoteData, datas, mainKey);
        calculateData(hisQuoteData, datas, volumeKey);
        calculateData(hisQuoteData, datas, childKey);
    }

    /**
     * Calculates the one indicator named by type. Quotes and entities must be index-aligned and
     * the same non-zero length, otherwise nothing happens and nothing is logged.
     */
    public static void calculateData(List<HisQuoteData> hisQuoteData, KLineEntity[] entities, String type) {
        int ret = 0;
        if (hisQuoteData == null || hisQuoteData.size() == 0 || entities == null
                || hisQuoteData.size() != entities.length)
            return;

        // A new Indicators, and with it a new TA-Lib Core, is created on every call.
        Indicators mIndicators = new Indicators();
        // type must not be null, because a switch on a null String throws NullPointerException;
        // key matching is exact and case-sensitive.
        switch (type) {
            case "MA":
                MACategory mMAHolder = new MACategory();
                mIndicators.setICategory(mMAHolder);
                // Parameters are looked up under the same key, so each category receives the list
                // it checks, for example exactly four for BBI.
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "EMA":
                EMACategory mEMAHolder = new EMACategory();
                mIndicators.setICategory(mEMAHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "BOLL":
                BOLLCategory mBOLLHolder = new BOLLCategory();
                mIndicators.setICategory(mBOLLHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "SAR":
                SARCategory mSARHolder = new SARCategory();
                mIndicators.setICategory(mSARHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "KDJ":
                KDJCategory mKDJHolder = new KDJCategory();
                mIndicators.setICategory(mKDJHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "MACD":
                MACDCategory mMACDHolder = new MACDCategory();
                mIndicators.setICategory(mMACDHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "CCI":
                CCICategory mCCIHolder = new CCICategory();
                mIndicators.setICategory(mCCIHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "RSI":
                RSICategory mRSIHolder = new RSICategory();
                mIndicators.setICategory(mRSIHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "TRIX":
                TRIXCategory mTRIXHolder = new TRIXCategory();
                mIndicators.setICategory(mTRIXHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "WR":
                WRCategory mWRHolder = new WRCategory();
                mIndicators.setICategory(mWRHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "PSY":
                PSYCategory mPSYHolder = new PSYCategory();
                mIndicators.setICategory(mPSYHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "MTM":
                MTMCategory mMTMHolder = new MTMCategory();
                mIndicators.setICategory(mMTMHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "BIAS":
                BIASCategory mBIASHolder = new BIASCategory();
                mIndicators.setICategory(mBIASHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            case "BBI":
                BBICategory mBBIHolder = new BBICategory();
                mIndicators.setICategory(mBBIHolder);
                ret = mIndicators.calIndicator(hisQuoteData,entities,EsKLineData.getInstance().getParamsOfKey(type));
                break;
            // An unknown key runs nothing and leaves ret at 0, so the log line reports it the same
            // way as a success.
            default:
                break;
        }
        // ret follows the shown categories' codes: 0 for success, -1 for null input or no
        // category, -2 for a bad parameter count or no data, and -3 for a TA-Lib failure.
        EsLog.d("HisDataCalculate","data size = " + hisQuoteData.size() + ", key = " + type + ", ret = " + ret);
    }
}
