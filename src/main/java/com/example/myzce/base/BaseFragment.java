/*
 * Base for fragments whose view comes from a layout id. onCreateView builds the view through
 * createView and then calls initData. createView is package-private, so subclasses in this package
 * can build the view without the initData step.
 */
package com.example.myzce.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Page base: inflates getContentView, binds the views, then runs initView, initListener and
 * initData in that order.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached; nothing shown here clears it
     * afterwards.
     */
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container);
        initData();
        return view;
    }

    View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initListener();
        return view;
    }

    public abstract int getContentView();

    public abstract void initView(View view);

    public abstract void initListener();

    public void initData() {
    }
}
