package com.example.myzce.ui.fragment.quotetab.realquote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.myzce.R;

public class EsQuoteFragment_ViewBinding implements Unbinder {
  private EsQuoteFragment target;

  private View viewHoldTurnover;

  private View viewUpAndDown;

  public EsQuoteFragment_ViewBinding(final EsQuoteFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_quote_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlTitleDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_double, "field 'mLlTitleDouble'", LinearLayout.class);
    target.mTvContractNameDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name_double, "field 'mTvContractNameDouble'", TextView.class);
    target.mTvLastDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_last_double, "field 'mTvLastDouble'", TextView.class);
    target.mTvChangeDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_change_double, "field 'mTvChangeDouble'", TextView.class);
    target.mTvPositionDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_position_double, "field 'mTvPositionDouble'", TextView.class);
    // The two clickable header cells are bound together with their @OnClick methods.
    view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_hold_turnover, "field 'mRlTurnOver' and method 'changeTurnOver'");
    target.mRlTurnOver = Utils.castView(view, R.id.es_quote_header_single_rl_hold_turnover, "field 'mRlTurnOver'", LinearLayout.class);
    viewHoldTurnover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTurnOver();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_up_and_down, "field 'mRlUpAndDown' and method 'changeProfitAndLossShow'");
    target.mRlUpAndDown = Utils.castView(view, R.id.es_quote_header_single_rl_up_and_down, "field 'mRlUpAndDown'", LinearLayout.class);
    viewUpAndDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfitAndLossShow();
      }
    });
    target.mRlNewest = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_rl_newest, "field 'mRlNewest'", LinearLayout.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_change, "field 'mTvChange'", TextView.class);
    target.mTvContractNameSingle = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name, "field 'mTvContractNameSingle'", TextView.class);
    target.mTvTurnOver = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_turnover, "field 'mTvTurnOver'", TextView.class);
    target.mTvNewestOrOldPrice = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_newest, "field 'mTvNewestOrOldPrice'", TextView.class);
    target.mQuoteView = Utils.findRequiredView(source, R.id.item_quote_view, "field 'mQuoteView'");
    target.mChooseCommodityView = Utils.findRequiredViewAsType(source, R.id.es_rv_quote_commodity_select, "field 'mChooseCommodityView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EsQuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlTitleDouble = null;
    target.mTvContractNameDouble = null;
    target.mTvLastDouble = null;
    target.mTvChangeDouble = null;
    target.mTvPositionDouble = null;
    target.mRlTurnOver = null;
    target.mRlUpAndDown = null;
    target.mRlNewest = null;
    target.mTvChange = null;
    target.mTvContractNameSingle = null;
    target.mTvTurnOver = null;
    target.mTvNewestOrOldPrice = null;
    target.mQuoteView = null;
    target.mChooseCommodityView = null;

    viewHoldTurnover.setOnClickListener(null);
    viewHoldTurnover = null;
    viewUpAndDown.setOnClickListener(null);
    viewUpAndDown = null;
  }
}
