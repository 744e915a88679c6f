/*
 * Shows the signed-in user's messages as a pull-to-refresh, load-more list with 12 items per page.
 * initView wires up the views, the adapter and the refresh listeners, and reads whether the
 * account is an exchange user. onFragmentFirstVisible then builds the three Retrofit callbacks and
 * starts the first refresh. All list requests share one MyMsgReqBean whose page field is rewritten
 * before each call, and currentPage tracks the last page added to the adapter. Tapping a non-web
 * article row fetches its detail and opens the returned content in the web activity.
 */
package com.example.myzce.ui.fragment.personalfragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.data.MsgDetailRepBean;
import com.example.myzce.data.MsgDetailReqBean;
import com.example.myzce.data.MyMsgRepBean;
import com.example.myzce.data.MyMsgReqBean;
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

/**
 * 我的消息
 *
 */
public class MyMsgFragment extends BaseLazyFragment implements OnItemDetailClick {

    private EditText_Clear clearET;
    private RecyclerView mDataList;
    private MsgRecyclerViewAdapter msgRecyclerViewAdapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyRl;

    /**
     * Created in onFragmentFirstVisible; the refresh and load-more listeners pass these callbacks,
     * so requests should fire only after that method has run.
     */
    private Callback<MyMsgRepBean> myMsgRepRefreshCallback;
    private Callback<MyMsgRepBean> myMsgRepLoadCallback;
    private Callback<MsgDetailRepBean> msgDetailCallback;
    private MyMsgReqBean myMsgReqBean = new MyMsgReqBean();
    /**
     * Last page held by the adapter, counting from 1; reset on each successful refresh and raised
     * only when a later page brings rows.
     */
    private int currentPage = 1;
    /**
     * "E" for exchange users and empty otherwise; sent with every list request.
     */
    private String userType = "";

    @Override
    protected void onFragmentFirstVisible() {

        myMsgRepRefreshCallback = new Callback<MyMsgRepBean>() {

            @Override
            public void onResponse(Call<MyMsgRepBean> call, Response<MyMsgRepBean> response) {

                // A missing body or a code other than 0 leaves the old rows and the page count
                // unchanged. In every case the spinner is stopped and the empty view is
                // re-evaluated.
                if (response.body() != null && response.body().getCode() == 0) {
                    currentPage = 1;
                    msgRecyclerViewAdapter.setData(response.body().getData());
                }
                refreshLayout.finishRefresh();
                emptyRlShow();
            }

            @Override
            public void onFailure(Call<MyMsgRepBean> call, Throwable t) {
                refreshLayout.finishRefresh();
                emptyRlShow();
            }
        };

        myMsgRepLoadCallback = new Callback<MyMsgRepBean>() {

            @Override
            public void onResponse(Call<MyMsgRepBean> call, Response<MyMsgRepBean> response) {

                if (response.body() != null && response.body().getCode() == 0) {
                    // Example: with currentPage 1 the request asked for page 2. A non-empty reply
                    // appends its rows and makes currentPage 2; an empty reply leaves it at 1, so
                    // the next load-more asks for page 2 again.
                    if (response.body().getData().size() > 0) {
                        msgRecyclerViewAdapter.addData(response.body().getData());
                        currentPage++;
                    }
                }
                refreshLayout.finishLoadMore();
                emptyRlShow();
            }

            @Override
            public void onFailure(Call<MyMsgRepBean> call, Throwable t) {
                refreshLayout.finishLoadMore();
                emptyRlShow();
            }
        };

        msgDetailCallback = new Callback<MsgDetailRepBean>() {

            @Override
            public void onResponse(Call<MsgDetailRepBean> call, Response<MsgDetailRepBean> response) {

                if (response.body() != null && response.body().getCode() == 0) {
                    MsgDetailRepBean msgDetailRepBean = response.body();
                    // The detail content is trimmed and used as a URL; empty content opens
                    // nothing, and failures are ignored.
                    if (!TextUtils.isEmpty(msgDetailRepBean.getData().getContent())) {
                        AppRoutingTable.startEsWebActivity(getActivity(), msgDetailRepBean.getData().getContent().trim(), 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgDetailRepBean> call, Throwable t) {

            }
        };

        // The page set here is overwritten with 1 by onRefresh, which autoRefresh triggers;
        // per_page and userType are kept.
        myMsgReqBean.setPage(currentPage + "");
        myMsgReqBean.setPer_page("12");
        myMsgReqBean.setUserType(userType);
        // Called last, after all callbacks exist, because it fires onRefresh, which sends a
        // request with myMsgRepRefreshCallback.
        refreshLayout.autoRefresh();
    }

    private void emptyRlShow() {

        // The empty view appears only when the adapter holds no rows, including after a failed
        // first refresh.
        if (msgRecyclerViewAdapter.getDataSize() > 0) {
            emptyRl.setVisibility(View.GONE);
        } else {
            emptyRl.setVisibility(View.VISIBLE);
            setEmptyRlPosition(0, 0);
        }
    }

    @Override
    public void initView(View parent) {

        clearET = parent.findViewById(R.id.et_search);
        mDataList = parent.findViewById(R.id.listView);
        refreshLayout = parent.findViewById(R.id.refreshLayout);
        emptyRl = parent.findViewById(R.id.empty_rl);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mDataList.setLayoutManager(layoutManager);
        msgRecyclerViewAdapter = new MsgRecyclerViewAdapter(getContext());
        mDataList.setAdapter(msgRecyclerViewAdapter);
        msgRecyclerViewAdapter.setOnItemDetailClick(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Asks for the page after currentPage; currentPage itself changes only when the
                // reply contains rows.
                myMsgReqBean.setPage(currentPage + 1 + "");
                HttpInterface.getInstance().getMyMsg("Bearer " + EsSPHelper.getToken(), myMsgReqBean, myMsgRepLoadCallback);
                // Hidden while a request is in flight; the callback decides again from the row
                // count.
                emptyRl.setVisibility(View.GONE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                myMsgReqBean.setPage("1");
                HttpInterface.getInstance().getMyMsg("Bearer " + EsSPHelper.getToken(), myMsgReqBean, myMsgRepRefreshCallback);
                emptyRl.setVisibility(View.GONE);
            }
        });

        clearET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRoutingTable.startSearchActivity(getActivity(), "2");
            }
        });

        // An exchange flag of Y selects user type E; if login info is missing, the previous value
        // is kept.
        if (EsSPHelper.getLoginInfo() != null && EsSPHelper.getLoginInfo().getData() != null) {
            String isExchange = EsSPHelper.getLoginInfo().getData().getExchangeUser();
            if (!TextUtils.isEmpty(isExchange) && isExchange.equals("Y"))
                userType = "E";
            else userType = "";
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public int getContentView() {
        return R.layout.my_msg_fragment;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void OnGetDetailClick(String NoticeId) {
        // Called by the adapter with the message id, which is sent as the notice id; the reply
        // goes to msgDetailCallback.
        MsgDetailReqBean msgDetailReqBean = new MsgDetailReqBean();
        msgDetailReqBean.setNoticeId(NoticeId);
        HttpInterface.getInstance().getMsgDetail("Bearer " + EsSPHelper.getToken(), msgDetailReqBean, msgDetailCallback);
    }

    public void refreshList() {

        // Reads the login info at call time, so a changed exchange flag applies to the next
        // request.
        if (EsSPHelper.getLoginInfo() != null && EsSPHelper.getLoginInfo().getData() != null) {

            String isExchange = EsSPHelper.getLoginInfo().getData().getExchangeUser();
            if (!TextUtils.isEmpty(isExchange) && isExchange.equals("Y"))
                userType = "E";
            else userType = "";
        }

        myMsgReqBean.setPage(currentPage + "");
        myMsgReqBean.setPer_page("12");
        myMsgReqBean.setUserType(userType);
        // Null before initView has run, in which case only the request fields are updated.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void setEmptyRlPosition(int with, int type) {

        // Centres a 380 dp block vertically on the whole screen. For example, with a 2340 px
        // screen and 380 dp = 1140 px at density 3, the top margin is (2340 − 1140) / 2 = 600 px.
        int H = ScreenUtils.getScreenHeight();
        int rlH = ConvertUtils.dp2px(380);
        int mTopMargin = (H - rlH) / 2;
        if (emptyRl != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyRl.getLayoutParams();
            lp.topMargin = mTopMargin;
            emptyRl.setLayoutParams(lp);
        }
    }
}
