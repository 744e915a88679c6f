package com.example.myzce.ui.fragment.quotetab.realquote;

import com.example.myzce.ui.event.EsEventMessage;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.Plate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表: the contracts of the current quote board (plate), its commodities and the row where
 * each commodity starts. One shared instance; a reload builds new lists, so lists handed out
 * earlier keep their contents.
 */
public class EsQuoteListData {
    private static EsQuoteListData instance;
    private Plate mCurrentPlate;
    private ArrayList<Contract> mAllContractList = new ArrayList<>();
    private List<Commodity> mAllCommodityList = new ArrayList<>();
    private Map<String, Integer> mCommodityIndexMap = new LinkedHashMap<>();

    /**
     * Registered for good, so the list is reloaded when the code table arrives.
     */
    private EsQuoteListData() {
        EventBus.getDefault().register(this);
    }

    public synchronized static EsQuoteListData getInstance() {
        if (instance == null) {
            instance = new EsQuoteListData();
        }
        return instance;
    }

    public synchronized void setPlate(Plate plate) {
        mCurrentPlate = plate;
        loadPlate();
    }

    public synchronized Plate getCurrentPlate() {
        return mCurrentPlate;
    }

    public synchronized ArrayList<Contract> getAllContract() {
        return mAllContractList;
    }

    public synchronized List<Commodity> getAllCommodity() {
        return mAllCommodityList;
    }

    /**
     * Commodity name -> index of its first contract, in list order.
     */
    public synchronized Map<String, Integer> getCommodityIndexMap() {
        return mCommodityIndexMap;
    }

    /**
     * Index of the commodity's first contract, or -1.
     */
    public synchronized int getCommodityIndex(String commodityName) {
        Integer index = mCommodityIndexMap.get(commodityName);
        return index == null ? -1 : index;
    }

    public synchronized List<Contract> getSortQuote() {
        return mAllContractList;
    }

    private void loadPlate() {
        ArrayList<Contract> contracts = new ArrayList<>();
        List<Commodity> commodities = new ArrayList<>();
        Map<String, Integer> indexMap = new LinkedHashMap<>();
        if (mCurrentPlate != null) {
            contracts.addAll(EsDataApi.getPlateContract(mCurrentPlate));
        }
        for (int i = 0; i < contracts.size(); i++) {
            Commodity commodity = contracts.get(i).getCommodity();
            if (commodity != null && !indexMap.containsKey(commodity.getCommodityName())) {
                indexMap.put(commodity.getCommodityName(), i);
                commodities.add(commodity);
            }
        }
        mAllContractList = contracts;
        mAllCommodityList = commodities;
        mCommodityIndexMap = indexMap;
    }

    /**
     * QuoteEvent 34 (code table complete) reloads the board and tells the list (EsEventMessage
     * sender 0, action 20).
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void quoteEvent(QuoteEvent event) {
        if (event.getAction() == 34) {
            synchronized (this) {
                loadPlate();
            }
            EventBus.getDefault().post(new EsEventMessage(0, 20));
        }
    }
}
