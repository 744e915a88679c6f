package com.example.myzce.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ViewPager page that loads when first shown: onFragmentFirstVisible runs once, the first time
 * the page is visible with its view made, followed by onFragmentVisibleChange(true); leaving the
 * page gives onFragmentVisibleChange(false). Visibility comes from setUserVisibleHint, which the
 * pager adapter sets. Data is loaded from the hooks, so initData is not run at view creation.
 */
public abstract class BaseLazyFragment<P> extends BaseFragment {
    private View mRootView;
    private boolean mIsFirstVisible = true;
    private boolean mIsFragmentVisible = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRootView == null) {
            mRootView = view;
            if (getUserVisibleHint()) {
                changeVisible(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mRootView == null) {
            return;
        }
        changeVisible(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
        mIsFirstVisible = true;
        mIsFragmentVisible = false;
    }

    private void changeVisible(boolean visible) {
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            mIsFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (mIsFragmentVisible) {
            mIsFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * True between onFragmentVisibleChange(true) and onFragmentVisibleChange(false).
     */
    protected boolean isSupportVisible() {
        return mIsFragmentVisible;
    }

    @Override
    public void initListener() {
    }

    protected abstract void onFragmentVisibleChange(boolean isVisible);

    protected abstract void onFragmentFirstVisible();
}
