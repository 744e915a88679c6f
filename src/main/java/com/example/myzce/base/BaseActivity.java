package com.example.myzce.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.myzce.utils.AppManager;

import butterknife.ButterKnife;

/**
 * Screen base: sets the layout, binds the views, then runs initView, initListener and initData
 * in that order. Every screen is kept on the AppManager stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentView());
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();
}
