/*
 * Builds the personal page: a profile header whose collapsed bar fades in as the app bar scrolls,
 * a friend entry with an unread badge, a horizontal function row, and a two-tab pager of child
 * fragments. When the fragment first becomes visible, refreshUrl(true) sends two requests with the
 * stored token. The user-info reply is saved into the shared AppConfig.mUserBeans and drawn by
 * refreshUserInfo, and the reminder reply switches the friend badge. initView must run before
 * either reply arrives, because both replies touch views it binds. The fragment registers on
 * EventBus in initView and unregisters in onDestroy; event action 1003 reloads the message tab
 * and, when logged in, re-uploads the push client ID.
 */
package com.example.myzce.ui.fragment.personalfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.bean.base.PushClientInfo;
import com.example.myzce.R;
import com.example.myzce.app.AppConstant;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.base.BasePagerAdapter;
import com.example.myzce.data.GetuiCidReqBean;
import com.example.myzce.data.GetuiCidRspBean;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.MsgRemindBeans;
import com.example.myzce.data.UserBeans;
import com.example.myzce.data.UserData;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.library.callback.AppBarStateChangeListener;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.library.image.ImageSelectorUtils;
import com.example.myzce.library.image.XCRoundImageView;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.widget.BadgeView;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;
import com.example.myzce.utils.EsSPHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazy-loading fragment: the base class decides when onFragmentFirstVisible and
 * onFragmentVisibleChange are called, and this class only reacts to those calls and to EventBus
 * events.
 */
public class PersonalFragment extends BaseLazyFragment {
    private static final String TAG = "PersonalFragment";
    /**
     * Set in onAttach and cleared in onDetach, so a null value tells late network callbacks that
     * the fragment is no longer attached.
     */
    private MainActivity mActivity;
    private View mParentView = null;
    private TextView mPersonalSetting = null;
    private XCRoundImageView mPersonImage = null;
    private TextView mExchangePersonName = null;
    private TextView mPersonName = null;
    private ImageView mFriendImage = null;
    private TextView mFriendText = null;

    private View mFriendLayout = null;

    private ViewPager msgViewPager;
    private ArrayList<Fragment> fragments;

    /**
     * Starts disabled, is turned on or off by the reminder reply in refreshUrl, and is turned off
     * locally when the friend entry is tapped.
     */
    private BadgeView mFriendBadgeView = null;
    private TabLayout mTabLayout = null;
    /**
     * Index i holds the title for fragments.get(i), because initFragments appends both lists in
     * the same order.
     */
    private ArrayList<String> mTabTitle = new ArrayList<>();
    private Typeface tf = null;
    /**
     * Position of the selected tab, so makeTabView can draw tab 0 as selected at startup.
     */
    private int mTabCurPosition = 0;
    ImageSelectorUtils mImgUtils = new ImageSelectorUtils();

    private View mRecyclerLayout = null;
    private RecyclerView mRecyclerView;
    private PersonItemAdapter mAdapter;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Becomes true after the first onFragmentVisibleChange call, which is swallowed because
     * onFragmentFirstVisible already does the first load.
     */
    private boolean isFirst = false;

    private AppBarLayout appBarLayout;
    private RelativeLayout collapsedRl;
    private TextView collapsedBarUserName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mActivity) {
            // Clearing the reference lets the user-info callback skip drawing into a detached
            // fragment.
            mActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears the visible hint before the base class runs its creation, so the fragment starts
        // out counted as hidden.
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView; the guard avoids unregistering a subscriber
        // that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The first call only arms the flag, so only later changes to visible reload data with
        // isFirst false.
        if (!isFirst) {
            isFirst = true;
            return;
        }
        if (isVisible) {
            refreshUrl(false);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        refreshUrl(true);
    }

    @Override
    public void initView(final View view) {
        // EventBus throws if a subscriber registers twice, so a rebuilt view must not register the
        // same instance again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mParentView = view;
        // Icon font shared by the settings glyph and the collapsed-bar user name.
        tf = Typeface.createFromAsset(mActivity.getAssets(), "iconfont.ttf");
        collapsedBarUserName = view.findViewById(R.id.collapsed_user_name);
        collapsedBarUserName.getPaint().setFakeBoldText(true);

        mPersonalSetting = view.findViewById(R.id.personal_setting);
        collapsedRl = view.findViewById(R.id.collapsed_rl);
        appBarLayout = view.findViewById(R.id.app_bar);

        mPersonImage = (XCRoundImageView) view.findViewById(R.id.personal_pic);
        mExchangePersonName = view.findViewById(R.id.exchange_personal_name);
        mPersonName = (TextView) view.findViewById(R.id.personal_name);

        mRecyclerLayout = view.findViewById(R.id.recycler_layout);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager showLayoutManager = new LinearLayoutManager(mActivity);
        showLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(showLayoutManager);
        // Caps fling speed at 10000 pixels per second through the reflective helper at the end of
        // the class.
        setMaxFlingVelocity(mRecyclerView, 10000);

        mPersonalSetting.setTypeface(tf);
        mPersonalSetting.setText(R.string.action_bar_setting);

        mPersonalSetting.setTypeface(tf);
        mPersonalSetting.setText(R.string.action_bar_setting);
        mPersonalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRoutingTable.startSystemnActivity(mActivity);
            }
        });

        mPersonImage.setImageResource(R.drawable.me);
        mPersonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRoutingTable.startPersonnalActivity(mActivity);
            }
        });

        mFriendLayout = view.findViewById(R.id.friend_layout);
        // Stays invisible until refreshUserInfo finds an exchange user; for other users it becomes
        // GONE.
        mFriendLayout.setVisibility(View.INVISIBLE);

        mFriendImage = (ImageView) view.findViewById(R.id.friend_view);
        mFriendText = (TextView) view.findViewById(R.id.friend_text);
        mFriendText.getPaint().setFakeBoldText(true);

        mFriendBadgeView = new BadgeView(getContext());
        // Badge sits beside the friend label without overlapping it, 10 pixels to the left, and
        // stays hidden until the reminder request reports something new.
        mFriendBadgeView.setBadgeType(0)
                .setBadgeOverlap(false)
                .setBadgeMargins(10, 0, 0, 0);
        mFriendBadgeView.bindToTargetView(mFriendText);
        mFriendBadgeView.setBadgeEnable(false);

        mFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the badge at once on tap, before the web page opens, without waiting for a
                // new reminder reply.
                mFriendBadgeView.setBadgeEnable(false);
                AppRoutingTable.startEsWebActivity(mActivity, AppConstant.FriendUrl, 1);
            }
        });

        Drawable drawable = getResources().getDrawable(R.drawable.friends);
        mFriendImage.setImageDrawable(drawable);
        // Must follow the assignment of mParentView, because initFragments looks up the pager and
        // tabs through it.
        initFragments();

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                int contentShowHeight = Math.abs(i); // 内容显示区域高度 = abs(偏移量)
                // Maps the collapse offset to opacity, reaching full opacity at 100 pixels; for
                // example, an offset of -40 gives 40*255/100 = 102, and any offset of 100 or more
                // is clamped to 255.
                int alpha = contentShowHeight * 255 / 100;
                if (alpha > 255) {
                    alpha = 255;
                }
                // The bar background (white) and the user name (black) share one alpha, so both
                // fade in together as the header collapses.
                collapsedRl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                collapsedBarUserName.setTextColor(Color.argb(alpha, 0, 0, 0));

                // Records the app bar height only once, on the first offset callback after layout,
                // while it is still zero.
                if (appbarHeight == 0)
                    appbarHeight = appBarLayout.getHeight();
            }
        });
    }

    /**
     * Creates the message and video children, binds them to the pager, and puts a custom view on
     * each tab; setupWithViewPager must come before the loop, because it creates the tabs that
     * getTabAt returns.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        MyMsgFragment myMsgFragment = new MyMsgFragment();
        fragments.add(myMsgFragment);
        fragments.add(new MyVideoFragment());
        mTabTitle.add(getString(R.string.msg_tab_title));
        mTabTitle.add(getString(R.string.video_tab_title));
        msgViewPager = mParentView.findViewById(R.id.msg_view_pager);
        msgViewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), fragments));
        mTabLayout = mParentView.findViewById(R.id.msg_tab_layout);
        // The built-in indicator is hidden because selection is drawn by the custom view's
        // rectangle in makeTabView.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setupWithViewPager(msgViewPager);
        for (int i = 0; i < fragments.size(); i++) {
            mTabLayout.getTabAt(i).setCustomView(makeTabView(i, i == mTabCurPosition));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before redrawing so a later rebuild of the tabs keeps the right one
                // selected.
                mTabCurPosition = tab.getPosition();
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Delivered on the main thread, so the list refresh and view work inside are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(MessageEvent event) {
        if (event.getAction() == 1003) {
            ((MyMsgFragment) fragments.get(0)).refreshList();

            // 收到该事件时，登录状态下重新上传个推 CID
            if (AppConfig.getLogin())
                sendGetuiCid();
        }
    }

    /**
     * Uploads the push client ID with the login access token as a Bearer header, and returns early
     * if either the saved login or the push info is absent.
     */
    private void sendGetuiCid() {
        LoginRspBeans loginInfo = EsSPHelper.getLoginInfo();
        PushClientInfo push = EsDataApi.getPushInfo();
        if (loginInfo == null || push == null) {
            return;
        }

        UserData loginData = loginInfo.getData();
        GetuiCidReqBean reqBean = new GetuiCidReqBean();
        reqBean.setCIDCode(push.getCID());
        reqBean.setPhoneVersion("android");
        String token = loginData.getAccessToken();
        String bearerToken = "Bearer " + token; // 拼接 Bearer 前缀

        Callback<GetuiCidRspBean> getuicallback = new Callback<GetuiCidRspBean>() {
            @Override
            public void onResponse(Call<GetuiCidRspBean> call, Response<GetuiCidRspBean> response) {
                // The reply is only logged, and a failed upload is ignored, so nothing retries
                // until the next 1003 event.
                if (response.body() != null) {
                    Log.d(TAG, "msg: " + response.body().getData());
                }
                return;
            }

            @Override
            public void onFailure(Call<GetuiCidRspBean> call, Throwable throwable) {
            }
        };
        HttpInterface.getInstance().uploadCid(bearerToken, reqBean, getuicallback);
    }

    /**
     * Inflates a tab view against mTabLayout for layout parameters without attaching it; selected
     * tabs get the title color and a colored rectangle, while unselected tabs get the hint color
     * and no rectangle.
     */
    private View makeTabView(int num, boolean IsSelect) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_me_tabitem, mTabLayout, false);
        TextView title_tv = view.findViewById(R.id.tab_title);
        TextView rect_tv = view.findViewById(R.id.tab_rect);

        title_tv.getPaint().setFakeBoldText(true);
        title_tv.setText(mTabTitle.get(num));
        title_tv.setText(mTabTitle.get(num));

        if (IsSelect) {
            int ContactsPressBackGround = getContext().getColor(R.color.TabPressBackColor);
            title_tv.setTextColor(getContext().getColor(R.color.toolbarTitleColor));
            rect_tv.setBackgroundColor(ContactsPressBackGround);
        } else {
            title_tv.setTextColor(getContext().getColor(R.color.SearchHintColor));
            rect_tv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Rebuilds a tab's custom view for its new state, and does nothing for a null tab or a tab
     * without a custom view.
     */
    private void updateTabView(TabLayout.Tab tab, boolean IsSelect) {
        if (tab == null)
            return;

        int position = tab.getPosition();

        if (mTabLayout.getTabAt(position) != null) {
            View nowView = mTabLayout.getTabAt(position).getCustomView();
            if (nowView != null) {
                // The old view is detached from its container first, so the freshly inflated view
                // replaces it without leaving it in the tab's layout.
                ViewParent parent = nowView.getParent();

                if (parent != null) {
                    ViewGroup parentViewGroup = (ViewGroup) parent;
                    parentViewGroup.removeView(nowView);
                }

                View view = makeTabView(position, IsSelect);
                tab.setCustomView(view);
            }
        }
    }

    /**
     * Draws the cached AppConfig.mUserBeans data, and does nothing when logged out or when no data
     * is cached.
     */
    public void refreshUserInfo(boolean isFirst) {
        if (!AppConfig.getLogin())
            return;

        if (AppConfig.mUserBeans.getData() == null)
            return;

        // A null user name skips all name and layout changes, but the avatar below is still
        // loaded.
        if (AppConfig.mUserBeans.getData().getUserName() != null) {
            if (AppConfig.mUserBeans.getData().getExchangeUser() != null) {
                // Only an exact, case-sensitive "Y" shows the exchange layout; any other value
                // takes the plain-name branch.
                if (AppConfig.mUserBeans.getData().getExchangeUser().compareTo("Y") == 0) {
                    mPersonName.setVisibility(View.INVISIBLE);
                    mExchangePersonName.setVisibility(View.VISIBLE);

                    mExchangePersonName.getPaint().setFakeBoldText(true);
                    mExchangePersonName.setText(AppConfig.mUserBeans.getData().getUserName());

                    collapsedBarUserName.setTypeface(tf);
                    collapsedBarUserName.setText(AppConfig.mUserBeans.getData().getUserName());

                    mFriendLayout.setVisibility(View.VISIBLE);
                    mRecyclerLayout.setVisibility(View.VISIBLE);

                    // Rows are shown only when getFunctionList is non-null; with null, the row
                    // stays visible but keeps its previous adapter.
                    List arrayList;
                    arrayList = AppConfig.mUserBeans.getData().getFunctionList();
                    if (arrayList != null) {
                        // With more than five functions, the row scrolls, so a hint arrow is shown
                        // at the start; with five or fewer, neither arrow nor scroll listener is
                        // set.
                        if (arrayList.size() > 5) { // 当设置大于5个模块时显示左右滑标
                            mLeftArrow = mParentView.findViewById(R.id.left_arrow);
                            mRightArrow = mParentView.findViewById(R.id.right_arrow);
                            mLeftArrow.setImageResource(R.drawable.right_arrow);
                            mRightArrow.setImageResource(R.drawable.left_arrow);
                            mLeftArrow.setVisibility(View.VISIBLE);
                            mRightArrow.setVisibility(View.GONE);

                            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                // Direction of the most recent scroll step, read when scrolling
                                // stops to tell a rightward end from a leftward return.
                                boolean isSlidingToLast = false;

                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);

                                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    // 当不滚动时
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        //获取最后一个完全显示的ItemPosition
                                        int lastChildPosition = manager.findLastCompletelyVisibleItemPosition();
                                        int totalItemCount = manager.getItemCount();

                                        // 判断是否滚动到底
                                        if (lastChildPosition == (totalItemCount - 1) && isSlidingToLast) {
                                            mRightArrow.setVisibility(View.VISIBLE);
                                            mLeftArrow.setVisibility(View.INVISIBLE);
                                        } else {
                                            // 判断是否滚动到顶部
                                            if (lastChildPosition == 4){
                                                mRightArrow.setVisibility(View.INVISIBLE);
                                                mLeftArrow.setVisibility(View.VISIBLE);
                                            } else {
                                                mRightArrow.setVisibility(View.VISIBLE);
                                                mLeftArrow.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    // 大于0表示，正在向右滚动
                                    if (dx > 0) {
                                        // Any rightward step sets the flag, and a zero or leftward
                                        // step clears it, so only the final step before stopping
                                        // counts.
                                        isSlidingToLast = true;
                                    } else {
                                        isSlidingToLast = false;
                                    }
                                }
                            });
                        }

                        // The adapter gets positions 0..n-1 mapped to the list entries in order;
                        // an empty list yields an empty map and an empty row.
                        HashMap map = new HashMap<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            map.put(i, arrayList.get(i));
                        }

                        // A new adapter is made on every refresh, replacing the previous one and
                        // its items.
                        mAdapter = new PersonItemAdapter(mContext, mActivity, map);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } else {
                    mExchangePersonName.setVisibility(View.INVISIBLE);
                    mPersonName.setVisibility(View.VISIBLE);
                    mFriendLayout.setVisibility(View.GONE);
                    mRecyclerLayout.setVisibility(View.GONE);

                    mPersonName.getPaint().setFakeBoldText(true);
                    mPersonName.setText(AppConfig.mUserBeans.getData().getUserName());
                    collapsedBarUserName.setTypeface(tf);
                    collapsedBarUserName.setText(AppConfig.mUserBeans.getData().getUserName());
                }
            } else { //兼容不显示usertype的情况
                mExchangePersonName.setVisibility(View.INVISIBLE);
                mPersonName.setVisibility(View.VISIBLE);
                mFriendLayout.setVisibility(View.GONE);
                mRecyclerLayout.setVisibility(View.GONE);

                mPersonName.getPaint().setFakeBoldText(true);
                mPersonName.setText(AppConfig.mUserBeans.getData().getUserName());
                collapsedBarUserName.setTypeface(tf);
                collapsedBarUserName.setText(AppConfig.mUserBeans.getData().getUserName());
            }
        }

        // Glide binds the load to this fragment's lifecycle, so it is dropped if the fragment goes
        // away.
        if (AppConfig.mUserBeans.getData().getHeadUrl() != null)
            Glide.with(this)
                    .load(AppConfig.mUserBeans.getData().getHeadUrl())
                    .into(mPersonImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);

        List<LocalMedia> selectList = new ArrayList<>();

        if (188 == requestCode) {// 图片选择
            selectList = PictureSelector.obtainMultipleResult(data);

            // Only the first picked image is used; its compressed file path goes to updateHeadImg
            // together with the avatar view.
            if (selectList.size() > 0) {
                mImgUtils.updateHeadImg(mActivity, selectList.get(0).getCompressPath(), mPersonImage, null);
            }
        } else if (100 == requestCode) {
            refreshUserInfo(false);
        }
    }

    /**
     * Category sent with the reminder request to ask about friend-feed messages.
     */
    public final String MSG_REMIND_FRIEND = "Friend"; // 朋友圈消息类

    /**
     * Starts two independent requests with the saved token; neither waits for the other, and their
     * replies can arrive in either order.
     */
    public void refreshUrl(final boolean isFirst) {
        Callback<UserBeans> htmlcallback = new Callback<UserBeans>() {
            @Override
            public void onResponse(Call<UserBeans> call, Response<UserBeans> response) {
                if (response.body() != null) {
                    // A null body or a non-zero code does nothing, so the previous cached data and
                    // views stay as they were.
                    int retCode = response.body().getCode();
                    if (retCode == 0) {
                        // The data is cached even when the fragment is detached, so a later
                        // refreshUserInfo or onActivityResult can draw it.
                        AppConfig.mUserBeans.setData(response.body().getData());
                        // A fragment detached before the answer keeps the data and draws nothing.
                        if (mActivity != null) {
                            refreshUserInfo(isFirst);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<UserBeans> call, Throwable throwable) {
                // Any transport failure shows an error dialog with a fixed title and message.
                AppManager.getAppManager().showErrorDialog(mActivity, "提示", "获取用户信息失败", null);
            }
        };
        HttpInterface.getInstance().requestUserInfo("Bearer " + EsSPHelper.getToken(), htmlcallback);

        Callback<MsgRemindBeans> msgremindcallback = new Callback<MsgRemindBeans>() {
            @Override
            public void onResponse(Call<MsgRemindBeans> call, Response<MsgRemindBeans> response) {
                if (response.body() != null) {
                    // Code 0 turns the badge on and any other code turns it off; a null body
                    // leaves the badge as it is, and a failure is ignored.
                    if (response.body().getCode() == 0)
                        mFriendBadgeView.setBadgeEnable(true);
                    else
                        mFriendBadgeView.setBadgeEnable(false);
                }
            }

            @Override
            public void onFailure(Call<MsgRemindBeans> call, Throwable throwable) {

            }
        };
        HttpInterface.getInstance().getMsgRemind("Bearer " + EsSPHelper.getToken(), MSG_REMIND_FRIEND, msgremindcallback);

    }

    private int appbarHeight = 0;

    // 通过反射修改 RecyclerView 的最大滑动速度
    private void setMaxFlingVelocity(RecyclerView recycleview, int velocity) {
        try {
            // getDeclaredField looks only at the runtime class itself, so on a subclass of
            // RecyclerView the lookup fails and falls into the catch.
            Field field = recycleview.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recycleview, velocity);
        } catch (Exception e) {
            // On any failure, the stack trace is printed and the default fling velocity stays in
            // place.
            e.printStackTrace();
        }
    }
}
