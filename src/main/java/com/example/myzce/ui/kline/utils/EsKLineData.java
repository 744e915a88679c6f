package com.example.myzce.ui.kline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.F10Content;
import com.zenbenia.data.bean.quote.HisQuoteTimeBucket;
import com.zenbenia.data.bean.quote.QuoteBetData;
import com.zenbenia.data.bean.quote.QuoteField;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.kline.bean.KLineEvent;
import com.example.myzce.ui.kline.bean.KLineParam;
import com.example.myzce.ui.kline.bean.KLinePeriod;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 单例  （行情详情数据分享）
 */
public class EsKLineData {
    public static final int KLINE_PRICE_UP = 2;
    public static final int KLINE_PRICE_DOWN = 3;
    public static final int KLINE_PRICE_NO_CHANGE = 4;
    public static final String KLINE_NO_DATA_TOAST = "no_data";
    private static final String TAG = "EsKLineData";

    private static final String PERIOD_KEY_NAME = "KLine_Period"; //保存周期数据的key
    private static final String MAIN_PARAMS_KEY = "Main_Params";
    private static final String VOLUME_PARAMS_KEY = "Volume_Params";
    private static final String CHILD_PARAMS_KEY = "Child_Params";
    private static final String SUB_PARAMS_KEY = "Sub_Params";
    private static final String KEY_SPLIT = "#";  //分隔符

    // 主图指标
    public static final String KEY_MA = "MA";
    public static final String KEY_EMA = "EMA";
    public static final String KEY_BOLL = "BOLL";
    public static final String KEY_SAR = "SAR";
    public static final String KEY_BBI = "BBI";
    // 成交量指标
    public static final String KEY_CJL = "CJL";
    // 副图指标
    public static final String KEY_MACD = "MACD";
    public static final String KEY_RSI = "RSI";
    public static final String KEY_KDJ = "KDJ";
    public static final String KEY_WR = "WR";
    public static final String KEY_BIAS = "BIAS";
    public static final String KEY_TRIX = "TRIX";
    public static final String KEY_MTM = "MTM";
    public static final String KEY_PSY = "PSY";
    public static final String KEY_CCI = "CCI";
    public static final String KEY_COST_PRICE_LONG = "Cost_Price_Long";  // 多方成本价
    public static final String KEY_COST_PRICE_SHORT = "Cost_Price_Short";  // 空方成本价
    public static final String KEY_COST_QTY_LONG = "Cost_Qty_Long"; // 多方持仓量
    public static final String KEY_COST_QTY_SHORT = "Cost_Qty_Short"; // 空方持仓量

    private ArrayList<String> mF10DataList = new ArrayList<>();

    private QuoteField[] mBidQuoteField;
    private QuoteField[] mAskQuoteField;

    private ArrayList<KLinePeriod> mKLinePeriods;
    //当前使用的周期位置
    private int mSelectedPeriodIndex;

    private boolean mIsSecondLineTopValue;

    private boolean mIsLand; //横竖屏

    private static EsKLineData instance; //本类单例

    private HashMap<String, ArrayList<KLineParam>> mParamsMap; //指标参数map

    private ArrayList<String> mKeys;  //指标的key集合
    private ArrayList<String> mSubKeys;

    private int mMainLastIndex; //主图指标结束下标
    private int mVolumeLastIndex;    //成交量指标结束下标
    private int mMainCurrentIndex; //当前的主图指标key是集合中第几项
    private int mVolumeCurrentIndex; //当前的成交量指标key是集合中第几项

    private int mChildCurrentIndex; //当前的子图指标key是集合中第几项
    private int mLandVolumeCurrentIndex; //横屏时第二副图指标key
    private int mSubCurrentIndex;//副图指标key是集合中第几项

    // 当前的 tab 位置
    private int mTabCurrentIndex;

    private QuoteBetData mQuoteBetData;

    private Contract mContract;

    private boolean mIsShowQuotes;
    private boolean mIsShowVolume;
    private boolean mIsShowData;
    private boolean mIsShowDaySub;

    private boolean mIsDrawModel;

    private TimeCount mTimeCount;

    private boolean mShowHisMin;

    private KLineHandle mHandle = new KLineHandle(this);

    private short mCurrentTimeCount;

    private int mSelectedTCIndex = -1;//左右键选点

    // 是否处于级联状态
    private boolean mTcSwitch = false;
    // 实时价格波动区间，进行价格刷新
    private long waitTime = 0;
    private long lastUpdateTime = 0;
    // 分钟线数据源
    private ArrayList<HisQuoteTimeBucket> mMinHisBaseTimeBucket = new ArrayList<>();
    // 计算分钟线数据源
    private ArrayList<HisQuoteTimeBucket> mMinHisCalTimeBucket = new ArrayList<>();
    // 计算分钟线起始的交易日偏移，如初始计算某天4 5两个数据，为1。则分钟线数据要取前一天结束到后一天第4根线索引值
    // 默认是正常取1天。如果要取3天，则是3
    private int mDateCount = 1;

    private EsKLineData() {}

    public static EsKLineData getInstance() {
        if (instance == null) {
            instance = new EsKLineData();
        }
        return instance;
    }

    //初始化数据
    public void init(Context context){
        initPeriodData(context);

        initParamData(context);

        initChartVision(context);

        mIsDrawModel = false;

        mTimeCount = new TimeCount(TimeCount.TOTAL_TIME_ONE_MINUTE,TimeCount.INTERVAL_TIME_ONE_SECOND) {
            @Override
            public void onTick(long l) {
                mCurrentTimeCount = (short) (l / 1000);
                KLineEvent event = new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2111)
                        .setData(mCurrentTimeCount)
                        .buildEvent();

                EventBus.getDefault().post(event);
            }
        };
    }

    private void initPeriodData(Context context){
        mKLinePeriods = new ArrayList<>();
        getPeriodFromSp(context); //先在SharePreference找保存到本地的周期string

        if (mKLinePeriods.size() == 0){ //如果没有
            getDefaultPeriod(); //获取默认的7个周期并添加到mKLinePeriods
        }
    }

    public boolean isLand(){
        return mIsLand;
    }

    public void setQtyContractData(F10Content data) {
        if (data != null) {   //获取F10实体类中 对应位置的数值
            mF10DataList.clear();
            mF10DataList.add(data.getNewsTradeCommodityName());
            mF10DataList.add(data.getNewsUnit());
            mF10DataList.add(data.getNewsOffUnit());
            mF10DataList.add(data.getNewsTick());
            mF10DataList.add(data.getNewsRaisingLimit());
            mF10DataList.add(data.getNewsTradingMargin());
            mF10DataList.add(data.getNewsContractMonth());
            mF10DataList.add(data.getNewsTradingTime());
            mF10DataList.add(data.getNewsLastTradingDate());
            mF10DataList.add(data.getNewsLastDeliveryDate());
            mF10DataList.add(data.getNewsDeliveryGrade());
            mF10DataList.add(data.getNewsDeliverySite());
            mF10DataList.add(data.getNewsDeliveryMethod());
            mF10DataList.add(data.getNewsDeliveryUnit());
            mF10DataList.add(data.getNewsTradeCode());
            mF10DataList.add(data.getNewsExchange());
        }
    }

    public ArrayList<String> getQtyContractData() {
        return mF10DataList;
    }

    public void setContract(Context context,Contract contract) {
        if (contract != null){
            mContract = contract;
            initQuoteData();
            showProgressMessage();

            KLineEvent event = new KLineEvent.Builder()
                    .setAction(2000)
                    .setSender(2)
                    .buildEvent();

            EventBus.getDefault().post(event);
        }
    }

    public Contract getContract() {
        return mContract;
    }

    public double getTickPrice(){
        return mContract != null ? mContract.getCommodity().getTickPrice() : 1;
    }

    public QuoteBetData getBetData(){
        return mQuoteBetData;
    }

    private void initQuoteData(){
        mQuoteBetData = new QuoteBetData(mContract);
        mMinHisBaseTimeBucket = null;
        mMinHisCalTimeBucket = null;
        updateQuoteField();
    }

    private void initParamData(Context context){
        mParamsMap = new HashMap<>();
        getKLineKeys(); //获取所有指标的主图和副图的所有key集合

        for (String key : mKeys){
            getKLineParams(context, key); //获取对应指标的info集合并添加到 mParamsMap中
        }
    }

    private void initChartVision(Context context) {
        mIsShowQuotes = EsSPHelper.getMarketQuote();//行情栏显隐
        mIsShowVolume = EsSPHelper.getMinSub();  //成交量显隐(自定义的成交量框架)
        mIsShowDaySub = EsSPHelper.getDaySub();
    }

    public void saveChartVision(Context context) {
        EsSPHelper.setMarketQuote(mIsShowQuotes);
        EsSPHelper.setMinSub(mIsShowVolume);
        EsSPHelper.setDaySub(mIsShowDaySub);
    }

    //取主图指标的key，以及副图所有指标的key
    private void getKLineKeys() {
        mSubKeys = new ArrayList<>();
        mKeys = new ArrayList<>();
        //mSubKeys没有主图指标(主图指标单独显示)
        mSubKeys.add(KEY_CJL);
        mSubKeys.add(KEY_MACD);
        mKeys.add(KEY_MA);  //主图指标
        mKeys.add(KEY_EMA); //主图指标
        mKeys.add(KEY_BOLL);//主图指标
        mKeys.add(KEY_SAR);//主图指标
        mKeys.add(KEY_BBI);//主图指标
        mMainLastIndex = mKeys.size() - 1;
        mKeys.add(KEY_CJL);// 成交量指标
        mVolumeLastIndex = mKeys.size() - 1;
        mKeys.add(KEY_MACD); // 副图指标开始....
        mKeys.add(KEY_RSI);// 副图指标
        mKeys.add(KEY_KDJ);// 副图指标
        mKeys.add(KEY_WR);// 副图指标
        mKeys.add(KEY_BIAS);// 副图指标
        mKeys.add(KEY_TRIX);// 副图指标
        mKeys.add(KEY_MTM);// 副图指标
        mKeys.add(KEY_PSY);// 副图指标
        mKeys.add(KEY_CCI);// 副图指标
    }

    //根据指标的key，去保存在本地SharedPreference中的对应信息info
    private void getKLineParams(Context context, String key){
        SharedPreferences sp = AppConfig.getSP(context);
        String input = sp.getString(key, "");
        String[] infos = input.split(KEY_SPLIT); //一个指标的所有info集合
        ArrayList<KLineParam> params = new ArrayList<>();
        if (!input.isEmpty() && infos.length > 0){ //本地有该指标的信息
            for (String info : infos){ //transfer the string to param object
                KLineParam param = KLineParam.getParamObject(info);
                if (param != null){
                    params.add(param); //放入集合
                }
            }
        }else{ //本地sharedPreference中没有该指标的信息，就加入默认的
            params = getDefaultInfo(key);
        }
        if (params.size() > 0){
            mParamsMap.put(key, params); //放入map
        }
        //mParamsMap中存放的是各个指标对应的各个key的值数据集合
    }

    //获取对应指标的默认参数集合
    private ArrayList<KLineParam> getDefaultInfo(String key) {
        ArrayList<KLineParam> params = new ArrayList<>();
        switch (key) {
            case KEY_MA:
                params.add(new KLineParam("MA1",5));
                params.add(new KLineParam("MA2",10));
                params.add(new KLineParam("MA3",20));
                params.add(new KLineParam("MA4",0));
                params.add(new KLineParam("MA5",0));
                break;
            case KEY_BOLL:
                params.add(new KLineParam("N", 26));
                params.add(new KLineParam("P", 2));
                break;
            case KEY_MACD:
                params.add(new KLineParam("Short",12));
                params.add(new KLineParam("Long",26));
                params.add(new KLineParam("M",9));
                break;
            case KEY_EMA:
                params.add(new KLineParam("MA1",5));
                params.add(new KLineParam("MA2",10));
                params.add(new KLineParam("MA3",20));
                params.add(new KLineParam("MA4",0));
                params.add(new KLineParam("MA5",0));
                break;
            case KEY_RSI:
                params.add(new KLineParam("N1",7));
                params.add(new KLineParam("N2",14));
                params.add(new KLineParam("N3",21));
                break;
            case KEY_WR:
                params.add(new KLineParam("N", 14));
                break;
            case KEY_KDJ:
                params.add(new KLineParam("N", 9));
                params.add(new KLineParam("M1", 3));
                params.add(new KLineParam("M2",3));
                break;
            case KEY_SAR:
                params.add(new KLineParam("Step",2));
                params.add(new KLineParam("Limit",20));
                break;
            case KEY_BIAS:
                params.add(new KLineParam("N1", 6));
                params.add(new KLineParam("N2", 12));
                params.add(new KLineParam("N3", 24));
                break;
            case KEY_TRIX:
                params.add(new KLineParam("P",12));
                params.add(new KLineParam("N",20));
                break;
            case KEY_MTM:
                params.add(new KLineParam("P", 6));
                params.add(new KLineParam("W", 6));
                break;
            case KEY_BBI:
                params.add(new KLineParam("N1", 3));
                params.add(new KLineParam("N2", 6));
                params.add(new KLineParam("N3",12));
                params.add(new KLineParam("N4",24));
                break;
            case KEY_CCI:
                params.add(new KLineParam("N",14));
                break;
            case KEY_PSY:
                params.add(new KLineParam("N",12));
                params.add(new KLineParam("M",6));
                break;
        }
        return params;
    }

    //存最新的指标参数到map和本地sharedPreference
    public void saveKLineParam(Context context, String key, ArrayList<KLineParam> params){
        mParamsMap.put(key, params);
        SharedPreferences sp = AppConfig.getSP(context);
        StringBuilder sb = new StringBuilder();
        for (KLineParam p: params){ //指标所有的参数
            sb.append(p.getParamString());
            sb.append(KEY_SPLIT);
        }
        sp.edit().putString(key,sb.toString()).apply();
    }

    public ArrayList<String> getAllParamsKey() {
        return mKeys;
    }

    public String getMainParamsKey() {
        return mKeys.get(mMainCurrentIndex);
    }

    public String getNextMainParamsKey() {
        mMainCurrentIndex++;
        if(mMainCurrentIndex > mMainLastIndex) {
            mMainCurrentIndex = 0;
        }
        return getMainParamsKey();
    }

    public String getVolumeParamsKey() {
        return mKeys.get(mMainLastIndex + mVolumeCurrentIndex + 1);
    }

    public String getNextVolumeParamsKey() {
        mVolumeCurrentIndex++;
        if(mMainLastIndex + mVolumeCurrentIndex + 1 > mVolumeLastIndex) {
            mVolumeCurrentIndex = 0;
        }
        return getVolumeParamsKey();
    }

    public String getChildParamsKey() {
        if (mIsLand){
            return mKeys.get(mLandVolumeCurrentIndex + mMainLastIndex + 1);
        }
        return mKeys.get(mVolumeLastIndex + mChildCurrentIndex + 1);
    }

    public String getNextChildParamsKey() {
        if (mIsLand){
            mLandVolumeCurrentIndex++;
            if(mMainLastIndex + mLandVolumeCurrentIndex + 1 >= mKeys.size()) {
                mLandVolumeCurrentIndex = 0;
            }
        } else {
            mChildCurrentIndex++;
            if(mVolumeLastIndex + mChildCurrentIndex + 1 >= mKeys.size()) {
                mChildCurrentIndex = 0;
            }
        }
        return getChildParamsKey();
    }

    public void setNextSubParamsKey() {
        mSubCurrentIndex++;
        if(mSubCurrentIndex >= mSubKeys.size()) {
            mSubCurrentIndex = 0;
        }
    }

    public void setSubParamsKey(int position) {
        mSubCurrentIndex = position;
    }

    public String getCurrentSubParamsKey() {
        return mSubKeys.get(mSubCurrentIndex);
    }

    public ArrayList<KLineParam> getParamsOfKey(String key){
        return mParamsMap.get(key);
    }

    public HashMap<String, ArrayList<KLineParam>> getAllParams(){
        return mParamsMap;
    }

    public int getTabCurrentIndex() {
        return mTabCurrentIndex;
    }

    public void setTabCurrentIndex(int index) {
        mTabCurrentIndex = index;
    }
    //默认的周期KLinePeriod
    private void getDefaultPeriod(){
        mKLinePeriods.add(new KLinePeriod('T',1));
        mKLinePeriods.add(new KLinePeriod('D',1));
        mKLinePeriods.add(new KLinePeriod('M',1));
        mKLinePeriods.add(new KLinePeriod('M',15));
        mKLinePeriods.add(new KLinePeriod('H',1));
        mKLinePeriods.add(new KLinePeriod('W',1));
        mKLinePeriods.add(new KLinePeriod('O',1));
    }
    //找到保存到本地的周期string，然后添加到mKLinePeriods中
    private void getPeriodFromSp(Context context){
        SharedPreferences sp = AppConfig.getSP(context);
        String input = sp.getString(PERIOD_KEY_NAME, "");
        String[] peStrArr = input.split(KEY_SPLIT);
        if (!input.isEmpty() && peStrArr.length > 0){ //如果sharedPreference里有KLine_Period这个key
            mKLinePeriods.clear();
            for (String peStr : peStrArr){
                KLinePeriod period = KLinePeriod.getPeriodObject(peStr);//转为对象
                mKLinePeriods.add(period);
            }
        }
    }

    public void movePeriod(Context context,int toPosition, int fromPosition){
        KLinePeriod period = mKLinePeriods.remove(fromPosition);
        mKLinePeriods.add(toPosition, period);
        saveAllPeriodToSP(context);
    }

    public void removePeriod(Context context, int position){
        if (position < mKLinePeriods.size()){
            mKLinePeriods.remove(position);
            saveAllPeriodToSP(context);
        }
    }

    public void resetPeriod(Context context){
        mKLinePeriods = new ArrayList<>();
        getDefaultPeriod(); //获取默认的7个周期
        saveAllPeriodToSP(context);
    }

    private void saveAllPeriodToSP(Context context) {
        if (mKLinePeriods != null && mKLinePeriods.size() > 0){
            SharedPreferences sp = AppConfig.getSP(context);
            StringBuilder sb = new StringBuilder();
            for (KLinePeriod period : mKLinePeriods){
                if (period != null){
                    sb.append(period.getPeriodString());
                    sb.append(KEY_SPLIT);
                }
            }
            sp.edit().putString(PERIOD_KEY_NAME, sb.toString()).apply(); //全部添加完毕后保存 到本地
        }
    }

    public void savePeriod(Context context, KLinePeriod period){
        if (!mKLinePeriods.contains(period)){ //如果没有这个周期
            SharedPreferences sp = AppConfig.getSP(context);
            String input = sp.getString(PERIOD_KEY_NAME, "");
            StringBuilder sb = new StringBuilder(input);
            if (sb.length() == 0 && mKLinePeriods.size() > 0){ //如果SharePreference没有保存数据 且 mKLinePeriods有数据
                //全部添加（先保存之前已经有的）
                for (KLinePeriod per : mKLinePeriods){
                    sb.append(per.getPeriodString());
                    sb.append(KEY_SPLIT);
                }
            }
            sb.append(period.getPeriodString()).append(KEY_SPLIT);  //再 追加一个当前的
            sp.edit().putString(PERIOD_KEY_NAME,sb.toString()).apply(); //全部添加完毕后保存 到本地
            mKLinePeriods.add(period);  //让缓存集合和本地保持一致
        }
    }

    public ArrayList<KLinePeriod> getKLinePeriods(){
        return mKLinePeriods;
    }

    public KLinePeriod getCurrentPeriods(){
        return mKLinePeriods.get(mSelectedPeriodIndex);
    }

    public int getSelectedPeriodIndex(){
        return mSelectedPeriodIndex;
    }

    public void setSelectedPeriodIndex(int position){
        if (mSelectedPeriodIndex != position){
            mSelectedPeriodIndex = position;
        }
    }

    public int getDateCount() {
        return mShowHisMin ? 1 : mDateCount;
    }

    public ArrayList<HisQuoteTimeBucket> getBaseTimeBucketData(){
        if (mMinHisBaseTimeBucket == null) {
            long tradeDay = mQuoteBetData != null ? (mQuoteBetData.getTradeDay() / 1000000000L) : 0;
            mMinHisBaseTimeBucket = (ArrayList<HisQuoteTimeBucket>) EsDataApi.getBaseTimeBucketData(mContract.getCommodity().getCommodityNo(), tradeDay);
        }
        return mMinHisBaseTimeBucket;
    }

    public ArrayList<HisQuoteTimeBucket> getCalTimeBucketData(){
        if (mMinHisCalTimeBucket == null) {
            long tradeDay = mQuoteBetData != null ? (mQuoteBetData.getTradeDay() / 1000000000L) : 0;
            mMinHisCalTimeBucket = (ArrayList<HisQuoteTimeBucket>) EsDataApi.getCalTimeBucketData(mContract.getCommodity().getCommodityNo(), tradeDay);
        }
        return mMinHisCalTimeBucket;
    }

    public QuoteField[] getBidQuoteField(){
        return mBidQuoteField;
    }

    public QuoteField[] getAskQuoteField(){
        return mAskQuoteField;
    }

    public String formatPrice(double price) {
        return EsDataApi.formatPrice(mContract.getCommodity(), price, false);
    }

    //订阅行情
    public void registerQuote(boolean isRegisterEventBus){

        if(mContract == null) {
            return;
        }
        if (isRegisterEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        //主图数据订阅
        int quote = EsDataApi.subQuote(mContract.getContractNo());
        EsLog.d(TAG, "registerQuote = " + quote + ", callback = " + isRegisterEventBus);
        if(quote >= 0) {
            if(quote > 0) {
                updateKLineQuote();
            }
            //当前周期的历史数据
            int hisquote = EsDataApi.subHisQuote(mContract.getContractNo());
            if(hisquote > 0) {
                // Posted through the handler, so the views started after this call receive it.
                mHandle.obtainMessage(KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE, '\0').sendToTarget();
            }
        }
        //套利合约、期权合约的关联订阅
        if(mContract.isArbitrageContract()) {
            Contract contract = EsDataApi.getTradeContract(mContract.getContractNo());
            if(contract == null) {
                EsLog.d(TAG, " %s fail to transfer to trade contract" + mContract.getContractNo());
                return;
            }
            int sub2 = EsDataApi.subQuote(contract.getContractNo());
            if(sub2 > 0) {
                updateKLineQuote();
            }
            EsDataApi.subHisQuote(contract.getContractNo());
        } else if (mContract.isOptionContract()) {
            String targetContractNo = mContract.optionToTarget();
            Contract contract = EsDataApi.getContract(targetContractNo);
            if (contract != null) {
                EsDataApi.subQuote(targetContractNo);
            }
        }
    }

    public void unregisterQuote(boolean isRegisterEventBus){
        if(mContract == null) {
            return;
        }
        if(isRegisterEventBus) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        EsDataApi.unSubQuote(mContract.getContractNo());
        int unSubHisQuote = EsDataApi.unSubHisQuote(mContract.getContractNo());
        EsDataApi.unSubHisMinuteAll();
        if(mContract.isArbitrageContract()) {
            Contract contract = EsDataApi.getTradeContract(mContract.getContractNo());
            if(contract == null) {
                EsLog.d(TAG, " %s fail to transfer to trade contract" + mContract.getContractNo());
                return;
            }
            EsDataApi.unSubQuote(contract.getContractNo());
            EsDataApi.unSubHisQuote(contract.getContractNo());
        } else if (mContract.isOptionContract()) {
            EsDataApi.unSubQuote(mContract.optionToTarget());
        }
        EsLog.d(TAG, "unregisterQuote = " + unSubHisQuote + ", callback = " + isRegisterEventBus);
    }

    public boolean isMinTick(){
        boolean isMinTick = false;
        if (mKLinePeriods != null && mSelectedPeriodIndex < mKLinePeriods.size()) {
            KLinePeriod period =mKLinePeriods.get(mSelectedPeriodIndex);
            if (period != null &&
                    period.getKLineType() == 'T') {
                isMinTick = true;
            }
        }
        return isMinTick;
    }

    public boolean isMinDayLine() {
        KLinePeriod period = mKLinePeriods.get(mSelectedPeriodIndex);
        return period != null &&
                period.getKLineType() == 'M';
    }

    public boolean isDayLine() {
        KLinePeriod period = mKLinePeriods.get(mSelectedPeriodIndex);
        return period != null &&
                period.getKLineType() == 'D'
                && period.getKLineSlice() == 1;
    }

    public void setLand(boolean isLand) {
        if (mIsLand != isLand) {
            mIsLand = isLand;
            if (isLand){
                mLandVolumeCurrentIndex = 0;
            }
            //切换⬇，横屏的话，副图就是成交量
            KLineEvent event = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(2101)
                    .buildEvent();
            EventBus.getDefault().post(event);
        }
    }

    public void showHisMinTick(boolean isShowMinTick){
        mShowHisMin = isShowMinTick;
        //历史分钟切换⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2102)
                .buildEvent();
        EventBus.getDefault().post(event);

    }

    public boolean isShowHisMin() {
        return mShowHisMin;
    }

    public void changeCurrentPeriod(int index) {
        showProgressMessage();
        mSelectedPeriodIndex = index;
        //切换周期⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2103)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void updateKLineQuote(){
        mQuoteBetData.setContractData(mContract); //更新QuoteData
        updateQuoteField();
        if(!mTimeCount.isStarted()) {
            mTimeCount.startTime();
        }
        //更新行情⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2001)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    public void updateKLineHisQuote(char updateType) {
        //更新历史⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2002)
                .setData(updateType)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void updateKLineHisMin() {
        //更新历史分钟⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2003)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void showProgress() {
        //显示进度框⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2104)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    private void hideProgress(String args) {
        //隐藏进度框⬇
        KLineEvent event = new KLineEvent.Builder()
                .setSender(2)
                .setAction(2105)
                .setContent(args)
                .buildEvent();
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void quoteEvent(QuoteEvent event){ //行情数据监听
        int action = event.getAction();
        EsLog.d(TAG, "quoteEvent = " + action);
        if (action == 33) {
            //重新订阅
            if (mHandle != null) {
                mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_QUOTE_LOGIN);
            }
        } else {
            if(event.getContractNo().equals(mContract.getContractNo())) {
                long cur = System.currentTimeMillis();
                long dif = cur - lastUpdateTime;
                if(waitTime >= 1000 || dif >= 200) {
                    lastUpdateTime = cur;
                    waitTime = 0;
                    if (mHandle != null) {
                        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_QUOTE_UPDATE);
                    }
                } else {
                    waitTime += dif;
                    return;
                }
            }
        }
    }
    //历史数据监听
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void hisQuoteEvent(HisQuoteEvent event){
        int action = event.getAction();
        EsLog.d(TAG, "hisQuoteEvent = " + action);

        if (action == 65) {
            if (mHandle != null) {
                mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN);
            }
        } else if (action == 67) {
            if (mHandle != null) {
                mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE);
            }
        } else {
            if(event.getContractNo().equals(mContract.getContractNo())) {
                if(mHandle != null) {
                    Message msg = mHandle.obtainMessage(KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE);
                    msg.obj = event.getKLineType();
                    mHandle.sendMessage(msg);
                }
            }
        }
    }

    private void showProgressMessage() { //显示进度--处理行情切换等引起数据加载的情况
        mIsShowData = false;
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);
        Message msg = mHandle.obtainMessage(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        msg.arg1 = 1; //表示为无数据
        mHandle.sendMessageDelayed(msg, 5000);
    }

    public void hideProgressMessage() {  // 隐藏进度--数据加载完成
        mIsShowData = true;
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_SHOW_PROGRESS);
        mHandle.removeMessages(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
        mHandle.sendEmptyMessage(KLINE_HANDLE_MESSAGE_HIDE_PROGRESS);
    }

    public boolean isShowQuotes() {
        return mIsShowQuotes || mIsLand;
    }

    public void setShowQuotes(boolean showQuotes) {
        mIsShowQuotes = showQuotes;
    }

    public boolean isShowVolume() {
        return mIsShowVolume;
    }

    public void setShowVolume(boolean showVolume) {
        mIsShowVolume = showVolume;
    }

    public boolean isShowDaySub() {
        return mIsShowDaySub;
    }

    public void setShowDaySub(boolean showDaySub) {
        mIsShowDaySub = showDaySub;
    }

    public boolean isDrawLineModel(){
        return mIsDrawModel;
    }

    public boolean setDrawModel(boolean isDrawModel) {
        if (!mIsShowData){
            return false;
        }

        mIsDrawModel = isDrawModel;
        EventBus.getDefault().post(new KLineEvent.Builder()
                .setSender(2)
                .setAction(2106)
                .buildEvent());

        return true;
    }

    private void updateQuoteField() {
        QuoteField[][] quoteFields = EsDataApi.getQuoteField(EsKLineData.getInstance().getContract());
        if (quoteFields != null) {
            mBidQuoteField = quoteFields[0];
            mAskQuoteField = quoteFields[1];
        } else {
            mBidQuoteField = new QuoteField[10];
            mAskQuoteField = new QuoteField[10];
        }
    }

    public boolean drawDoubleTopValue() {
        String key = getMainParamsKey();
        if (key.equals(KEY_MA) || key.equals(KEY_EMA) ){
            ArrayList<KLineParam> params = getParamsOfKey(key);
            int temp = 0;
            for (int i = 3; i < params.size(); i++){
                int value = params.get(i).getValue();
                if (value != 0){
                    temp++;
                }
            }
            if (temp > 0 && !isLand()){
                return true;
            }
        }
        return false;
    }

    public void SetSecondLineTopValue(boolean isSecondLine){
        mIsSecondLineTopValue = isSecondLine;
    }

    public boolean getIsSecondLineTopValue(){
        return mIsSecondLineTopValue;
    }

    public void saveCurrentParamsKey(Context context) {
        SharedPreferences sp = AppConfig.getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SUB_PARAMS_KEY, mSubCurrentIndex);
        editor.putInt(MAIN_PARAMS_KEY, mMainCurrentIndex);
        editor.putInt(VOLUME_PARAMS_KEY, mVolumeCurrentIndex);
        editor.putInt(CHILD_PARAMS_KEY, mChildCurrentIndex);
        editor.apply();
    }

    //获取 主图和副图 对应指标的key的下标（第几个）
    private void getMainParamsFromSp(Context context) {
        SharedPreferences sp = AppConfig.getSP(context);
        //默认为0
        mSubCurrentIndex = sp.getInt(SUB_PARAMS_KEY, 0);
        mMainCurrentIndex = sp.getInt(MAIN_PARAMS_KEY, 0);
        mVolumeCurrentIndex = sp.getInt(VOLUME_PARAMS_KEY, 0);
        mChildCurrentIndex = sp.getInt(CHILD_PARAMS_KEY, 0);
    }

    public void initParams(Context context){
        getMainParamsFromSp(context); //mSubCurrentIndex，mMainCurrentIndex,mVolumeCurrentIndex,mChildCurrentIndex
    }


    public void stopTimeCount() {
        if(mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    public void refreshTimeCount() {
        if(mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount.startTime();
        }
    }

    public HashMap<String, Double> getCostPrice() {
        return mCostPriceMap.isEmpty() ? null : mCostPriceMap;
    }

    public HashMap<String, Long> getCostQtyMap() {
        return mCostQtyMap.isEmpty() ? null : mCostQtyMap;
    }

    private HashMap<String,Double> mCostPriceMap = new HashMap<>();
    private HashMap<String,Long> mCostQtyMap = new HashMap<>();

    private static final int KLINE_HANDLE_MESSAGE_SHOW_PROGRESS = 0;
    private static final int KLINE_HANDLE_MESSAGE_HIDE_PROGRESS = 1;

    private static final int KLINE_HANDLE_MESSAGE_QUOTE_LOGIN = 2;
    private static final int KLINE_HANDLE_MESSAGE_QUOTE_UPDATE = 3;

    private static final int KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN = 4;
    private static final int KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE = 5;

    private static final int KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE = 6;

    private static class KLineHandle extends Handler{
        //利用内部类静态,弱引用
        private WeakReference<EsKLineData> weakReference;

        KLineHandle(EsKLineData data){
            weakReference = new WeakReference<>(data);
        }

        @Override
        public void handleMessage(Message msg) {
            EsKLineData data = weakReference.get();
            if (data == null){
                return;
            }

            switch (msg.what){
                case KLINE_HANDLE_MESSAGE_SHOW_PROGRESS: //显示进度条 display progressBar
                    data.showProgress();
                    break;
                case KLINE_HANDLE_MESSAGE_HIDE_PROGRESS: //隐藏进度条
                    data.hideProgress(msg.arg1 == 1 ? KLINE_NO_DATA_TOAST : ""); //arg1 == 1表示没有数据
                    break;
                case KLINE_HANDLE_MESSAGE_QUOTE_LOGIN:  //行情数据监听,登录等情况
                    if (data.mContract != null){
                        EsDataApi.unSubQuote(data.mContract.getContractNo()); //取消订阅
                        EsDataApi.subQuote(data.mContract.getContractNo());  //进行订阅
                        data.updateKLineQuote();
                    }
                    break;
                case KLINE_HANDLE_MESSAGE_QUOTE_UPDATE: //行情数据更新
                    data.updateKLineQuote();
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_QUOTE_LOGIN: //历史数据监听
                    if (data.mContract != null){
                        EsDataApi.unSubHisQuote(data.mContract.getContractNo());
                        int num = EsDataApi.subHisQuote(data.mContract.getContractNo());
                        if (num > 1) {
                            data.updateKLineHisQuote('\0');
                        }
                    }
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_QUOTE_UPDATE:
                    data.updateKLineHisQuote((char) msg.obj);
                    break;
                case KLINE_HANDLE_MESSAGE_HIS_MIN_UPDATE:
                    data.updateKLineHisMin();
                    break;
            }
        }
    }

}
