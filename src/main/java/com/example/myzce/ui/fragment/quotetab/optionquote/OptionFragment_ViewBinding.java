/*
 * Looks up the option quote screen's views under a given root view and stores each one in a field
 * of an OptionFragment, then sets those fields back to null when unbind is called. The constructor
 * does every lookup at once, so the fragment's view fields can be used as soon as it returns.
 * unbind may run only once after that. The target reference is the only state, and it also serves
 * as the bound flag: non-null while bound, null after unbind.
 */
package com.example.myzce.ui.fragment.quotetab.optionquote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.myzce.R;

/**
 * Binds the views of an OptionFragment from the given root view and clears
 * them again on unbind.
 */
public class OptionFragment_ViewBinding implements Unbinder {
   /**
    * Fragment whose fields are filled; it is set in the constructor and cleared first thing in
    * unbind, so a second unbind call finds null and throws.
    */
   private OptionFragment target;

   /**
    * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws an
    * IllegalStateException if the id is absent under source or the view is not of the requested
    * class, with the quoted field description in the message. So source must be a root that
    * contains every id listed here. Because the assignments run in order, one missing view stops
    * the binding partway and leaves the fields before it set.
    */
   public OptionFragment_ViewBinding(OptionFragment target, View source) {
      this.target = target;
      target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy, "field 'mTvBuy'", TextView.class);
      target.mTvSell = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_sell, "field 'mTvSell'", TextView.class);
      target.tv_contract_no = Utils .findRequiredViewAsType(source, R.id.es_fragment_option_tv_contract_no, "field 'tv_contract_no'", TextView.class);
      // The header is checked as EsOptionHeaderView, so a layout that declares some other view
      // class under this id fails here rather than at first use.
      target.mOptionHeaderView = Utils.findRequiredViewAsType(source, R.id.es_view_option_header, "field 'mOptionHeaderView'", EsOptionHeaderView.class);
      target.mChooseCommodityView = Utils.findRequiredViewAsType(source, R.id.es_rv_quote_commodity_select, "field 'mChooseCommodityView'", RecyclerView.class);
      // Both scroll views are bound as EsObservableHorizontalScrollView, so the layout must
      // declare that class for both ids; a plain HorizontalScrollView would fail the type check.
      target.hsv_buy = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_hsv_buy, "field 'hsv_buy'", EsObservableHorizontalScrollView.class);
      target.hsv_sell = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_hsv_sell, "field 'hsv_sell'", EsObservableHorizontalScrollView.class);
         // The fields mRvCall, mRvPut and mRvStrike are tied to ids whose wording differs from the
         // field names, so these three lines are the place to check which list lands in which
         // field.
         target.mRvCall = Utils.findRequiredViewAsType(source, R.id.es_rv_option_list, "field 'mRvCall'", RecyclerView.class);
         target.mRvPut = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_rv_option_weakness_list, "field 'mRvPut'", RecyclerView.class);
      target.mRvStrike = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_rv_exercise_price, "field 'mRvStrike'", RecyclerView.class);
      // From here the mLlBuy… and mTvBuy… fields are bound as one group, a LinearLayout followed
      // by its TextViews; each id here follows its field name.
      target.mLlBuyLeft = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_buy_left, "field 'mLlBuyLeft'", LinearLayout.class);
      target.mTvBuyPosition = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_position, "field 'mTvBuyPosition'", TextView.class);
      target.mTvBuyChange = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_change, "field 'mTvBuyChange'", TextView.class);
      target.mTvBuyChangePercent = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_change_percent, "field 'mTvBuyChangePercent'", TextView.class);
      target.mTvBuyPreSettlePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_pre_settle_price, "field 'mTvBuyPreSettlePrice'", TextView.class);
      target.mTvBuyVolume = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_volume, "field 'mTvBuyVolume'", TextView.class);
      target.mTvBuyGamma = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_gamma, "field 'mTvBuyGamma'", TextView.class);
      target.mTvBuyDelta = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_delta, "field 'mTvBuyDelta'", TextView.class);
      target.mTvBuyImpliedVolatility = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_implied_volatility, "field 'mTvBuyImpliedVolatility'", TextView.class);
      target.mTvBuySellAmount = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_sell_amount, "field 'mTvBuySellAmount'", TextView.class);
      target.mTvBuySellPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_sell_price, "field 'mTvBuySellPrice'", TextView.class);
      target.mTvBuyBuyAmouont = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_buy_amount, "field 'mTvBuyBuyAmouont'", TextView.class);
      target.mTvBuyBuyPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_buy_price, "field 'mTvBuyBuyPrice'", TextView.class);
      target.mTvBuyOptionNewvol = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_option_newvol, "field 'mTvBuyOptionNewvol'", TextView.class);
      target.mTvBuyLastPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_last_price, "field 'mTvBuyLastPrice'", TextView.class);
      // The strike price container and text sit between the buy group and the group that starts
      // with mLlSellRight.
      target.mLlStrikePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_strike_price, "field 'mLlStrikePrice'", LinearLayout.class);
      target.mTvStrikePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_strike_price, "field 'mTvStrikePrice'", TextView.class);
      target.mLlSellRight = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_sell_right, "field 'mLlSellRight'", LinearLayout.class);
      // The put group follows the buy group's pattern but not field for field: it binds
      // mTvPutTurnover where the buy group binds mTvBuyVolume, so the two sides do not have the
      // same set of fields, and a put line copied from a buy line needs its id and field checked.
      target.mTvPutLastPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_last_price, "field 'mTvPutLastPrice'", TextView.class);
      target.mTvPutOptionNewvol = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_option_newvol, "field 'mTvPutOptionNewvol'", TextView.class);
      target.mTvPutBuyPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_buy_price, "field 'mTvPutBuyPrice'", TextView.class);
      target.mTvPutBuyAmouont = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_buy_amount, "field 'mTvPutBuyAmouont'", TextView.class);
      target.mTvPutSellPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_sell_price, "field 'mTvPutSellPrice'", TextView.class);
      target.mTvPutSellAmount = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_sell_amouont, "field 'mTvPutSellAmount'", TextView.class);
      target.mTvPutImpliedVolatility = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_implied_volatility, "field 'mTvPutImpliedVolatility'", TextView.class);
      target.mTvPutDelta = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_delta, "field 'mTvPutDelta'", TextView.class);
      target.mTvPutGamma = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_gamma, "field 'mTvPutGamma'", TextView.class);
      target.mTvPutTurnover = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_turnover, "field 'mTvPutTurnover'", TextView.class);
      target.mTvPutPreSettlePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_pre_settle_price, "field 'mTvPutPreSettlePrice'", TextView.class);
      target.mTvPutChange = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_change, "field 'mTvPutChange'", TextView.class);
      target.mTvPutChangePercent = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_change_percent, "field 'mTvPutChangePercent'", TextView.class);
      target.mTvPutPosition = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_option_position, "field 'mTvPutPosition'", TextView.class);
      // The three outer containers are bound last. Every field set in this constructor is cleared
      // in unbind in the same order, so adding a view means adding a line in both methods.
      target.mLlCallMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_buy_main, "field 'mLlCallMain'", LinearLayout.class);
      target.mLlStrikeMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_strike_price_main, "field 'mLlStrikeMain'", LinearLayout.class);
      target.mLlPutMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_put_main, "field 'mLlPutMain'", LinearLayout.class);
   }

   /**
    * Copies the target into a local and nulls the instance field before clearing any view, so the
    * null check fails for every later call.
    */
   @Override
   public void unbind() {
      OptionFragment target = this.target;
      // A null target means an earlier unbind already ran, so this call throws rather than
      // returning quietly or clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulling each field drops the fragment's references to these views, so they are not kept
      // alive through the fragment. Any fragment code that reads these fields after unbind sees
      // null.
      target.mTvBuy = null;
      target.mTvSell = null;
      target.tv_contract_no = null;
      target.mOptionHeaderView = null;
      target.mChooseCommodityView = null;
      target.hsv_buy = null;
      target.hsv_sell = null;
         target.mRvCall = null;
         target.mRvPut = null;
      target.mRvStrike = null;
      target.mLlBuyLeft = null;
      target.mTvBuyPosition = null;
      target.mTvBuyChange = null;
      target.mTvBuyChangePercent = null;
      target.mTvBuyPreSettlePrice = null;
      target.mTvBuyVolume = null;
      target.mTvBuyGamma = null;
      target.mTvBuyDelta = null;
      target.mTvBuyImpliedVolatility = null;
      target.mTvBuySellAmount = null;
      target.mTvBuySellPrice = null;
      target.mTvBuyBuyAmouont = null;
      target.mTvBuyBuyPrice = null;
      target.mTvBuyOptionNewvol = null;
      target.mTvBuyLastPrice = null;
      target.mLlStrikePrice = null;
      target.mTvStrikePrice = null;
      target.mLlSellRight = null;
      target.mTvPutLastPrice = null;
      target.mTvPutOptionNewvol = null;
      target.mTvPutBuyPrice = null;
      target.mTvPutBuyAmouont = null;
      target.mTvPutSellPrice = null;
      target.mTvPutSellAmount = null;
      target.mTvPutImpliedVolatility = null;
      target.mTvPutDelta = null;
      target.mTvPutGamma = null;
      target.mTvPutTurnover = null;
      target.mTvPutPreSettlePrice = null;
      target.mTvPutChange = null;
      target.mTvPutChangePercent = null;
      target.mTvPutPosition = null;
      target.mLlCallMain = null;
      target.mLlStrikeMain = null;
      target.mLlPutMain = null;
   }
}
