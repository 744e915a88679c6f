package com.example.myzce.ui.fragment.quotetab.realquote;

import android.content.Context;

import com.example.myzce.base.BasePresenter;
import com.example.myzce.base.BaseView;
import com.example.myzce.ui.main.MainActivity;
import com.zenbenia.data.bean.quote.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the futures quote list (EsQuoteFragment) and its QuotePresenter.
 */
public interface QuoteContract {

    interface View extends BaseView {
        void configQuoteRecyclerView(ArrayList<Contract> contractArrayList);

        void configCommodityChooseRecyclerView(List<String> strings);

        void scrollToUpdateListUI();

        void refreshQuoteItemUI(int index);

        Context getFragmentContext();
    }

    interface Presenter extends BasePresenter {
        void bindActivity(MainActivity activity);

        void initView();

        void subscribeQuoteInList(int firstVisibleItem, int lastVisibleItem);

        void unSubscribeQuoteInList(int firstVisibleItem, int lastVisibleItem);

        int getIndexOfSwitchCommodity(String commodityName);

        void subscribeSingleShowingQuote(int contractIndex);

        void unSubscribeSingleShowingQuote(int contractIndex);

        void jumpToKLine(int contractIndex);

        void updateQuoteList();

        void updateQuoteItem(String contractNo);

        String getContractNoByIndex(int position);
    }
}
