/*
 * Binds HisQuoteFragment's three annotated view fields. The constructor looks each id up in the
 * given root view as a required view, and unbind clears those fields and the target. A second
 * unbind throws IllegalStateException, because the target is already null by then.
 */
package com.example.myzce.ui.fragment.quotetab.hisquote;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.myzce.R;

public class HisQuoteFragment_ViewBinding implements Unbinder {
  private HisQuoteFragment target;

  public HisQuoteFragment_ViewBinding(HisQuoteFragment target, View source) {
    this.target = target;

    target.mChooseCommodityView = Utils.findRequiredViewAsType(source, R.id.es_rv_quote_commodity_select, "field 'mChooseCommodityView'", RecyclerView.class);
    target.mCommoditySelect = Utils.findRequiredView(source, R.id.commodity_select, "field 'mCommoditySelect'");
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HisQuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.mChooseCommodityView = null;
    target.mCommoditySelect = null;
    target.mDateTextView = null;
  }
}
