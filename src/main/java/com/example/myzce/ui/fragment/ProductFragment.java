/*
 * Shows a product web page under a collapsing toolbar, with pull-to-refresh driving the loads.
 * initView builds a WebViewUtils wrapper around the layout's WebView. Each refresh, whether
 * automatic or pulled, loads AppConstant.ProductUrl, and the wrapper's page-finished callback
 * stops the refresh spinner. The fragment's pause, resume and destroy events are passed on to the
 * wrapper, and so are activity results. The first time the fragment is shown it starts a refresh,
 * and later visibility changes call updateIndex on the wrapper.
 */
package com.example.myzce.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.ui.main.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 产品页
 */
public class ProductFragment extends BaseLazyFragment {

    private WebViewUtils mWebView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private MainActivity mActivity;
    private RefreshLayout refreshLayout;

    public ProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivity != null) {
            mActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Guarded because mWebView is assigned only in initView, so lifecycle calls before
            // that find it null.
            mWebView.Pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.Resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the fragment as user-visible before the base class's onCreate runs.
        setUserVisibleHint(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.Destroy();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

        if (isVisible) {
            mWebView.updateIndex();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The refresh listener set in initView does the loading; finishRefresh in the
        // page-finished callback ends the spinner.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_product;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File chooser results (96/97), handed on by MainActivity.
        if (mWebView != null) {
            mWebView.UploadMessage(requestCode, resultCode, data);
        }
    }

    @Override
    public void initView(View parent) {

        collapsingToolbarLayout = parent.findViewById(R.id.collapsing_ToolbarLayout);
        collapsingToolbarLayout.setTitle(getString(R.string.fragment_product));
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);

        mWebView = new WebViewUtils(parent, getContext(), R.id.webView,
                "", null, null);

        // Registered before refreshLayout is assigned below; this works because the callback reads
        // the field only when a page finishes, not at registration.
        mWebView.setCallBackPageFinished(new WebViewUtils.CallBackPageFinished() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout = parent.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The only place a URL is loaded, so every refresh reloads the product page from
                // the start.
                mWebView.loadUrl(AppConstant.ProductUrl);
            }
        });
    }

    public void refresh() {
        // Public hook for outside callers; it relies on initView having run, since mWebView is
        // assigned there.
        mWebView.updateIndex();
    }
}
