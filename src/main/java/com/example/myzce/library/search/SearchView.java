/*
 * A compound LinearLayout that inflates a search box, a history tag flow and a result list, and
 * runs a search when the user types, presses Enter or pulls to load more. SearchType picks the
 * mode: empty or "0" means paged full-text search into the shared fullTextDataList, and any other
 * value means one unpaged category search into the adapter's own SearchRspBeans. setSearchType has
 * to run before any query, because it creates the adapter that queryData and its callbacks use.
 * Each request stores its Retrofit callback in handle or fullhandle, and a callback that is no
 * longer the stored one for its mode returns early. Clicking a result saves the typed text as
 * history and opens a web page whose address starts with AppConstant.BaseUrl.
 */
package com.example.myzce.library.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.SearchFullTextReqBeans;
import com.example.myzce.data.SearchFullTextRspBeans;
import com.example.myzce.data.SearchReqBeans;
import com.example.myzce.data.SearchRspBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchView extends LinearLayout {

    private ListView mListView;
    private EditText et_search;
    private TextView mCancel;
    private TextView mHisSearch;
    private TextView mClear;
    /**
     * Refresh layout around the result list; it is cast to RefreshLayout to switch load-more on or
     * off and to stop the loading spinner.
     */
    private View mSearchView;
    private View mSearchNoRes;
    private ImageView mSearchNoImage;
    TagAdapter<String> mTagAdapter;
    private CustomAdapter mCustomAdapter;
    TagFlowLayout mFlowLayout;
    private RelativeLayout hisFlowRl;
    /**
     * Next full-text page to request. Enter and text changes reset it to 1, and it advances only
     * after a page arrives with rows.
     */
    private int currentPage=1;
    /**
     * Held by the outer view rather than the adapter, so every adapter built by setSearchType
     * shares it and full-text pages append to it.
     */
    private List<SearchFullTextRspBeans.DataBean> fullTextDataList=new ArrayList<>();

    private Context context;

    /**
     * True while results are shown; showFlowLayout sets it false so that replies arriving after
     * the history view is back are dropped.
     */
    boolean IsShowSearch;
    String SearchType;
    /**
     * Callback of the latest request in each mode; each callback compares itself with these fields
     * to detect that it is outdated.
     */
    Callback<SearchRspBeans> handle;
    Callback<SearchFullTextRspBeans> fullhandle;
    /**
     * Rebuilds the adapter for the mode and turns load-more on only for full text, because
     * category search has no paging.
     */
    public void setSearchType(String type){
        SearchType=type;

        // For example, null or "" gives mode 0 with load-more, "3" gives mode 1 without it, and
        // "0" gives mode 0 with load-more.
        if (TextUtils.isEmpty(type))
        {
            mCustomAdapter=new CustomAdapter(context,0);
            ((RefreshLayout)mSearchView).setEnableLoadMore(true);
        }else if(SearchType.compareTo("0")!=0){
            mCustomAdapter=new CustomAdapter(context,1);
            ((RefreshLayout)mSearchView).setEnableLoadMore(false);
        }
        else{
            mCustomAdapter=new CustomAdapter(context,0);
            ((RefreshLayout)mSearchView).setEnableLoadMore(true);
        }

        // In mode 0 this empties the shared fullTextDataList, so rows from an earlier full-text
        // search do not appear in the new adapter.
        mCustomAdapter.clear();
        mListView.setAdapter(mCustomAdapter);


    }


    public SearchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        initView();
        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Checking ACTION_DOWN fires one query per Enter press instead of one each for
                // press and release; returning false leaves the key to the EditText.
                if(keyCode==KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    currentPage=1;
                    queryData(et_search.getText().toString());
                }
                return false;
            }
        });
        //搜索框文本变化监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Every edit starts a fresh query, including setText from a history tag click;
            // clearing the box goes back to the history view.
            @Override
            public void afterTextChanged(Editable editable) {
                //获取editText的文本
                String tempName = et_search.getText().toString();
                Log.i("SearchView",tempName+"...");
                // Reset before querying so full-text mode asks for page 1 and clears the old rows.
                currentPage=1;
                if (TextUtils.isEmpty(tempName)) {//如果为空就显示默认信息
                    showFlowLayout();
                } else {//不为空
                    queryData(tempName);
                }
            }
        });

    }


    /**
     * searchType 0 reads the outer fullTextDataList; any other value reads aData.
     */
    public class CustomAdapter extends BaseAdapter {

        private Context mContext;
        private SearchRspBeans aData;
        int searchType;

        public CustomAdapter(Context context,int _searchType) {
            mContext = context;
            aData=new SearchRspBeans();
            searchType=_searchType;
        }

        /**
         * Replaces all category rows with the reply's rows, since this mode loads everything in
         * one request.
         */
        public void setData(SearchRspBeans _aData){
            aData.getData().clear();
            aData.getData().addAll(_aData.getData());
            notifyDataSetChanged();
        }
        /**
         * currentPage is advanced only after this call, so here it still holds the number of the
         * page just received. For example, the first reply arrives with currentPage 1, clears the
         * list, adds 20 rows, and then currentPage becomes 2; the next load-more appends.
         */
        public void setData( SearchFullTextRspBeans _searchData){
            if(currentPage==1){
                fullTextDataList.clear();
            }
            fullTextDataList.addAll(_searchData.getData());

            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            if(searchType!=0)
                return aData.getData().size();
            else
                return fullTextDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public void clear(){
            if(searchType!=0)
            {
                aData.getData().clear();
                notifyDataSetChanged();
            }
            else{
                fullTextDataList.clear();
                notifyDataSetChanged();
            }

        }

        /**
         * Recycles convertView and finds its TextView through the ViewHolder stored in the view's
         * tag, inflating only when nothing can be reused.
         */
        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view;  // 新建布局，作为返回值
            if (convertView == null) {
                //第一次初始化布局
                view = LayoutInflater.from(mContext).inflate(R.layout.item_search_list, parent, false);
                holder = new ViewHolder();
                holder.SearchText = (TextView) view.findViewById(R.id.search_text);
                view.setTag(holder);
            } else {
                //已经有了，不再初始化【复用】
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            if(searchType!=0)
            {
                holder.SearchText.setText(aData.getData().get(index).getTitle());


                // The listener is set again on every bind, so a recycled row always opens the item
                // for its current index.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the text in the search box as history, not the row's title.
                        EsSPHelper.saveSearchKey(et_search.getText().toString());
                        // The address is BaseUrl followed by the row's relative url.
                        AppRoutingTable.startEsWebActivity((Activity)context, AppConstant.BaseUrl+aData.getData().get(index).getUrl(),1);
                    }
                });
            }else {
                holder.SearchText.setText(fullTextDataList.get(index).get_source().getTitle());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without a toUrl do nothing on click and save no history.
                        if(TextUtils.isEmpty(fullTextDataList.get(index).getToUrl()))
                            return;
                        EsSPHelper.saveSearchKey(et_search.getText().toString());
                        // The address joins BaseUrl, toUrl and the serialId with no separator.
                        AppRoutingTable.startEsWebActivity((Activity)context, AppConstant.BaseUrl+fullTextDataList.get(index).getToUrl()+fullTextDataList.get(index).get_source().getSerialId(),1);
                    }
                });
            }

            return view;
        }

        class ViewHolder {
            TextView SearchText;
        }
    }


    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.item_search, this);
        et_search = (EditText) findViewById(R.id.et_search);

        //搜索框内容
        et_search.setHint("请输入关键字...");
        et_search.setHintTextColor(context.getColor(R.color.SearchHintColor));
        et_search.setTextColor(context.getColor(R.color.black));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 40 raw pixels.
        et_search.setTextSize(0,40.0F);
        et_search.getPaint().setFakeBoldText(true);

        //搜索列表
        mSearchView = findViewById(R.id.search_list_view);
        mListView = (ListView) findViewById(R.id.listView);
        //refresh smart listener
        ((RefreshLayout)mSearchView).setOnMultiListener(new SimpleMultiListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshlayout){
                //加载更多
                String word=et_search.getText().toString();
                if(!TextUtils.isEmpty(word.trim())) {
                    queryData(word);
                }
            }
        });



        //关闭
        mCancel = (TextView) findViewById(R.id.cancel);
        //关闭按钮的点击监听
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and closes the hosting Activity; nothing happens if the
                // context does not resolve to an Activity.
                Activity activity=AppManager.getActivityByContext(SearchView.this.context);
                if(activity!=null) {
                    AppManager.getAppManager().hideInput(activity);
                    activity.finish();
                }
            }
        });

        //清空
        mClear = (TextView) findViewById(R.id.his_clear);
        // The clear label is highlighted only when saved keys already exist as the view is built.
        if(AppConfig.mSearchKey.getSearchKeySet().size()>0){
            mClear.setTextColor(context.getColor(R.color.SearchTitleColor));
        }
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes stored keys, empties the tags and dims the label to show there is
                // nothing left to clear.
                EsSPHelper.clearSearchKey();
                mTagAdapter.clear();
                mClear.setTextColor(context.getColor(R.color.loginRegisterColor));
            }
        });

        mHisSearch = (TextView) findViewById(R.id.his_search);
        mHisSearch.getPaint().setFakeBoldText(true);
        //历史搜索
        hisFlowRl=(RelativeLayout) findViewById(R.id.his_flow_rl);
        mFlowLayout=findViewById(R.id.flow);



        mTagAdapter = new TagAdapter<String>() {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return buildLabel(s);
            }
        };

        mFlowLayout.setAdapter(mTagAdapter);
        // Filling the box fires afterTextChanged, which runs the search. Moving the cursor to the
        // end keeps further typing after the tag text, and returning true consumes the click.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TextView text=(TextView)view;
                et_search.setText(text.getText());
                et_search.setSelection(text.getText().length());
                return true;
            }
        });
        mSearchNoRes = findViewById(R.id.no_search_res);
        mSearchNoImage = (ImageView)findViewById(R.id.no_search_image);
        mSearchNoImage.setImageResource(R.drawable.search_no_result);

        showFlowLayout();
    }

    //显示默认flowlayout
    void showFlowLayout(){
        IsShowSearch=false;
        mSearchView.setVisibility(View.INVISIBLE);
        mSearchNoRes.setVisibility(View.INVISIBLE);

        // With no key store the history container is not shown, so only the search box remains
        // visible.
        if(AppConfig.mSearchKey==null)
            return;
        mTagAdapter.setData(AppConfig.mSearchKey.getSearchKeySet());//把史搜索记录绘制成标签

        hisFlowRl.setVisibility(VISIBLE);
    }

    //根据分类id或者关键字获取搜索结果
    public void queryData(String tempName) {
        if(tempName.length()<=0)
            return;

        IsShowSearch=true;//开启搜索时不显示默认界面
        hisFlowRl.setVisibility(INVISIBLE);


        // Category search has no paging. Every query clears the list and sends no page number.
        // A missing type means full text, as in setSearchType.
        if (!TextUtils.isEmpty(SearchType) && SearchType.compareTo("0") != 0) {

            // Clears the rows at once, so old results vanish while the request is in flight.
            mCustomAdapter.clear();

            SearchReqBeans req = new SearchReqBeans();
            req.setContent(tempName);
            req.setSearchType(SearchType);


            // Stored before sending, so a later query replaces handle and this callback then
            // returns early.
            handle = new Callback<SearchRspBeans>() {
                @Override
                public void onResponse(Call<SearchRspBeans> call, Response<SearchRspBeans> response) {
                    // Also drops the reply if the user went back to the history view in the
                    // meantime.
                    if (IsShowSearch == false || handle != this) {
                        return;
                    }
                    if (response.body() == null) {
                        return;
                    }
                    // A null or empty data list shows the no-result view.
                    if (response.body().getData() == null || response.body().getData().size() == 0) {
                        mSearchNoRes.setVisibility(VISIBLE);
                    } else {
                        mSearchView.setVisibility(VISIBLE);
                        mCustomAdapter.setData(response.body());
                        mSearchNoRes.setVisibility(GONE);
                    }

                }

                @Override
                public void onFailure(Call<SearchRspBeans> call, Throwable t) {
                    if (handle != this) {
                        return;
                    }
                    mSearchNoRes.setVisibility(VISIBLE);
                }
            };

            HttpInterface.getInstance().search("Bearer " + EsSPHelper.getToken(), req, handle);
        }else{
            // Only page 1 clears the list; later pages keep the earlier rows so the reply can
            // append to them.
            if(currentPage==1)
                mCustomAdapter.clear();
            SearchFullTextReqBeans _req=new SearchFullTextReqBeans();
            _req.setQueryStr(tempName);
            // Page number and page size are sent as strings, 20 rows per page.
            _req.setPage(""+currentPage);
            _req.setPer_page("20");
            fullhandle = new Callback<SearchFullTextRspBeans>() {
                @Override
                public void onResponse(Call<SearchFullTextRspBeans> call, Response<SearchFullTextRspBeans> response) {

                    ((RefreshLayout)mSearchView).finishLoadMore();

                    if (IsShowSearch == false || fullhandle != this) {
                        return;
                    }
                    if (response.body() == null) {
                        return;
                    }
                    // An empty page after earlier pages just ends loading; the no-result view
                    // appears only when nothing has loaded.
                    if (response.body().getData() == null || response.body().getData().size() == 0) {
                        if(fullTextDataList.size()==0)
                            mSearchNoRes.setVisibility(VISIBLE);
                    } else {
                        mSearchView.setVisibility(VISIBLE);//显示搜索结果列表
                        mCustomAdapter.setData(response.body());
                        // Advanced only for a non-empty page, so the next load-more asks again for
                        // a page that came back empty.
                        currentPage++;
                        mSearchNoRes.setVisibility(GONE);


                    }
                }

                @Override
                public void onFailure(Call<SearchFullTextRspBeans> call, Throwable t) {
                    ((RefreshLayout)mSearchView).finishLoadMore();

                    if (fullhandle != this) {
                        return;
                    }
                    // A failed later page keeps the rows already shown and shows no-result only
                    // when the list is empty.
                    if(fullTextDataList.size()==0)
                        mSearchNoRes.setVisibility(VISIBLE);
                }
            };
            HttpInterface.getInstance().searchFullText("Bearer " + EsSPHelper.getToken(), _req, fullhandle);

        }

    }


    //这个就是flowlayout的子项显示
    private TextView buildLabel(String path) {
        TextView label = new TextView(context);
        label.setText(path);
        label.setTextSize(0,getResources().getDimension(R.dimen.x40));
        label.setPadding(45, 20, 45, 20);
        label.setBackgroundResource(R.drawable.flow_layout_shape);
        label.setTextColor(context.getColor(R.color.SearchTitleColor));
        return label;
    }
}
