/*
 * Holds one shared set of option lists: the option commodities of one exchange, the series of the
 * current commodity, and the contract pairs of the current series split into parallel call and put
 * lists. Construction loads the first commodity and, through setCurrentOptionSeries, its first
 * series via EsDataApi. Later selections replace the series list or refill the pair, call and put
 * lists. The pair, call and put lists are cleared and refilled in place, so references returned by
 * their getters see later changes. After registerCallback, quote events of one action code are
 * relayed over EventBus as an EsEventMessage.
 */
package com.example.myzce.ui.kline.utils;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.OptionContractPair;
import com.zenbenia.data.bean.quote.OptionSeries;
import com.example.myzce.ui.event.EsEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 期权合约列表
 */
public class EsOptionListData {
    private static final String TAG = "EsOptionListData";
    /**
     * Created lazily by getInstance, which takes the class lock so only one instance is built.
     */
    private static EsOptionListData instance;
    private Commodity mCurrentCom;
    private OptionSeries mCurrentSeries;
    private List<Commodity> mAllCommodityArrayList = new ArrayList<>(); //存放分组下所有商品
    private List<OptionSeries> mOptionSeriesArrayList = new ArrayList<>();   //存放对应商品的系列
    private List<OptionContractPair> mOptionContractList = new ArrayList<>();//存放对应系列下的合约
    /**
     * Cleared and refilled but never reassigned, so a reference returned by
     * getOptionContractPairsOfSeries stays current.
     */
    private ArrayList<OptionContractPair> mOptionContractPairsOfSeriesList =
            new ArrayList<>();
    /**
     * Index i of this list and of the put list holds the first and second contract of pair i in
     * mOptionContractPairsOfSeriesList.
     */
    private ArrayList<Contract> mCallContractOfOptionList = new ArrayList<Contract>();
    private ArrayList<Contract> mPutContractOfOptionList = new ArrayList<Contract>();

    private EsOptionListData() {
        // If the API has no commodities yet, the lists stay empty and getAllCommodity retries the
        // load later.
        initData();
    }

    /**
     * 单例模式
     */
    public synchronized static EsOptionListData getInstance() {
        if (instance == null) {
            instance = new EsOptionListData();
        }
        return instance;
    }

    public void initData() {
        // A new list is built on each load, so a list returned earlier by getAllCommodity keeps
        // its old contents.
        mAllCommodityArrayList = new ArrayList<Commodity>();
        mAllCommodityArrayList.addAll(
                EsDataApi.getOptionCommodityByExchange("ZCE"));
        // With no commodities, the current commodity and series keep their previous values, which
        // are null on the first load.
        if (mAllCommodityArrayList.size() > 0) {
            mCurrentCom = mAllCommodityArrayList.get(0);
            mOptionSeriesArrayList =
                    EsDataApi.getOptionSeriesOfCommodity(mCurrentCom.getCommodityNo());
            if (mOptionSeriesArrayList.size() > 0) {
                // Selecting the first series also fills the pair, call and put lists.
                setCurrentOptionSeries(mOptionSeriesArrayList.get(0));
            }
        }
    }

    public void registerCallback() {
        // EventBus throws if the same subscriber is registered twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterCallback() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * @return Commodity
     * @description 获取当前商品
     */
    public Commodity getCurrentCommodity() {
        return mCurrentCom;
    }

    /*
     * 设置当前商品并获取其系列
     */
    public void setCurrentCommodity(Commodity commodity) {
        mCurrentCom = commodity;
        // Only the series list changes; the current series and its contract lists stay as before
        // until setCurrentOptionSeries is called.
        mOptionSeriesArrayList = EsDataApi.getOptionSeriesOfCommodity(commodity.getCommodityNo());
    }

    public void setCurrentOptionSeries(OptionSeries optionSeries) {
        mCurrentSeries = optionSeries;
        // This field holds the list the API returned, while the pair list below is a copy kept in
        // the same list object.
        mOptionContractList = EsDataApi.getOptionContractPair(optionSeries);
        mOptionContractPairsOfSeriesList.clear();
        mOptionContractPairsOfSeriesList.addAll(mOptionContractList);
        mCallContractOfOptionList.clear();
        mPutContractOfOptionList.clear();
        // Keeps the three lists index-aligned: with three pairs, each of the call and put lists
        // ends with three entries in pair order.
        for (OptionContractPair data : mOptionContractList) {
            mCallContractOfOptionList.add(data.getContract1());
            mPutContractOfOptionList.add(data.getContract2());
        }
    }


    /**
     * 获取当前系列
     *
     * @return OptionSeries
     */
    public OptionSeries getCurrentOptionSeries() {
        return mCurrentSeries;
    }

    /**
     * 获取分组下所有商品
     *
     * @return List<Commodity>
     */
    public List<Commodity> getAllCommodity() {
        // The constructor may have run before the quote service had its code table.
        if (mAllCommodityArrayList.isEmpty()) {
            initData();
        }
        return mAllCommodityArrayList;
    }

    /**
     * 获取所有系列
     *
     * @return List<OptionSeries>
     */
    public List<OptionSeries> getAllOptionSeries() {
        return mOptionSeriesArrayList;
    }

    /**
     * 获取当前系列下的合约
     *
     * @return List<OptionContractPair>
     */
    public List<OptionContractPair> getAllOptionContract() {
        return mOptionContractList;
    }

    /**
     * 获取指定商品对应的系列
     *
     * @return List<OptionSeries>
     */
    public List<OptionSeries> getOptionSeriesDataOfCommodity(Commodity commodity) {
        // Read-only lookup; the current commodity, series and lists are not changed.
        List<OptionSeries> data =
                EsDataApi.getOptionSeriesOfCommodity(commodity.getCommodityNo());
        return data;
    }

    public void setOptionContractPairsOfSeries(OptionSeries esOptionSeries) {
        // A null series leaves every list unchanged.
        if (esOptionSeries == null) {
            return;
        }
        List<OptionContractPair> data =
                EsDataApi.getOptionContractPair(esOptionSeries);
        // Rebuilds only when the two lists differ as sets under equals; order and duplicate counts
        // are not compared. Old [A, B] with new [B, A] keeps the old order, while new [A, B, C]
        // triggers a rebuild. The current series and mOptionContractList are not updated here.
        if (!mOptionContractPairsOfSeriesList.containsAll(data)
                || !data.containsAll(mOptionContractPairsOfSeriesList)) {
            mOptionContractPairsOfSeriesList.clear();
            mCallContractOfOptionList.clear();
            mPutContractOfOptionList.clear();
            mOptionContractPairsOfSeriesList.addAll(data);
            for (int i = 0; i < mOptionContractPairsOfSeriesList.size(); i++) {
                mCallContractOfOptionList.add(
                        mOptionContractPairsOfSeriesList.get(i).getContract1());
                mPutContractOfOptionList.add(
                        mOptionContractPairsOfSeriesList.get(i).getContract2());
            }
        }
    }

    public ArrayList<OptionContractPair> getOptionContractPairsOfSeries() {
        return mOptionContractPairsOfSeriesList;
    }

    public ArrayList<Contract> getCallContractOfOption() {
        return mCallContractOfOptionList;
    }

    public ArrayList<Contract> getPutContractOfOption() {
        return mPutContractOfOptionList;
    }

    /**
     * ASYNC makes EventBus run this on a background thread instead of the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void quoteEvent(QuoteEvent event) {
        // Only events whose action equals 32 are forwarded; all others are ignored.
        if (event.getAction() == 32) {
            String contractNo = event.getContractNo();
            // The contract number of the quote travels as the message payload beside the two fixed
            // codes.
            EsEventMessage messageObject = new EsEventMessage(
                    3,
                    20,
                    contractNo);
            EventBus.getDefault().post(messageObject);
        }
    }


}
