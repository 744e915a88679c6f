/*
 * Fills KLineActivity's four bound view fields by id from a source view, and unbind sets them back
 * to null. ButterKnife's required lookups throw when a view id is absent or has the wrong type.
 */
package com.example.myzce.ui.kline;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.myzce.R;

public class KLineActivity_ViewBinding implements Unbinder {
  private KLineActivity target;

  public KLineActivity_ViewBinding(KLineActivity target) {
    // Uses the window's decor view, so the activity's content must be set before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  public KLineActivity_ViewBinding(KLineActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.es_kline_toolbar, "field 'mToolbar'", KlineToolbar.class);
    target.mFlipperView = Utils.findRequiredViewAsType(source, R.id.kline_view, "field 'mFlipperView'", FlipperAndScrollView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.es_kline_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mSimpleToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mSimpleToolbar'");
  }

  @Override
  public void unbind() {
    KLineActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFlipperView = null;
    target.mProgressBar = null;
    target.mSimpleToolbar = null;
  }
}
