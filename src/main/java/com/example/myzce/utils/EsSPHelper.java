/*
 * Persists the app's user settings and session data through static accessors. Almost every
 * accessor opens the multi-process MMKV store with ID EsMmkv, reads or writes one key, and gets
 * back a fixed default when the key was never written. The Context argument is read only by init
 * and getFavoriteLanguage. init must run first: it initializes MMKV, keeps the Context in
 * mContext, and copies a SharedPreferences file into the store once. A second group near the end
 * works on AppConfig's static state. It serializes login info, search keys and app style with
 * fastjson and uses AppConfig.getSP(mContext), so those methods also depend on init having run.
 */
package com.example.myzce.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Contract;
import com.example.myzce.data.AppStyleData;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.SearchKeyBeans;
import com.tencent.mmkv.MMKV;

/**
 * Holds only static members, so callers use it without an instance. State lives in the MMKV store,
 * in SharedPreferences, in the static mContext and in AppConfig's static fields.
 */
public class EsSPHelper {
    /**
     * Also the name of the SharedPreferences file that init imports from. Renaming it would make
     * the one-time migration read a different, likely empty file.
     */
    private static final String TAG = "EsSpHelper";
    /**
     * Key of the migration flag. It is kept in MMKV's default store, not in the EsMmkv store, so
     * importFromSharedPreferences never overwrites it.
     */
    private static final String ISIMPORT_SP = "EsSPsuccessimport";
    /**
     * ID of the store every accessor opens. Changing it points all reads at a new, empty store,
     * and every getter then returns its default.
     */
    private static final String ESMMKV_MMAPIP = "EsMmkv";


    /**
     * The string values, not the constant names, are what gets persisted. Renaming a constant
     * keeps existing data; changing its string orphans the stored value.
     */
    private static final String SETTING_IS_ALLOW_SHAKE = "EstarSettingIsShake";
    private static final String SETTING_ISKEEPSCREENON = "EstarSettingIsKeepingScreenOn";
    private static final String SETTING_DEFAULTPRICE = "EstarSettingDefaultPriceNew";
    private static final String SETTING_REVERSE_DEFAULTPRICE = "EstarSettingReverseDefaultPriceNew";
    private static final String SETTING_IS_TRADE_PRICE_LINKAGE = "EstarSettingIsLinkage";
    private static final String SETTING_AUTO_ADD_FAVORITE = "EstarSettingAutoAddFavorite";
    private static final String SETTING_CLOSE_DEAL_WAY = "EstarSettingCloseDealWay";
    private static final String SETTING_TRADE_POSITION_WAY = "EstarSettingTradePositionWay";
    private static final String SETTING_TRADE_POSITION_FUND = "EstarSettingTradePositionFund";
    private static final String SETTING_IS_HEDGE = "EstarSettingIsHedge";
    private static final String SETTING_COVER_ALL_FUTURE = "EstarSettingCoverFuture";
    private static final String SETTING_COVER_ALL_OPTION = "EstarSettingCoverOption";
    private static final String SETTING_IS_FingerPrinter = "EstarSettingIsFingerPrinter";
    private static final String SETTING_RINGTONG_TYPE = "EstarRingTongType";
    private static final String SETTING_ISUSERINGTON = "EstarSettingIsUseRington";
    private static final String SETTING_ISUSETRADERINGTON = "EstarSettingIsUseTradeRington";
    private static final String SETTING_ISUSEMESSAGERINGTON = "EstarSettingIsUseMessageRington";
    private static final String SETTING_PRICE_WARNING_RINGTONG_SWITCH = "EstarPriceWarningRingTongSwitch";
    private static final String SETTING_PRICE_WARNING_RINGTONG_TYPE = "EstarPriceWarningRingTongType";
    private static final String SETTING_DEFAULT_STOP_LOSS_PRICE = "EstarSettingDefaultStopLossPriceNew";
    /**
     * Public keys can be used directly by other code. Several of them are also reused by the
     * SharedPreferences-based accessors at the end of the class.
     */
    public static final String APPLICATION_CONNECT_WEB_BOOLEAN = "ZceConnectWeb";
    public static final String MARKET_PRICE_SETTING = "EsMarketPriceSetting";
    public static final String MARKET_PRICE_CFFEX_SETTING = "EsMarketPriceCFFEXSetting";


    private static final String QUOTE_TEXT_SIZE = "EstarQuoteTextSize";
    private static final String CURRENT_FAVORITE_LANGUAGE = "EstarSettingCurrentFavoriteLanguage";

    public static final String PRIVACY_CONFIRM_BOOLEAN = "EstarPrivacyConfirmBoolean";
    public static final String STATE_CONFIRM_BOOLEAN = "EstarStateConfirm";
    public static final String UPDATE_SHOWN_BOOLEAN = "EstarUpdateDialogShown";
    public static final String NEWS_SEARCH_RECORD = "EstarNewsSearchRecord";
    public static final String ALERT_DIALOG_PERMISSION_REQUEST = "EstarAlertdialogPermissionRequest";


    private static final String LOGIN_ESTAR_ACCOUNT = "EsLoginEstarAccount";
    private final static String IS_SAVE_CODE_TABLE_LOCALLY = "EsIsSaveCodeTableLocally";

    public final static String STOP_LOSE_AND_BREAK_EVEN_PRICE = "EsStopLoseAndBreakEvenPrice";
    public final static String STOP_LOSS_BENCHMARK_PRICE = "EsStopLossBenchmarkPrice";
    private static final String SETTING_TRADE_ORDER_QTY = "EstarSettingTradeOrderQty";
    public final static String QUOTE_SETTING_PARAM_CONFIG = "EsQuoteSettingParamConfig";
    public final static String STOP_PROFIT_PRICE = "EsStopProfitPrice";
    private final static String NEW_VERSION_BADGE_DATA = "EsVersionBadgeData";

    public final static String KLINE_SCALE_SIZE = "EsKLineScaleSize";
    public final static String KLINE_TCNEWS_TYPE = "EsKlineTCNewsType";


    public final static String INDEX_PARAM_CONFIG = "EstarIndexParamConfig";
    public final static String MULTI_MIN_COUNT = "EstarMultiMinCount";
    public final static String IS_SHOW_DAY_SUB = "ZceIsShowDaySub";
    public final static String IS_SHOW_MIN_SUB = "ZceIsShowMinSub";
    public final static String IS_SHOW_MARKET_QUOTE = "ZceIsShowMarketQuote";
    public final static String IS_OPEN_TC_NEWS = "EstarIsOpenTcNews";
    public final static String IS_SHOW_COVER_TIP = "EstarIsShowCoverTip";
    /**
     * Only a prefix: the stored key is this string followed by a message id, giving one entry per
     * message.
     */
    public final static String IS_MEESAGE_HAS_BEEN_READ = "EstarSettingIsMessagHasBeenRead";
    public final static String QUOTE_ISSHOWDRAWLINE = "EstarQuoteIsShowDrawLine";
    public final static String QUOTE_ISSHOWPOSITIONCOST = "EstarQuoteIsShowPositionCost";
    public final static String QUOTE_ISSHOWPLASTPRICE = "EstarQuoteIsShowLastPrice";
    public final static String QUOTE_ISKLINEBUYRED= "EstarQuoteIsKLineBuyRed";
    public final static String QUOTE_ISKLINEPOSITIONBUY= "EstarQuoteIsKLinePositionBuy";
    public final static String Quote_SINGLE_Title_CONFIG = "EsQuoteSingleTitleConfig";
    public final static String Quote_DOUBLE_Title_CONFIG = "EsQuoteDoubleTitleConfig";
    public final static String TRADE_POSITION_Title_CONFIG = "EsPositionTitleConfig";
    public final static String TRADE_PARORDER_Title_CONFIG = "EsParOrderTitleConfig";
    private final static String PRICE_CALCULATE_METHOD = "EstarPriceCalculateMethod";
    public final static String STOP_LOSS_AUTO = "EsStopLossAuto";
    private static final String SETTING_IS_SHOW_CLICK_ORDER_PROMPT_INFO = "EstarSettingShowClickOrderPromptInfo";
    private static final String SETTING_IS_SHOW_DRAW_LINE_PROMPT_INFO = "EstarSettingShowDrawLinePromptInfo";
    private static final String SETTING_IS_SHOW_QUICK_TRADE_PROMPT_INFO = "EstarSettingShowQuickTradePromptInfo";
    private static final String SETTING_IS_SHOW_CHANGE_ORDER_PROMPT_INFO = "EstarSettingShowChangeOrderPromptInfo";
    private static final String SETTING_IS_SHOW_REVERSE_ORDER_PROMPT_INFO = "EstarSettingShowReverseOrderPromptInfo";
    public final static String TRADE_ORDER_Title_CONFIG = "EsOrderTitleConfig";
    public final static String TRADE_MATCH_Title_CONFIG = "EsMatchTitleConfig";
    private final static String PRICE_WARNING_TIME = "EstarPriceWarningTime";
    private static final String SETTING_ISSHOWSINGLE = "EstarSettingIsShowSingle";
    public final static String OPTION_PARAM_CONFIG = "EstarOptionParamConfig";
    /**
     * The value under this key is written as a one-character String by setCodeTableModel.
     */
    private final static String CODE_TABLE_MODEL = "EsCodeTableModel";
    private static final String SETTING_IS_SeparateOrder = "EstarSettingIsSeparateOrder";
    public final static String DRAWLINE_PRICE_TYPE_CONFIG = "EsDrawLinePriceType";
    public final static String STOP_LOSS_DEFAULT_STRATEGY = "EsStopLossDefaultStrategy";
    /**
     * Used with the SharedPreferences from AppConfig.getSP rather than with MMKV. The value is the
     * login object as fastjson JSON.
     */
    public final static String LOGIN_KEY = "ZceLogin";
    /**
     * Holds the whole search-key object as one JSON string, not one entry per search term.
     */
    public final static String SEARCH_KEY = "SEARCH_KEY";
    public final static String APP_STYLE = "App_Style";
    public final static String NOTICE_ID_RECORD = "EsNoticeIdRecord";
    public static final String THEME_KEY = "EstarTheme";
    /**
     * The MMKV copy of the access token. setToken can also place the token inside the login JSON
     * stored under LOGIN_KEY.
     */
    public final static String TOKEN_KEY = "ZceToken";
    public static final String WELCOME_SHOWN_BOOLEAN = "ZceWelcomePageShown";
    public static final String VERSION_LOWER_NEWEST_BOOLEAN = "EstarVersionLower";
    public static final String VERSION_NEWEST_CODE = "EstarVersionLowerCode";
    public static final String VERSION_LAST_VERSION = "EstarLastVersion";

    /**
     * Assigned only in init. Every method that calls AppConfig.getSP(mContext) passes null if init
     * has not run.
     */
    private static Context mContext;


    /**
     * Opens, by the same ID and mode, the store that each accessor below opens for itself.
     */
    public static MMKV getMmkv() {
        return MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
    }


    /**
     * Must run before the other methods. MMKV.initialize prepares the library, and mContext is
     * needed later by the SharedPreferences-backed methods.
     */
    public static void init(Context context) {
        mContext = context;
        MMKV.initialize(context);
        // 数据迁移，采用 SP 直接迁移到 MMKV
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        // The flag defaults to true, so the import runs when no flag has been written yet. On a
        // fresh install it reads true, the import runs and the flag becomes false, and later
        // launches skip the import.
        boolean isSuccessImport = MMKV.defaultMMKV().getBoolean(ISIMPORT_SP, true);
        if (isSuccessImport) {
            // Opens the file named by TAG in private mode. If that file has no entries, nothing is
            // copied, but the flag is still cleared.
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(sp);
            // 防止重复导入
            MMKV.defaultMMKV().putBoolean(ISIMPORT_SP, false);
        }
    }


    /**
     * The context is not read. The value goes to THEME_KEY, the same key both getTheme overloads
     * read.
     */
    public static void setTheme(Context context, boolean value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(THEME_KEY, value);
    }

    /**
     * Uses the same key and default (true) as the no-argument getTheme, so the two overloads
     * return the same value.
     */
    public static boolean getTheme(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(THEME_KEY, true);
    }


    /**
     * A String is stored here despite the _BOOLEAN suffix on the key constant, and getStateConfirm
     * reads it back as a String.
     */
    public static void setStateConfirm(Context context, String name) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STATE_CONFIRM_BOOLEAN, name);
    }


    /**
     * Returns an empty string when nothing was stored. A ClassCastException from the decode also
     * yields an empty string instead of propagating.
     */
    public static String getStateConfirm(Context context) {

        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        String localVersion = "";
        try{
             localVersion = mmkv.decodeString(STATE_CONFIRM_BOOLEAN, "");
        }catch (ClassCastException e) {
            localVersion = "";
        }
        return localVersion;
    }


    public static void setPrivacyConfirm(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(PRIVACY_CONFIRM_BOOLEAN, isShow);
    }


    /**
     * Returns false until setPrivacyConfirm stores true. As in getStateConfirm, a
     * ClassCastException from the read is mapped to the default.
     */
    public static boolean getPrivacyConfirm(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
       boolean isShow = false;
       try{
           isShow = mmkv.decodeBool(PRIVACY_CONFIRM_BOOLEAN, false);
       } catch (ClassCastException e) {
           isShow = false;
       }
        return isShow;
    }


    /**
     * Reads the EsMmkv store. The no-argument getWelcomeShown further down reads the same key name
     * through AppConfig.getSP instead.
     */
    public static boolean getWelcomeShown(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(WELCOME_SHOWN_BOOLEAN, false);
    }


    public static void setWelcomeShown(Context context,
                                       boolean welcomeShown) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(WELCOME_SHOWN_BOOLEAN, welcomeShown);
    }



    /**
     * Builds a per-message key by appending the id. For example, id 42 gives
     * EstarSettingIsMessagHasBeenRead42, so each message has its own flag.
     */
    public static void setMessageHasBeenRead(Context context,
                                             long id,boolean isHadBeenRead) {
        String isRead = IS_MEESAGE_HAS_BEEN_READ + id;
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(isRead, isHadBeenRead);
    }


    /**
     * Builds the key the same way as setMessageHasBeenRead, so the id must match exactly. An id
     * that was never written reads as false.
     */
    public static boolean getMessageHasBeenRead(Context context, long id) {
        String isRead = IS_MEESAGE_HAS_BEEN_READ + id;
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(isRead, false);
    }



    /**
     * Defaults to true, so the update notice counts as needed until setIsNeedUpdateNotice(false)
     * has been stored.
     */
    public static boolean getIsNeedUpdateNotice(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(UPDATE_SHOWN_BOOLEAN, true);
    }


    public static void setIsNeedUpdateNotice(Context context,
                                             boolean neednotice) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(UPDATE_SHOWN_BOOLEAN, neednotice);
    }


    public static void setIsVersionLower(Context context,
                                         boolean isLower) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(VERSION_LOWER_NEWEST_BOOLEAN, isLower);
    }


    /**
     * Reads false until setIsVersionLower stores true.
     */
    public static boolean getIsVersionLower(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(VERSION_LOWER_NEWEST_BOOLEAN, false);
    }


    public static void setIsConnectNet(Context context ,
                                       boolean status) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(APPLICATION_CONNECT_WEB_BOOLEAN, status);
    }


    /**
     * Defaults to true. The no-argument getIsConnectNet reads the same key name through
     * AppConfig.getSP instead of this store.
     */
    public static boolean getIsConnectNet(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(APPLICATION_CONNECT_WEB_BOOLEAN, true);
    }


    /**
     * The key is the bare commodity number with no prefix or suffix, so it shares the store's key
     * space with every named setting. An unset commodity gives 1. getCommodityNumFromSP reads the
     * same key with default 0.
     */
    public static long getCommodityNumByNo(Context context, String commodityNo) {

        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(commodityNo, 1);
    }

    /**
     * Unboxes commodityNum, so a null Long throws NullPointerException before anything is written.
     */
    public static void setCommodityNum(Context context, String commodityNo, Long commodityNum) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(commodityNo, commodityNum.longValue());
    }

    /**
     * Appends the literal suffix point. Commodity X is stored under Xpoint, apart from the count
     * that setCommodityNum stores under X.
     */
    public static void setCommodityPoint(Context context, String commmodityNo, long commodityPoint) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(commmodityNo + "point", commodityPoint);
    }

    /**
     * Any commodity not yet configured reads as 1.
     */
    public static long getCommodityPoint(Context context, String commodityNo) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(commodityNo + "point", 1);
    }

    /**
     * Finds which commodity's point value applies. A null contract returns 1 without reading the
     * store. Otherwise the trade contract with the same contract number is preferred, and the
     * given contract is used when EsDataApi returns none.
     */
    public static long getCommodityPoint(Context context, Contract contract) {
        if (contract == null) {
            return 1;
        }
        Contract tradeContract = EsDataApi.getTradeContract(contract.getContractNo());
        if (tradeContract == null) {
            tradeContract = contract;
        }
        // The chosen contract's commodity number is the lookup key, so contracts that resolve to
        // the same trade contract share one stored value.
        String commodityNo = tradeContract.getCommodity().getCommodityNo();
        return getCommodityPoint(context, commodityNo);
    }

    /**
     * The display flags from here through getIsKLinePositionShow all default to true, so each
     * reads as on until its setter stores false. The parameter named Context is not read.
     */
    public static void setIsShowPositionCost(Context Context, boolean isShowPositionCost) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_ISSHOWPOSITIONCOST, isShowPositionCost);
    }

    public static boolean getIsShowPositionCost(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(QUOTE_ISSHOWPOSITIONCOST, true);
    }

    public static void setIsShowLastPrice(Context Context, boolean isShowLastPrice) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_ISSHOWPLASTPRICE, isShowLastPrice);
    }

    public static boolean getIsShowLastPrice(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(QUOTE_ISSHOWPLASTPRICE, true);
    }

    public static void setIsShowDrawLine(Context Context, boolean isShowDrawLine) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_ISSHOWDRAWLINE, isShowDrawLine);
    }

    public static boolean getIsShowDrawLine(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(QUOTE_ISSHOWDRAWLINE, true);
    }

    public static void setIsKLineBuyRed(Context Context, boolean isKlineBuyRed) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_ISKLINEBUYRED, isKlineBuyRed);
    }

    public static boolean getIsKLineBuyRed(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(QUOTE_ISKLINEBUYRED, true);
    }

    /**
     * Stored under QUOTE_ISKLINEPOSITIONBUY, separate from the buy-red flag.
     */
    public static void setIsKLinePositionShow(Context Context, boolean isKLinePositionShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_ISKLINEPOSITIONBUY, isKLinePositionShow);
    }

    public static boolean getIsKLinePositionShow(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(QUOTE_ISKLINEPOSITIONBUY, true);
    }


    public static void setIsShowSingle(Context context,
                                       boolean isShowSingle) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_ISSHOWSINGLE, isShowSingle);
    }


    /**
     * Defaults to false, unlike the display flags above it.
     */
    public static boolean getIsShowSingle(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_ISSHOWSINGLE, false);
    }

    /**
     * Reads the same bare commodity key as getCommodityNumByNo, but with default 0 instead of 1.
     * An unset commodity therefore reads 0 here and 1 there.
     */
    private static long getCommodityNumFromSP(Context context, String commodityNo) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(commodityNo, 0);
    }

    /**
     * Writes VERSION_NEWEST_CODE, which is not the key getLastVersionCode reads. The String
     * parameter named isLower is stored as is.
     */
    public static void setVersionCode(Context context, String isLower) {

        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(VERSION_NEWEST_CODE, isLower);
    }


    /**
     * Reads VERSION_LAST_VERSION, which only setLastVersionCode writes. Returns an empty string if
     * it was never set or if the read throws ClassCastException.
     */
    public static String getLastVersionCode(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        String version ="";
        try{
            version = mmkv.decodeString(VERSION_LAST_VERSION, "");
        }catch (ClassCastException e){
            version = "";
        }
        return version;
    }

    public static void setLastVersionCode(Context context, String isLower) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(VERSION_LAST_VERSION, isLower);
    }


    public static void setTcNewsOpen(Context context, boolean isCheck) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(IS_OPEN_TC_NEWS, isCheck);
    }

    /**
     * Defaults to false.
     */
    public static boolean getTcNewsOpen(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(IS_OPEN_TC_NEWS, false);
    }


    /**
     * Defaults to true, so the cover tip reads as shown until setCoverTip(false) is stored.
     */
    public static boolean getCoverTip(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(IS_SHOW_COVER_TIP, true);
    }

    public static void setCoverTip(Context context, boolean show) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(IS_SHOW_COVER_TIP, show);
    }


    /**
     * Uses the same key name as the no-argument getMarketQuote and setMarketQuote near the end,
     * but those go through AppConfig.getSP instead of this store.
     */
    public static boolean getMarketQuote(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(IS_SHOW_MARKET_QUOTE, true);
    }

    public static void setMarketQuote(Context context, boolean show) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(IS_SHOW_MARKET_QUOTE, show);
    }


    /**
     * Pairs with setMinSub(Context, boolean). The no-argument getMinSub and setMinSub use the same
     * key name through AppConfig.getSP.
     */
    public static boolean getMinSub(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(IS_SHOW_MIN_SUB, true);
    }

    public static void setMinSub(Context context, boolean show) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(IS_SHOW_MIN_SUB, show);
    }


    /**
     * The setter for this key in the MMKV family is setIsShowDaySub. The SharedPreferences family
     * uses getDaySub() and setDaySub(boolean).
     */
    public static boolean getDaySub(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(IS_SHOW_DAY_SUB, true);
    }

    public static void setIsShowDaySub(Context context, boolean show) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(IS_SHOW_DAY_SUB, show);
    }


    /**
     * Defaults to 1 when never set.
     */
    public static int getMultiMinCount(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(MULTI_MIN_COUNT, 1);
    }

    public static void setMultiMinCount(Context context, int count) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(MULTI_MIN_COUNT, count);
    }


    /**
     * Configuration strings here and in the title-config accessors below are not parsed by this
     * class. They are stored and returned unchanged, and an empty string means nothing was saved.
     */
    public static String getIndexConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(INDEX_PARAM_CONFIG, "");
    }


    public static void setIndexConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(INDEX_PARAM_CONFIG, config);
    }

    public static String getQuoteSingleTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(Quote_SINGLE_Title_CONFIG, "");
    }


    public static void setQuoteSingleTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(Quote_SINGLE_Title_CONFIG, config);
    }

    public static String getQuoteDoubleTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(Quote_DOUBLE_Title_CONFIG, "");
    }


    public static void setQuoteDoubleTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(Quote_DOUBLE_Title_CONFIG, config);
    }


    /**
     * Same contract as the other title configs: empty string when unset, and the caller's string
     * is stored verbatim.
     */
    public static String getPositionTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(TRADE_POSITION_Title_CONFIG, "");
    }


    public static void setPositionTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(TRADE_POSITION_Title_CONFIG, config);
    }

    public static String getParOrderTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(TRADE_PARORDER_Title_CONFIG, "");
    }


    public static void setParOrderTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(TRADE_PARORDER_Title_CONFIG, config);
    }

    public static String getOrderTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(TRADE_ORDER_Title_CONFIG, "");
    }


    public static void setOrderTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(TRADE_ORDER_Title_CONFIG, config);
    }
    public static String getMatchTitleConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(TRADE_MATCH_Title_CONFIG, "");
    }


    public static void setMatchTitleConfig(Context context, String config) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(TRADE_MATCH_Title_CONFIG, config);
    }



    /**
     * Each call replaces the previous record. This class does no splitting, merging or trimming of
     * the record string.
     */
    public static void setNewsSearchRecord(Context context, String record) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(NEWS_SEARCH_RECORD, record);
    }


    public static String getNewsSearchRecord(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(NEWS_SEARCH_RECORD, "");
    }

    public static void setNoticeId(Context context, long noticeid) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(NOTICE_ID_RECORD, noticeid);
    }


    /**
     * Reads 0 when no notice id was saved.
     */
    public static long getNoticeId(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(NOTICE_ID_RECORD, 0);
    }


    public static void setKLineScaleSize(Context context, float size) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(KLINE_SCALE_SIZE, size);

    }


    /**
     * Defaults to a scale of 1 when nothing was stored.
     */
    public static float getKLineScaleSize(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeFloat(KLINE_SCALE_SIZE, 1);
    }

    public static void setTCNewsType(Context context, int type) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(KLINE_TCNEWS_TYPE, type);
    }


    /**
     * Defaults to 1 when no type was saved.
     */
    public static int getTCNewsType(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(KLINE_TCNEWS_TYPE, 1);
    }

    /**
     * An opaque string like the configs above. Empty when setQuoteSetting has never run.
     */
    public static String getQuoteSetting(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(QUOTE_SETTING_PARAM_CONFIG,"");
    }

    public static void setQuoteSetting(Context context, String data) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_SETTING_PARAM_CONFIG, data);
    }


    /**
     * Chooses between two stored flags by exchange. A null contract returns true without reading
     * the store. A contract whose isCFFEXPlate is true reads MARKET_PRICE_CFFEX_SETTING, and any
     * other contract reads MARKET_PRICE_SETTING. Both keys default to true.
     */
    public static boolean getMarketPriceSetting(Context context, Contract contract) {

        if(contract == null) {
            return true;
        }

        if(contract.isCFFEXPlate()) {
            return getMarketPriceCFFEXSetting(context);
        }else {
            return getMarketPriceCommonSetting(context);
        }

    }

    /**
     * Defaults to false.
     */
    public static boolean isKeepScreenOn(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_ISKEEPSCREENON, false);
    }


    public static void setKeepScreenOn(Context context, boolean isKeepScreenOn) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_ISKEEPSCREENON, isKeepScreenOn);
    }




    /**
     * Defaults to 2 when no size was saved.
     */
    public static int getQuoteTextSize(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(QUOTE_TEXT_SIZE, 2);
    }

    public static void setQuoteTextSize(Context context, int quoteTextSize) {

        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(QUOTE_TEXT_SIZE, quoteTextSize);
    }

    public static void saveFavoriteLanguage(Context context, int languageType) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(CURRENT_FAVORITE_LANGUAGE, languageType);
    }

    /**
     * Calls MMKV.initialize itself, so unlike the other accessors it can be used before init has
     * run. The result is 4 when no language was saved.
     */
    public static int getFavoriteLanguage(Context context) {
        // Needs a non-null context because this accessor initializes MMKV on its own.
        MMKV.initialize(context);
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(CURRENT_FAVORITE_LANGUAGE, 4);
    }


    public static void setIsUseRington(Context context, boolean isUseRington) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_ISUSERINGTON, isUseRington);
    }


    /**
     * The ringtone switches have different defaults: the general and message switches are off,
     * while the trade and price-warning switches are on.
     */
    public static boolean getIsUseRington(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_ISUSERINGTON, false);
    }


    public static void setIsUseTradeRington(Context context, boolean isUseRington) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_ISUSETRADERINGTON, isUseRington);
    }

    public static boolean getIsUseTradeRington(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_ISUSETRADERINGTON, true);
    }


    public static void setIsUseMessageRington(Context context, boolean isUseRington) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_ISUSEMESSAGERINGTON, isUseRington);
    }


    public static boolean getIsUseMessageRington(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_ISUSEMESSAGERINGTON, false);
    }

    public static void setIsUsePriceWarningRington(Context context, boolean isUseRington) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_PRICE_WARNING_RINGTONG_SWITCH, isUseRington);
    }

    public static boolean getIsUsePriceWarningRington(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_PRICE_WARNING_RINGTONG_SWITCH, true);
    }

    public static void setPriceWarningRingtonType(Context context, int value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_PRICE_WARNING_RINGTONG_TYPE, value);
    }

    /**
     * Defaults to 0, unlike getRingTongType whose default is 17.
     */
    public static int getPriceWarningRingtonType(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(SETTING_PRICE_WARNING_RINGTONG_TYPE, 0);
    }



    public static void setRingTongType(Context context, int ringtongType) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_RINGTONG_TYPE, ringtongType);

    }

    /**
     * Returns 17 when no type was saved. This default is not shared with the price-warning
     * ringtone type.
     */
    public static int getRingTongType(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(SETTING_RINGTONG_TYPE, 17);
    }




    public static void setPriceCalculateMethod(Context context, int method) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(PRICE_CALCULATE_METHOD, method);
    }

    /**
     * Defaults to 0.
     */
    public static int getPriceCalculateMethod(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(PRICE_CALCULATE_METHOD, 0);
    }



    public static void setDefaultPriceType(Context context, int defaultPrice) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_DEFAULTPRICE, defaultPrice);
    }


    /**
     * Defaults to 4. The reverse price type and the draw-line price type also default to 4, each
     * under its own key.
     */
    public static int getDefaultPriceType(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(SETTING_DEFAULTPRICE, 4);
    }

    public static void setReversePriceType(Context context, int defaultPrice) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_REVERSE_DEFAULTPRICE, defaultPrice);
    }


    public static int getReversePriceType(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(SETTING_REVERSE_DEFAULTPRICE, 4);
    }

    /**
     * Stored under SETTING_CLOSE_DEAL_WAY, and getIsCloseT reads it back with default false.
     */
    public static void setIsCloseT(Context context, boolean isAutoCloseOut) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_CLOSE_DEAL_WAY, isAutoCloseOut);
    }


    public static boolean getIsCloseT(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_CLOSE_DEAL_WAY, false);
    }

    /**
     * Stored under SETTING_TRADE_POSITION_WAY, and getIsHorizon reads it back with default true.
     */
    public static void setIsHorizon(Context context, boolean isHorizon) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_TRADE_POSITION_WAY, isHorizon);
    }


    public static boolean getIsHorizon(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_TRADE_POSITION_WAY, true);
    }

    /**
     * Stored under SETTING_TRADE_POSITION_FUND, and getIsFloat reads it back with default true.
     */
    public static void setIsFloat(Context context, boolean isFloat) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_TRADE_POSITION_FUND, isFloat);
    }


    public static boolean getIsFloat(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_TRADE_POSITION_FUND, true);
    }

    //是否自动加自选
    public static void setIsAutoAddFavorite(Context context, boolean isAutoAddFavorite) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_AUTO_ADD_FAVORITE, isAutoAddFavorite);
    }


    /**
     * Defaults to false, so contracts are not added to favorites until enabled.
     */
    public static boolean getIsAutoAddFavorite(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_AUTO_ADD_FAVORITE, false);
    }

    //是否启动震动提示
    public static void setIsShake(Context context, boolean isShake) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_ALLOW_SHAKE, isShake);
    }


    /**
     * Defaults to true.
     */
    public static boolean getIsShake(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_ALLOW_SHAKE, true);
    }

    //是否启动下单价格联动
    public static void setIsLinkage(Context context, boolean isLinkage) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_TRADE_PRICE_LINKAGE, isLinkage);
    }

    /**
     * Defaults to false.
     */
    public static boolean getIsLinkage(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_TRADE_PRICE_LINKAGE, false);
    }

    //是否显示画线下单弹窗
    public static void setIsShowDrawLinePrompt(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SHOW_DRAW_LINE_PROMPT_INFO, isShow);
    }

    /**
     * The prompt flags from here through isShowChangeOrderPrompt all default to true. Each
     * confirmation reads as shown until its setter stores false.
     */
    public static boolean isShowDrawLinePrompt(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SHOW_DRAW_LINE_PROMPT_INFO, true);
    }

    //是否显示快速下单弹窗
    public static void setShowQuickTradePrompt(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SHOW_QUICK_TRADE_PROMPT_INFO, isShow);
    }

    public static boolean isShowQuickTradePrompt(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SHOW_QUICK_TRADE_PROMPT_INFO, true);
    }

    //是否显示点价弹窗
    public static void setIsShowClickPrompt(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SHOW_CLICK_ORDER_PROMPT_INFO, isShow);
    }

    public static boolean isShowClickPrompt(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SHOW_CLICK_ORDER_PROMPT_INFO, true);
    }
    //是否显示反手弹窗
    public static void setIsShowReversePrompt(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SHOW_REVERSE_ORDER_PROMPT_INFO, isShow);
    }

    public static boolean isShowReversePrompt(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SHOW_REVERSE_ORDER_PROMPT_INFO, true);
    }
    //是否显示改单弹窗
    public static void setIsShowChangeOrderPrompt(Context context, boolean isShow) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SHOW_CHANGE_ORDER_PROMPT_INFO, isShow);
    }

    public static boolean isShowChangeOrderPrompt(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SHOW_CHANGE_ORDER_PROMPT_INFO, true);
    }

    //是否是对锁仓单
    public static void setIsHedge(Context context, boolean isShake) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_HEDGE, isShake);
    }


    public static boolean getIsHedge(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_HEDGE, false);
    }

    // 是否拆分下单
    public static void setIsSeparateOrder(Context context, boolean isSeparate) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_SeparateOrder, isSeparate);
    }


    /**
     * Defaults to true.
     */
    public static boolean getIsSeparateOrder(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_SeparateOrder, true);
    }

    // 设置是否指纹验证登录,默认false
    public static void setIsFingerPrinter(Context context, boolean isAuthentication) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_IS_FingerPrinter, isAuthentication);

    }


    public static boolean getIsFingerPrinter(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_IS_FingerPrinter, false);
    }



    // 是否可以全平合约
    public static void setIsCoverAllFuture(Context context, boolean coverFuture) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(SETTING_COVER_ALL_FUTURE, coverFuture);
    }

    /**
     * The future and option cover-all flags both default to true, each under its own key.
     */
    public static boolean getIsCoverAllFuture(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeBool(SETTING_COVER_ALL_FUTURE, true);
    }



    // 是否可以全平期权
    public static void setIsCoverAllOption(Context context, boolean coverOption) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(SETTING_COVER_ALL_OPTION, coverOption);
    }

    public static boolean getIsCoverAllOption(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeBool(SETTING_COVER_ALL_OPTION, true);
    }

    // 设置画线的上下单价格类型
    public static int getDrawLinePriceType(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeInt(DRAWLINE_PRICE_TYPE_CONFIG, 4);
    }

    public static void setDrawLinePriceType(Context context, int type) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(DRAWLINE_PRICE_TYPE_CONFIG, type);
    }

    //是否本地全量行情
    public static void setIsSaveCodeTable(Context context, boolean isSave) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(IS_SAVE_CODE_TABLE_LOCALLY, isSave);
    }

    /**
     * Defaults to true.
     */
    public static boolean getIsSaveCodeTable(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeBool(IS_SAVE_CODE_TABLE_LOCALLY, true);
    }


    //登录账户
    public static void setEstarAccount(Context context, String account) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(LOGIN_ESTAR_ACCOUNT, account);
    }

    public static String getEstarAccount(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeString(LOGIN_ESTAR_ACCOUNT, "");
    }


    /**
     * Also called by getMarketPriceSetting. Callers that already know the exchange can use this
     * without a Contract.
     */
    public static boolean getMarketPriceCFFEXSetting(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeBool(MARKET_PRICE_CFFEX_SETTING, true);
    }

    public static boolean getMarketPriceCommonSetting(Context context) {
        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return spFile.decodeBool(MARKET_PRICE_SETTING, true);
    }



    /**
     * The first boolean picks the key: true writes the CFFEX flag and false writes the common
     * flag. The value written is the last parameter despite its isShowSingle name, and
     * SETTING_ISSHOWSINGLE is not touched.
     */
    public static void setMarketPriceSetting(Context context,
                                             boolean isCFFEXPlate,
                                             boolean isShowSingle) {

        MMKV spFile = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        spFile.encode(isCFFEXPlate ? MARKET_PRICE_CFFEX_SETTING : MARKET_PRICE_SETTING, isShowSingle);
    }


    /**
     * Defaults to false.
     */
    public static boolean getStopLossAuto(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(STOP_LOSS_AUTO, false);
    }

    public static void setStopLossAuto(Context context, boolean isOn) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STOP_LOSS_AUTO, isOn);
    }

    /**
     * Defaults to 1.
     */
    public static int getStopLossDefaultStrategy(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(STOP_LOSS_DEFAULT_STRATEGY, 1);
    }

    public static void setStopLossDefaultStrategy(Context context, int value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STOP_LOSS_DEFAULT_STRATEGY, value);
    }



    /**
     * Per-commodity keys are built by appending a suffix: commodity X gives XStopLoss here and
     * XStopProfit below. Both read 0 when unset, unlike the point value, which defaults to 1.
     */
    public static void setStopLossPoint(Context context, String commmodityNo, long commodityPoint) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(commmodityNo + "StopLoss", commodityPoint);
    }

    public static long getStopLossPoint(Context context, String commodityNo) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(commodityNo + "StopLoss", 0);
    }

    public static void setStopProfitPoint(Context context, String commmodityNo, long commodityPoint) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(commmodityNo + "StopProfit", commodityPoint);
    }

    public static long getStopProfitPoint(Context context, String commodityNo) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeLong(commodityNo + "StopProfit", 0);
    }







    /**
     * Defaults to 5, the same default as getStopProfitPrice, under a separate key.
     */
    public static int getStopLoseAndBreakEvenPrice(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(STOP_LOSE_AND_BREAK_EVEN_PRICE, 5);
    }

    public static void setStopLoseAndBreakEvenPrice(Context context, int value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STOP_LOSE_AND_BREAK_EVEN_PRICE, value);
    }


    /**
     * Defaults to 2.
     */
    public static int getStopLossBenchmarkPrice(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(STOP_LOSS_BENCHMARK_PRICE, 2);
    }

    public static void setStopLossBenchmarkPrice(Context context, int value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STOP_LOSS_BENCHMARK_PRICE, value);
    }


    /**
     * Writes SETTING_TRADE_ORDER_QTY, the key getIsTradeDefaultQty reads. That getter returns what
     * this setter stored even though the method names differ.
     */
    public static void setIsTradeAllAvailableQty(Context context, boolean isTradeAllAvailableQty) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SETTING_TRADE_ORDER_QTY, isTradeAllAvailableQty);
    }

    public static boolean getIsTradeDefaultQty(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(SETTING_TRADE_ORDER_QTY, false);
    }

    /**
     * Empty string when no option configuration was saved.
     */
    public static String getOptionConfig(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(OPTION_PARAM_CONFIG, "");
    }

    public static void setOptionConfig(Context context, String data) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(OPTION_PARAM_CONFIG, data);
    }


    public static void setPriceWarningTime(Context context, int time) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(PRICE_WARNING_TIME, time);
    }

    /**
     * Defaults to 15 when no time was saved.
     */
    public static int getPriceWarningTime(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(PRICE_WARNING_TIME, 15);
    }

    public static void setNewVersionBadgeData(Context context, String str) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(NEW_VERSION_BADGE_DATA, str);
    }
    /**
     * Empty string until setNewVersionBadgeData has run.
     */
    public static String getNewVersionBadgeData(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(NEW_VERSION_BADGE_DATA, "");
    }

    public static int getStopProfitPrice(Context context) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeInt(STOP_PROFIT_PRICE, 5);
    }

    public static void setStopProfitPrice(Context context, int value) {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(STOP_PROFIT_PRICE, value);
    }

    public static void setAlertDialogPermissionRequest(Context context, boolean request){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(ALERT_DIALOG_PERMISSION_REQUEST, request);
    }
    /**
     * Returns true until setAlertDialogPermissionRequest(false) is stored, so by default the
     * request counts as needed.
     */
    public static boolean needRequestAlertDialogPermissionRequest(Context context){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(ALERT_DIALOG_PERMISSION_REQUEST, true);
    }

    /**
     * The char is stored as a one-character String, so anything reading CODE_TABLE_MODEL has to
     * decode a string, not an int.
     */
    public static void setCodeTableModel(Context context, char model){
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP, MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(CODE_TABLE_MODEL, String.valueOf(model));
    }

    /**
     * Same key and default as getTheme(Context), for callers without a Context. It still needs
     * MMKV to have been initialized.
     */
    public static boolean getTheme() {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeBool(THEME_KEY,true);
    }


    /**
     * The token is kept in two places: under its own MMKV key, and inside the login object that
     * saveLoginInfo then writes to SharedPreferences. With no login object loaded only the MMKV
     * key is written.
     */
    public static void setToken(String token) {
        MMKV mmkv= MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        // String.valueOf turns a null token into the four-character text null, so after this call
        // the key always holds a string.
        mmkv.encode(TOKEN_KEY,String.valueOf(token));
        // With no login object loaded there is nothing else to update, so only the MMKV copy
        // changes.
        if (AppConfig.mLoginInfo == null || AppConfig.mLoginInfo.getData() == null) return;
        AppConfig.mLoginInfo.getData().setAccessToken(token);
        // Passes false so saveLoginInfo only rewrites the JSON and does not call setToken again.
        // This keeps saveLoginInfo(data, true) from recursing.
        saveLoginInfo(AppConfig.mLoginInfo,false);
    }

    /**
     * Empty string if setToken was never called.
     */
    public static String getToken() {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        return mmkv.decodeString(TOKEN_KEY,"");
    }

    public static void saveSearchKey(String Key) {
        // An empty key is ignored, and a null key throws on length(). Adding a key throws
        // NullPointerException if AppConfig.mSearchKey is null.
        if(Key.length()<=0){
            return;
        }
        AppConfig.mSearchKey.getSearchKeySet().add(Key);
        // Serializes the whole in-memory object, so every key currently held there is persisted,
        // not only the one just added.
        String data = JSON.toJSONString(AppConfig.mSearchKey);
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SEARCH_KEY,data);
    }

    /**
     * Loads into AppConfig.mSearchKey instead of returning a value. An empty stored string, which
     * clearSearchKey writes, leaves the in-memory object unchanged.
     */
    public static void getSearchKey() {
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        String keyData = mmkv.decodeString(SEARCH_KEY,"");
        if(keyData.length()<=0){
            return;
        }
        // Replaces the reference, so code still holding the previous SearchKeyBeans keeps the old
        // set.
        AppConfig.mSearchKey = JSON.parseObject(keyData, SearchKeyBeans.class);
    }

    /**
     * Clears the in-memory set and stores an empty string. Both steps are needed because
     * getSearchKey would not reset memory from an empty string.
     */
    public static void clearSearchKey(){
        AppConfig.mSearchKey.getSearchKeySet().clear();
        MMKV mmkv = MMKV.mmkvWithID(ESMMKV_MMAPIP,MMKV.MULTI_PROCESS_MODE);
        mmkv.encode(SEARCH_KEY,"");
    }

    /**
     * @param data     登录信息对象
     * @param relogin  是否重新登录
     */
    public static void saveLoginInfo(LoginRspBeans data, boolean relogin) {
        // With relogin true, the new object becomes AppConfig.mLoginInfo and its token goes
        // through setToken, which already writes the JSON once; the lines below write it a second
        // time. data and data.getData() must be non-null on this path.
        if (relogin) {
            AppConfig.mLoginInfo = data;
            setToken(data.getData().getAccessToken());
        }
        // Serializes AppConfig.mLoginInfo, not the data argument. With relogin false, the argument
        // matters only when it is that same object, as it is when setToken calls this.
        String loginDataJson = JSON.toJSONString(AppConfig.mLoginInfo);
        // Goes through AppConfig.getSP(mContext), so init must have run. apply() queues the write
        // asynchronously.
        SharedPreferences.Editor editor = AppConfig.getSP(mContext).edit();
        editor.putString(LOGIN_KEY, loginDataJson);
        editor.apply();
    }

    /**
     * Re-reads storage on every call and overwrites AppConfig.mLoginInfo with the parsed result,
     * discarding in-memory changes that were not saved.
     */
    public static LoginRspBeans getLoginInfo() {
        AppConfig.mLoginInfo =  JSON.parseObject(AppConfig.getSP(mContext).getString(LOGIN_KEY, ""), LoginRspBeans.class);
        return AppConfig.mLoginInfo;
    }

    /**
     * Serializes the login data with each property name's first letter upper-cased, so accessToken
     * becomes AccessToken. AppConfig.mLoginInfo must be loaded, or getData() throws
     * NullPointerException.
     */
    public static String getLoginCookie() {
        // 序列化时将字段名首字母转为大写
        class PascalNameFilter implements NameFilter {
            @Override
            public String process(Object source, String name, Object value) {
                // Null and empty names pass through unchanged, which also avoids indexing chars[0]
                // of an empty array.
                if (name != null && name.length() != 0) {
                    char[] chars = name.toCharArray();
                    chars[0] = Character.toUpperCase(chars[0]);
                    name = new String(chars);
                }
                return name;
            }
        }
        // The empty SerializerFeature array selects the overload that takes a filter without
        // adding features.
        return JSON.toJSONString(AppConfig.mLoginInfo.getData(),
                new PascalNameFilter(), new SerializerFeature[0]);
    }

    /**
     * Reads through AppConfig.getSP rather than the EsMmkv store used by getWelcomeShown(Context).
     * The two overloads see each other's values only if getSP returns that same store.
     */
    public static boolean getWelcomeShown() {
        return AppConfig.getSP(mContext).getBoolean(WELCOME_SHOWN_BOOLEAN, false);
    }
    /**
     * Defaults to true, like getIsConnectNet(Context), but reads AppConfig.getSP instead of the
     * EsMmkv store.
     */
    public static boolean getIsConnectNet() {
        return AppConfig.getSP(mContext).getBoolean(APPLICATION_CONNECT_WEB_BOOLEAN, true);
    }

    /**
     * This pair and the min and day sub pairs below use the same key names as their Context-taking
     * versions above. A value written by one family reaches the other only if AppConfig.getSP
     * returns the EsMmkv store.
     */
    public static boolean getMarketQuote() {
        return AppConfig.getSP(mContext).getBoolean(IS_SHOW_MARKET_QUOTE, true);
    }

    public static void setMarketQuote(boolean marketQuote) {
        SharedPreferences.Editor editor = AppConfig.getSP(mContext).edit();
        editor.putBoolean(IS_SHOW_MARKET_QUOTE, marketQuote);
        editor.apply();
    }

    public static boolean getMinSub() {
        return AppConfig.getSP(mContext).getBoolean(IS_SHOW_MIN_SUB, true);
    }

    public static void setMinSub(boolean stockSub) {
        SharedPreferences.Editor editor = AppConfig.getSP(mContext).edit();
        editor.putBoolean(IS_SHOW_MIN_SUB, stockSub);
        editor.apply();
    }

    public static boolean getDaySub() {
        return AppConfig.getSP(mContext).getBoolean(IS_SHOW_DAY_SUB, true);
    }

    /**
     * The counterpart of setIsShowDaySub(Context, boolean) in the MMKV family, written with
     * apply() so the write completes asynchronously.
     */
    public static void setDaySub(boolean show) {
        SharedPreferences.Editor editor = AppConfig.getSP(mContext).edit();
        editor.putBoolean(IS_SHOW_DAY_SUB, show);
        editor.apply();
    }

    /**
     * Returns whatever fastjson parses from the stored text. That text is empty when setAppStyle
     * has never run.
     */
    public static AppStyleData getAppStyle() {
        return JSON.parseObject(AppConfig.getSP(mContext).getString(APP_STYLE, ""), AppStyleData.class);
    }

    /**
     * Serializes with fastjson's default settings and writes via apply(), so the write finishes
     * asynchronously.
     */
    public static void setAppStyle(AppStyleData appStyle) {
        String data = JSON.toJSONString(appStyle);
        SharedPreferences.Editor editor = AppConfig.getSP(mContext).edit();
        editor.putString(APP_STYLE, data);
        editor.apply();
    }
}
