/*
 * Shows a paged list of the user's videos in a pull-to-refresh RecyclerView, with an empty-state
 * layout when nothing is loaded. initView binds the views, the adapter and the refresh/load-more
 * listeners, and works out the user type from stored login info. onFragmentFirstVisible builds the
 * two Retrofit callbacks and the shared request bean, then starts a refresh. A refresh asks for
 * page 1 and replaces the adapter's rows, while load-more asks for currentPage + 1 and appends,
 * moving currentPage forward only when rows came back. Every response or failure ends the refresh
 * or load animation and recomputes the empty layout.
 */
package com.example.myzce.ui.fragment.personalfragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.data.MyVideoRepBean;
import com.example.myzce.data.MyVideoReqBean;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.search.EditText_Clear;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVideoFragment extends BaseLazyFragment{
    private RecyclerView mDataList;
    private  VideoRecyclerViewAdapter videoRecyclerViewAdapter;
    /**
     * Last page successfully loaded; load-more requests the page after it, and a successful
     * refresh resets it to 1.
     */
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyRl;
    private EditText_Clear clearET;
    /**
     * One bean is reused by every request, and the listeners change only its page before each
     * call.
     */
    private MyVideoReqBean myVideoReqBean; //请求数据
    /**
     * Sent as the request's user type: "E" for exchange accounts, otherwise empty; it is set in
     * initView and refreshList.
     */
    private String userType = "";


    @Override
    public int getContentView() {
        return R.layout.my_msg_fragment;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Refresh path: on a zero code the returned rows replace the adapter's list, while a
        // non-zero code or a failure leaves the old rows in place.
        myRefreshCallback = new Callback<MyVideoRepBean>() {
            @Override
            public void onResponse(Call<MyVideoRepBean> call, Response<MyVideoRepBean> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    currentPage = 1;
                    videoRecyclerViewAdapter.setData(response.body().getData()); //刷新数据
                }
                refreshLayout.finishRefresh();
                emptyRlShow();
            }

            @Override
            public void onFailure(Call<MyVideoRepBean> call, Throwable throwable) {
                refreshLayout.finishRefresh();
                emptyRlShow();
            }
        };
        // Load-more path: rows are appended and currentPage advances only if the page had rows, so
        // an empty page leaves currentPage alone and the next load-more asks for the same page
        // again; e.g. currentPage 1, request page 2, 12 rows back, currentPage becomes 2.
        myReloadCallback = new Callback<MyVideoRepBean>() {
            @Override
            public void onResponse(Call<MyVideoRepBean> call, Response<MyVideoRepBean> response) {
                if (response.body() != null && response.body().getCode() == 0 && response.body().getData().size() > 0) {
                    videoRecyclerViewAdapter.addData(response.body().getData());
                    currentPage++;
                }
                refreshLayout.finishLoadMore();
                emptyRlShow();
            }

            @Override
            public void onFailure(Call<MyVideoRepBean> call, Throwable throwable) {
                refreshLayout.finishLoadMore();
                emptyRlShow();
            }
        };
        // The bean must exist before any listener fires, since onLoadMore and onRefresh write its
        // page; per_page is fixed at 12.
        myVideoReqBean = new MyVideoReqBean();
        myVideoReqBean.setPage(currentPage + "");
        myVideoReqBean.setPer_page("12");
        myVideoReqBean.setUserType(userType);
        // autoRefresh runs the refresh listener set in initView, which sends the first request.
        refreshLayout.autoRefresh();
    }

    /*
       * 数据为空时显示
       */
    private void emptyRlShow() {
        // Called after every response so the empty layout tracks the adapter's row count; passing
        // zeros centres it against the whole screen height.
        if (videoRecyclerViewAdapter.getDataSize() > 0) {
            emptyRl.setVisibility(View.GONE);
        } else {
            emptyRl.setVisibility(View.VISIBLE);
            setEmptyRlPosition(0, 0);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void initListener() {

    }

    /**
     * Created in onFragmentFirstVisible and passed to getMyVideo by the listeners, so they are
     * null until then.
     */
    private Callback<MyVideoRepBean> myRefreshCallback;
    private Callback<MyVideoRepBean> myReloadCallback;

    @Override
    public void initView(View view) {
        clearET = view.findViewById(R.id.et_search);
        mDataList = (RecyclerView) view.findViewById(R.id.listView);
        refreshLayout =  view.findViewById(R.id.refreshLayout);
        emptyRl =  view.findViewById(R.id.empty_rl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mDataList.setLayoutManager(linearLayoutManager);
        videoRecyclerViewAdapter=new VideoRecyclerViewAdapter(getContext());
        mDataList.setAdapter(videoRecyclerViewAdapter);
        //刷新和加载更多监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Asks for the page after the last loaded one without touching currentPage;
                    // the callback advances it on success.
                    myVideoReqBean.setPage((currentPage + 1) + "");
                    HttpInterface.getInstance().getMyVideo("Bearer " + EsSPHelper.getToken(),myVideoReqBean, myReloadCallback);
                    // Hidden while a request is in flight; the callback shows it again if the list
                    // is still empty.
                    emptyRl.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, whatever currentPage holds.
                myVideoReqBean.setPage("1");
                HttpInterface.getInstance().getMyVideo("Bearer " + EsSPHelper.getToken(),myVideoReqBean, myRefreshCallback);
                emptyRl.setVisibility(View.GONE);
            }
        });

        clearET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRoutingTable.startSearchActivity(getActivity(),"2");
            }
        });

        //根据账号类型设置课程类型，交流账号为E，否则为空
        if(EsSPHelper.getLoginInfo() != null && EsSPHelper.getLoginInfo().getData() != null){
            // Only the exact value "Y" yields "E"; if login info or its data is missing, userType
            // keeps its previous value.
            String users = EsSPHelper.getLoginInfo().getData().getExchangeUser();
            if(!TextUtils.isEmpty(users) && users.equals("Y")){
                userType = "E";
            }else{
                userType = "";
            }
        }
    }


    /**
     * Re-reads the account type, rewrites the shared request bean and triggers a refresh; it needs
     * myVideoReqBean already built by onFragmentFirstVisible, and the page set here is replaced by
     * "1" in onRefresh.
     */
    public void refreshList(){
        //根据账号类型设置课程类型，交流账号为E，否则为空
        if(EsSPHelper.getLoginInfo() != null && EsSPHelper.getLoginInfo().getData() != null){
            String users = EsSPHelper.getLoginInfo().getData().getExchangeUser();
            if(!TextUtils.isEmpty(users) && users.equals("Y")){
                userType = "E";
            }else{
                userType = "";
            }
        }
        myVideoReqBean.setPage(currentPage + "");
        myVideoReqBean.setPer_page("12");
        myVideoReqBean.setUserType(userType);
        refreshLayout.autoRefresh();
    }

    /**
     * 设置空控件的位置
     * @param searchHeight
     * @param statusHeight
     */
    public void setEmptyRlPosition(int searchHeight, int statusHeight) {
        int screenHeight = ScreenUtils.getScreenHeight();
        int height = ConvertUtils.dp2px(260);
        int y = (statusHeight + searchHeight);
        // Top margin that centres a 260dp block in the screen space below the given offsets: with
        // a 2000px screen, 780px for 260dp and zero offsets, (2000 - 0 - 780) / 2 = 610.
        int i = (screenHeight - y - height) / 2;
        // The layout params are cast to RelativeLayout.LayoutParams, so emptyRl's parent must be a
        // RelativeLayout.
        if (emptyRl != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyRl.getLayoutParams();
            layoutParams.topMargin = i;
            emptyRl.setLayoutParams(layoutParams);
        }
    }
}
