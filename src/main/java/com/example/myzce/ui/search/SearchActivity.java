/*
 * Shows the search layout and, during initData, reads the search type from the launching Intent
 * and passes it to the search view found in that layout.
 */
package com.example.myzce.ui.search;

import com.example.myzce.R;
import com.example.myzce.base.BaseActivity;
import com.example.myzce.library.search.SearchView;

/**
 * 搜索Activity.
 */
public class SearchActivity extends BaseActivity {

    SearchView mSearchView;
    public static final String SEARCHTYPE ="searchtype";

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        getIntentInfo();
    }

    /**
     * 获取Intent传递的搜索类型
     */
    private void getIntentInfo(){

        // Null when the caller put no extra under SEARCHTYPE; the value is handed on to the search
        // view unchanged.
        String type = getIntent().getStringExtra(SEARCHTYPE);
        mSearchView=findViewById(R.id.search);
        mSearchView.setSearchType(type);
    }


}
