/*
 * Presenter for a quote list screen. It first sets a plate with parent "CHN" and number "ZCE" on
 * the shared EsQuoteListData singleton. It then copies that singleton's contracts and commodity
 * names into local lists and hands them to the view. Visible row ranges and single rows are
 * subscribed to, or unsubscribed from, live quotes through EsQuoteUtil and EsDataApi, using each
 * row's contract number. updateQuoteList re-reads the singleton and rebuilds the view, while
 * updateQuoteItem maps a contract number back to its row for a single refresh. The index-based
 * methods work against the list captured by the last initView or updateQuoteList call.
 */
package com.example.myzce.ui.fragment.quotetab.realquote;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.quote.Commodity;
import com.zenbenia.data.bean.quote.Contract;
import com.zenbenia.data.bean.quote.Plate;
import com.zenbenia.data.util.EsLog;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.AppRoutingTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class QuotePresenter implements QuoteContract.Presenter {
    private CompositeSubscription mSubscriptions;
    protected QuoteContract.View mView;
    private MainActivity activity;

    /**
     * Row positions passed in from the view are indices into this list, so it must match what the
     * view was last configured with.
     */
    private ArrayList<Contract> mSContractArrayList = new ArrayList<>();
    List<Commodity> mCommodities = new ArrayList<>();
    List<String> mCommodityNameList = new ArrayList<>();

    /**
     * Maps commodity name to index; its key set supplies the chooser names, in the map's own
     * iteration order.
     */
    Map<String, Integer> mCommodityIndexMap;

    public QuotePresenter(QuoteContract.View view) {
        mView = view;

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }

        // Drops the activity reference so the presenter no longer holds it after teardown.
        if (null != activity) {
            activity = null;
        }
    }

    @Override
    public void bindActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initView() {
        Plate plate = new Plate();
        plate.setParentPlateNo("CHN");
        plate.setPlateNo("ZCE");
        EsQuoteListData.getInstance().setPlate(plate);

        mSContractArrayList = EsQuoteListData.getInstance().getAllContract();
        mCommodities = EsQuoteListData.getInstance().getAllCommodity();

        mCommodityIndexMap = EsQuoteListData.getInstance().getCommodityIndexMap();
        // The name list is cleared and refilled in place rather than replaced, so any holder of
        // this list object sees the new names.
        mCommodityNameList.clear();
        mCommodityNameList.addAll(mCommodityIndexMap.keySet());

        mView.configQuoteRecyclerView(mSContractArrayList);
        mView.configCommodityChooseRecyclerView(mCommodityNameList);
    }

    @Override
    public void subscribeQuoteInList(int firstVisibleItem, int lastVisibleItem) {
        // The whole local list is passed along with the visible range, so the range must index
        // into this list.
        EsQuoteUtil.subShowContract(firstVisibleItem, lastVisibleItem, mSContractArrayList);
    }

    @Override
    public void unSubscribeQuoteInList(int firstVisibleItem, int lastVisibleItem) {
        EsQuoteUtil.unSubShowContract(firstVisibleItem, lastVisibleItem, mSContractArrayList);
    }

    @Override
    public int getIndexOfSwitchCommodity(String commodityName) {
        return EsQuoteListData.getInstance().getCommodityIndex(commodityName);
    }

    @Override
    public void subscribeSingleShowingQuote(int contractIndex) {
        // Out-of-range indices, including -1, are ignored without any call or log.
        if (contractIndex < 0 || contractIndex >= mSContractArrayList.size())
            return;

        // 1 means the request was accepted
        int result = EsDataApi.subQuote(mSContractArrayList.get(contractIndex).getContractNo());
        if (result != 1) {
            EsLog.d("EsQuoteListData", "fragment subscribe fail, contract = " + mSContractArrayList.get(contractIndex).getContractNo());
        } else {
            EsLog.d("EsQuoteListData", "fragment subscribe success, contract = " + mSContractArrayList.get(contractIndex).getContractNo());
        }
    }

    @Override
    public void unSubscribeSingleShowingQuote(int contractIndex) {
        if (contractIndex < 0 || contractIndex >= mSContractArrayList.size())
            return;

        int result = EsDataApi.unSubQuote(mSContractArrayList.get(contractIndex).getContractNo());
        if (result != 1) {
            EsLog.d("EsQuoteListData", "fragment unSubscribe fail, contract = " +
                    mSContractArrayList.get(contractIndex).getContractNo());
        } else {
            EsLog.d("EsQuoteListData", "fragment unSubscribe success, contract = " +
                    mSContractArrayList.get(contractIndex).getContractNo());
        }
    }

    @Override
    public void jumpToKLine(int contractIndex) {
        // Only a non-null contract at the index opens the K-line screen, and the first argument
        // passed is always 0.
        if (contractIndex < mSContractArrayList.size() && mSContractArrayList.get(contractIndex) != null)
            AppRoutingTable.startEsKLineActivity(0, contractIndex);
    }


    private void updateQuoteListData() {
        mSContractArrayList = EsQuoteListData.getInstance().getAllContract();
        mCommodities = EsQuoteListData.getInstance().getAllCommodity();
        mCommodityNameList.clear();
        mCommodityIndexMap = EsQuoteListData.getInstance().getCommodityIndexMap();
        mCommodityNameList.addAll(mCommodityIndexMap.keySet());
    }

    @Override
    public void updateQuoteList() {
        updateQuoteListData();
        // The local lists are refreshed even when no plate is current, but the view is only
        // reconfigured when one is.
        if (EsQuoteListData.getInstance().getCurrentPlate() == null)
            return;

        mView.configCommodityChooseRecyclerView(mCommodityNameList);
        // The chooser is rebuilt and the list scrolled before the quote list is reconfigured with
        // the new contracts.
        mView.scrollToUpdateListUI();
        mView.configQuoteRecyclerView(mSContractArrayList);
    }

    @Override
    public void updateQuoteItem(String contractNo) {
        // When the number is not found, -1 is passed to the view unchanged.
        int contractIndex = getIndexOfContract(contractNo);
        mView.refreshQuoteItemUI(contractIndex);
    }


    @Override
    public String getContractNoByIndex(int position){
        // Reads the singleton's current list rather than the local snapshot, and returns an empty
        // string for a null entry.
        if (EsQuoteListData.getInstance().getAllContract().get(position) != null){
            return EsQuoteListData.getInstance().getAllContract().get(position).getContractNo();
        } else {
            return "";
        }
    }

    /**
     * Linear scan by contract number. The match's position comes from indexOf, and -1 means no
     * contract matched.
     */
    private int getIndexOfContract(String contractNo) {
        for (Contract contract : mSContractArrayList) {
            if (contract.getContractNo().equals(contractNo)) {
                return mSContractArrayList.indexOf(contract);
            }
        }

        return -1;
    }
}
