/*
 * Fragment that shows a web page in a WebViewUtils wrapper under a collapsing toolbar, with
 * pull-to-refresh that reloads the education URL. The refresh listener starts the load, and the
 * page-finished callback ends the refresh indicator, so the spinner stays until a page completes.
 * The lifecycle methods pause, resume and destroy the web view, and activity results are passed to
 * it. When the fragment first becomes visible it triggers a refresh; on each later visibility
 * change to visible it calls updateIndex.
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

public class EducationFragment extends BaseLazyFragment {


    private WebViewUtils mWebView = null;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private RefreshLayout refreshLayout;
    private MainActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException.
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
        if (mWebView != null)
            mWebView.Pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.Resume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the fragment as visible before the base onCreate runs.
        setUserVisibleHint(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the web view when the fragment itself is destroyed, not when only its view
            // goes away.
            mWebView.Destroy();
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Relies on initView having already run, because mWebView is null until then.
            mWebView.updateIndex();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // autoRefresh fires the refresh listener set in initView, which performs the first page
        // load.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_education;
    }

    @Override
    public void initView(View view) {
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_ToolbarLayout);
        collapsingToolbarLayout.setTitle(getString(R.string.fragment_education));
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);

        // Created with an empty URL; the real address is loaded only by the refresh listener
        // below.
        mWebView = new WebViewUtils(view, getContext(), R.id.webView, "", null, null);
        mWebView.setCallBackPageFinished(new WebViewUtils.CallBackPageFinished() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // refreshLayout is assigned a few lines below, before the refresh listener can
                // start any load.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every pull, including the first automatic one, reloads the same fixed URL
                // instead of reloading the current page.
                mWebView.loadUrl(AppConstant.EducationUrl);
            }
        });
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

    public void refresh() {
        // Does the same update as becoming visible; it needs initView to have run first.
        mWebView.updateIndex();
    }
}
