/*
 * A web-page toolbar that inflates a fixed layout of icon-font buttons and titles, hides them all,
 * then shows and wires only those a ToolBarBeans setting asks for. setToolBarSetting is the main
 * entry: it clears the texts and then calls the per-button setters in order. One or two
 * WebViewRefreshHandle objects stand for the pages behind the bar; mNowHandle tracks the visible
 * one and receives back and edit calls, while the left and right titles switch between the two
 * pages. Colours in the setting arrive as "r, g, b, alpha" strings and go through StringToColor.
 */
package com.example.myzce.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.example.myzce.R;
import com.example.myzce.data.RedDotBarBeans;
import com.example.myzce.data.ToolBarBeans;
import com.example.myzce.library.popupwindow.CustomBottomDialog;
import com.example.myzce.library.popupwindow.CustomItem;
import com.example.myzce.library.popupwindow.OnItemClickListener;
import com.example.myzce.ui.widget.BadgeView;
import com.example.myzce.utils.AppManager;
import com.example.myzce.utils.AppRoutingTable;

import java.util.List;

public class BaseWebToolBar extends Toolbar  {
    /**
     * Extra pixels added on every side of the back button's hit area by expandTouchArea.
     */
    private int mTouchArea = 50;
    private Context mContext = null;
    private TextView mGoBackBtn;
    private TextView mClostBtn;
    private TextView mStarBtn;
    private TextView mShareButton;
    private TextView mTxtMiddleTitle;
    private TextView mTxtLeftTitle;
    private TextView mTxtRightTitle;
    private TextView mEditBtn;
    private TextView mMenuBtn;
    private Typeface tf = null;
    private View mToolBarView = null;
    private View mBottomLine = null;
    /**
     * Edit state passed to callEditJs; the edit button's click turns it false after its first use,
     * and SetToolEidt sets it back to true.
     */
    private boolean IsEdit = true;
    /**
     * Turns the back arrow white; set only from a setting with background type 1 and never reset
     * to false here, so later settings keep the white arrow.
     */
    private boolean IsBkBlue = false;
    /**
     * Tracks whether the menu dialog is showing, so each menu click alternates between show and
     * cancel.
     */
    private boolean IsMenu = false;
    CustomBottomDialog dialog= null;
    boolean IsInit = true;
    private BadgeView leftRedDotView = null;
    private BadgeView rightRedDotView = null;

    /**
     * Handles for the first and second pages; mNowHandle points at whichever page was last made
     * visible.
     */
    private WebViewRefreshHandle mFirstHandle;
    private WebViewRefreshHandle mSecHandle;
    private WebViewRefreshHandle mNowHandle;

    public BaseWebToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Callbacks the toolbar uses to drive a page: switch its visibility, load a URL, run the
     * page's edit script and try a back step, where goback returning false means no history was
     * left.
     */
    public interface WebViewRefreshHandle
    {
        void updateIndex();
        void setVisible(int visibility);
        void loadUrl(String url);
        void callEditJs(boolean IsEdit);
        boolean goback();
    }

    public BaseWebToolBar(Context context){
        this(context, null);
    }

    public BaseWebToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; views are found inside the inflated layout, so the inflate call
     * must come first, and every view starts hidden until a setter shows it.
     */
    private void init(Context context) {
        mContext = context;
        mToolBarView = LayoutInflater.from(context)
                .inflate(R.layout.item_web_bar, this);
        mGoBackBtn = findViewById(R.id.action_bar_goback);
        mClostBtn = findViewById(R.id.action_bar_close);
        mTxtLeftTitle = findViewById(R.id.action_bar_lefttitle);
        mTxtMiddleTitle = findViewById(R.id.action_bar_title);
        mTxtRightTitle = findViewById(R.id.action_bar_righttitle);
        mStarBtn = findViewById(R.id.action_bar_star);
        mShareButton = findViewById(R.id.action_bar_share);
        mMenuBtn = findViewById(R.id.action_bar_menu);
        mEditBtn =findViewById(R.id.action_bar_edit);
        mBottomLine=findViewById(R.id.bottomline);
        mGoBackBtn.setVisibility(View.GONE);
        mClostBtn.setVisibility(View.GONE);
        mTxtLeftTitle.setVisibility(View.GONE);
        mTxtMiddleTitle.setVisibility(View.GONE);
        mTxtRightTitle.setVisibility(View.GONE);
        mStarBtn.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);
        mMenuBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.GONE);
        mBottomLine.setVisibility(View.GONE);

        // Buttons get their text from string resources drawn with this icon font, so each setter
        // applies tf before setting text.
        tf = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");

        setWillNotDraw(false);

        // Red dots start disabled and are turned on only by setRedDotVisibility for index 0 or 1.
        leftRedDotView = new BadgeView(mContext)
                .setBadgeType(0)
                .setBadgeOverlap(false)
                .setBadgeMargins(10,0,0,0);

        leftRedDotView.bindToTargetView(mTxtLeftTitle);

        leftRedDotView.setBadgeEnable(false);

        rightRedDotView =new BadgeView(mContext)
                .setBadgeType(0)
                .setBadgeOverlap(false)
                .setBadgeMargins(10,0,0,0);

        rightRedDotView.bindToTargetView(mTxtRightTitle);
        rightRedDotView.setBadgeEnable(false);
    }


    /**
     * Only texts are emptied; visibility and click listeners stay as they were, so views shown by
     * an earlier setting remain visible.
     */
    void Clear() {
        mGoBackBtn.setText("");
        mClostBtn.setText("");
        mTxtLeftTitle.setText("");
        mTxtMiddleTitle.setText("");
        mTxtRightTitle.setText("");
        mStarBtn.setText("");
        mShareButton.setText("");
        mMenuBtn.setText("");
        mEditBtn.setText("");
    }

    /**
     * setShareButton attaches no click listener, so callers reach the share view through this
     * getter to wire it.
     */
    public TextView getShareButton() {
        return mShareButton;
    }

    /**
     * IsBkBlue must be set before setGoBack, which reads it to pick the arrow colour. The
     * right-part code chooses one button: 1 edit, 2 finish, 3 share, and edit and finish both use
     * the same view. With IsFull true, the bar background is left unchanged.
     */
    public void setToolBarSetting(ToolBarBeans mToolBarBeans,boolean IsFull) {
        Clear();
        if (mToolBarBeans.getBackType() == 1)
            IsBkBlue = true;
        List<ToolBarBeans.Title> mlist = mToolBarBeans.getTitle();
        setGoBack();
        setCloseBtn(mToolBarBeans.getShowCloseButton());
        setStarBtn(mToolBarBeans.getShowLeftButtonOfRightPart()==1);
        setEditBtn(mToolBarBeans.getShowRightButtonOfRightPart()==1);
        setShareButton(mToolBarBeans.getShowRightButtonOfRightPart()==3);
        setFinishBtn(mToolBarBeans.getShowRightButtonOfRightPart()==2);
        if (mlist != null)
            SetTitle(mToolBarBeans.getTitle());
        setMenuBtn(mToolBarBeans.getMenu());
        SetBottomLine(mToolBarBeans.getShowBottomLine());
        if(!IsFull)
            mToolBarView.setBackgroundColor(StringToColor(mToolBarBeans.getBackground().getBgColor()));
        IsInit = false;
    }

    /**
     * Only shows the line; passing false leaves a line shown by an earlier setting visible.
     */
    public void SetBottomLine(boolean IsShow){
        if(IsShow)
            mBottomLine.setVisibility(VISIBLE);
    }

    /**
     * The back button is always shown. On click, the current page gets first chance to go back,
     * and the activity is finished only when there is no handle or goback returns false.
     */
    public void setGoBack() {
        expandTouchArea(mGoBackBtn, mTouchArea);
        mGoBackBtn.setTypeface(tf);
        mGoBackBtn.setVisibility(View.VISIBLE);
        mGoBackBtn.setText(R.string.action_bar_goback);
        if (IsBkBlue) {
            int color = ContextCompat.getColor(mContext, R.color.white);
            mGoBackBtn.setTextColor(color);
        }
        mGoBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mNowHandle!=null){
                    if(!mNowHandle.goback()){
                        Activity mActivity = AppManager.getActivityByContext(mContext);
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                }else{
                    Activity mActivity = AppManager.getActivityByContext(mContext);
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * true makes the arrow and middle title white; false restores the accent-coloured arrow and a
     * black title.
     */
    public void scrollChangeToolbar(boolean IsChange) {
        if (IsChange) {
            int color = ContextCompat.getColor(mContext, R.color.white);
            int white = ContextCompat.getColor(mContext, R.color.white);
            mGoBackBtn.setTextColor(color);
            mTxtMiddleTitle.setTextColor(white);
        } else {
            int blue = ContextCompat.getColor(mContext, R.color.TabPressBackColor);
            int black = ContextCompat.getColor(mContext, R.color.black);
            mGoBackBtn.setTextColor(blue);
            mTxtMiddleTitle.setTextColor(black);
        }
    }

    public void SetColorChange(int t) {
    }

    /**
     * One title fills the middle slot and two fill the left and right tabs; any other count shows
     * no title.
     */
    public void SetTitle(List<ToolBarBeans.Title> mToolBarBeans) {

        if (mToolBarBeans.size() == 1) {
            setMainTitle(mToolBarBeans.get(0));
        } else if (mToolBarBeans.size() == 2) {
            setLeftTitle(mToolBarBeans.get(0));
            setRightTitle(mToolBarBeans.get(1));
        }
    }

    /**
     * The index string must parse as an integer, otherwise parseInt throws NumberFormatException;
     * values other than 0 and 1 change nothing.
     */
    public void setRedDotVisibility(RedDotBarBeans bean){
        int index = Integer.parseInt(bean.getIndex());
        if(index==0){
            leftRedDotView.setBadgeEnable(true);
        }
        if(index==1){
            rightRedDotView.setBadgeEnable(true);
        }
    }

    public void cancelLeftRedDot(){
        leftRedDotView.setBadgeEnable(false);
    }

    public void cancelRightRedDot(){
        rightRedDotView.setBadgeEnable(false);
    }

    /**
     * The first handle starts as the current page; shandle may be null when the page has a single
     * title.
     */
    public void setWebViewRefreshHandle(WebViewRefreshHandle fhandle,WebViewRefreshHandle shandle) {
        mFirstHandle=fhandle;
        mSecHandle=shandle;
        mNowHandle=fhandle;
    }

    public void setCloseBtn(boolean IsShow) {
        if (IsShow) {
            mClostBtn.setTypeface(tf);
            mClostBtn.setVisibility(View.VISIBLE);
            mClostBtn.setText(R.string.action_bar_close);
            mClostBtn.getPaint().setFakeBoldText(true);
            mClostBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity mActivity = AppManager.getActivityByContext(mContext);
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * Tab switching happens only when the title has a URL and both handles are set. Both colours
     * come from this left title's bean, so the right tab takes the left bean's normal colour.
     */
    public void setLeftTitle(final ToolBarBeans.Title mToolBarBean) {
        mTxtLeftTitle.setTypeface(tf);
        mTxtLeftTitle.setVisibility(View.VISIBLE);
        mTxtLeftTitle.setText(mToolBarBean.getTitle());
        mTxtLeftTitle.getPaint().setFakeBoldText(true);
        mTxtLeftTitle.setTextColor(StringToColor(mToolBarBean.getChosenFontColor()));
        mTxtLeftTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mToolBarBean.getUrl()!=null){
                    if(mNowHandle!=null && mSecHandle!=null){
                        mFirstHandle.setVisible(VISIBLE);
                        mSecHandle.setVisible(GONE);
                        mNowHandle=mFirstHandle;
                        mTxtLeftTitle.setTextColor(StringToColor(mToolBarBean.getChosenFontColor()));
                        mTxtRightTitle.setTextColor(StringToColor(mToolBarBean.getNormalFontColor()));
                        cancelLeftRedDot();
                    }
                }
            }
        });
    }

    /**
     * Plain-text variant that uses the theme title colour instead of bean colours and sets no
     * click listener.
     */
    public void setMainTitle(String title) {
        mTxtMiddleTitle.setTypeface(tf);
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.getPaint().setFakeBoldText(true);
        mTxtMiddleTitle.setTextColor(getResources().getColor(R.color.toolbarTitleColor));
        mTxtMiddleTitle.setText(title);
    }

    public void setEditTitle(String title,final OnClickListener ClickListener) {
        mEditBtn.setTypeface(tf);
        mEditBtn.setVisibility(View.VISIBLE);
        int color = ContextCompat.getColor(mContext, R.color.TabPressBackColor);
        mEditBtn.setTextColor(color);
        mEditBtn.setText(title);
        mEditBtn.getPaint().setFakeBoldText(true);
        mEditBtn.setOnClickListener(ClickListener);
    }

    public TextView getEditTitle() {
        return mEditBtn;
    }

    /**
     * The start colour follows getIsChosen; a click only recolours to the chosen colour and
     * switches no page.
     */
    public void setMainTitle(final ToolBarBeans.Title mToolBarBean) {
        mTxtMiddleTitle.setTypeface(tf);
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.setText(mToolBarBean.getTitle());
        mTxtMiddleTitle.getPaint().setFakeBoldText(true);
        if (mToolBarBean.getIsChosen()) {
            mTxtMiddleTitle.setTextColor(StringToColor(mToolBarBean.getChosenFontColor()));
        }else{
            mTxtMiddleTitle.setTextColor(StringToColor(mToolBarBean.getNormalFontColor()));
        }
        mTxtMiddleTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTxtMiddleTitle.setTextColor(StringToColor(mToolBarBean.getChosenFontColor()));
            }
        });
    }

    /**
     * mSecHandle is dereferenced directly, so setWebViewRefreshHandle must have supplied a second
     * handle before a two-title setting arrives. The second page is loaded at once, before it is
     * shown, so switching to it later only changes visibility.
     */
    public void setRightTitle(final ToolBarBeans.Title mToolBarBean) {
        mTxtRightTitle.setTypeface(tf);
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setText(mToolBarBean.getTitle());
        mTxtRightTitle.getPaint().setFakeBoldText(true);
        mSecHandle.loadUrl(mToolBarBean.getUrl());
        mTxtRightTitle.setTextColor(StringToColor(mToolBarBean.getNormalFontColor()));
        mTxtRightTitle.setOnClickListener(view -> {
            if(mToolBarBean.getUrl()!=null){
                if(mSecHandle!=null){
                    mFirstHandle.setVisible(GONE);
                    mSecHandle.setVisible(VISIBLE);
                    mNowHandle=mSecHandle;
                    mTxtRightTitle.setTextColor(StringToColor(mToolBarBean.getChosenFontColor()));
                    mTxtLeftTitle.setTextColor(StringToColor(mToolBarBean.getNormalFontColor()));
                    cancelRightRedDot();
                }
            }
        });
    }

    //收藏功能
    public void setStarBtn(boolean IsShow) {
        if (IsShow) {
            mStarBtn.setTypeface(tf);
            mStarBtn.setVisibility(View.VISIBLE);
            mStarBtn.setText(R.string.action_bar_star);
        }
    }

    //分享功能
    public void setShareButton(boolean IsShow) {
        if (IsShow) {
            mShareButton.setTypeface(tf);
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setText(R.string.action_bar_share);
        }
    }

    /**
     * The first click passes true to callEditJs and relabels the button as "edit over"; later
     * clicks pass false and keep the label, until SetToolEidt restores both.
     */
    public void setEditBtn(boolean IsShow) {
        if (IsShow) {
            mEditBtn.setTypeface(tf);
            mEditBtn.setVisibility(View.VISIBLE);
            mEditBtn.setText(R.string.action_bar_edit);
            mEditBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNowHandle!=null)
                        mNowHandle.callEditJs(IsEdit);
                    if(IsEdit){//启动编辑
                        mEditBtn.setText(R.string.action_bar_edit_over);
                        IsEdit = !IsEdit;
                        return;
                    }
                }
            });
        }
    }

    /**
     * Same view as the edit button but started in the "edit over" label; clicks pass the current
     * IsEdit without changing it.
     */
    public void setFinishBtn(boolean IsShow) {
        if (IsShow) {
            mEditBtn.setTypeface(tf);
            mEditBtn.setVisibility(View.VISIBLE);
            mEditBtn.setText(R.string.action_bar_edit_over);
            mEditBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mNowHandle!=null)
                        mNowHandle.callEditJs(IsEdit);
                }
            });
        }
    }

    /**
     * Returns the edit button to its start state, so the next edit click passes true again.
     */
    public void SetToolEidt() {
        IsEdit = true;
        mEditBtn.setTypeface(tf);
        mEditBtn.setVisibility(View.VISIBLE);
        mEditBtn.setText(R.string.action_bar_edit);
        IsEdit = true;
    }

    /**
     * A null or empty menu leaves the menu button hidden. The dialog is built only once, so later
     * calls with a different menu list keep the first list's items.
     */
    public void setMenuBtn(final List<ToolBarBeans.Menu> mMenu) {
        if (mMenu == null)
            return;
        if (mMenu.size() > 0) {
            if(dialog==null){
                dialog = new CustomBottomDialog(mContext)
                        .layout(1)
                        .orientation(1)
                        .inflateMenu(R.menu.menu_share, mMenu, new OnItemClickListener() {
                            @Override
                            public void click(CustomItem item) {
                                // Each item opens its URL in a new web activity started from the
                                // host activity of this toolbar.
                                AppRoutingTable.startEsWebActivity(AppManager.getActivityByContext(mContext),item.getUrl(),1);
                            }
                        });
            }
            mMenuBtn.setTypeface(tf);
            mMenuBtn.setVisibility(View.VISIBLE);
            mMenuBtn.setText(R.string.action_bar_menu);
            int color = ContextCompat.getColor(mContext, R.color.TabPressBackColor);
            mMenuBtn.setTextColor(color);
            mMenuBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!IsMenu) {
                        dialog.show();
                    }else{
                        dialog.cancel();
                    }
                    IsMenu = !IsMenu;
                }
            });
        }
    }

    // Parses "r, g, b, alpha" with alpha in 0..1; empty input gives opaque white
    public int StringToColor(String mstr) {
        // The string must hold four comma-separated parts, or indexing throws. Example: "0, 122,
        // 255, 0.5" gives alpha (int)(0.5 * 255) = 127, so the result is argb(127, 0, 122, 255).
        if (mstr.length() > 0) {
            String[] sArraResult = mstr.split(",");
            Double al = Double.valueOf(sArraResult[3].replaceAll(" ", ""));
            return Color.argb((int) (al * 255), Integer.parseInt(sArraResult[0].replaceAll(" ", "")),
                    Integer.parseInt(sArraResult[1].replaceAll(" ", "")),
                    Integer.parseInt(sArraResult[2].replaceAll(" ", "")));
        }
        return Color.argb(255, 255, 255, 255);
    }

    /**
     * The hit rect is read in a posted runnable, after the parent has laid the view out. With size
     * 50, a hit rect of (0, 0, 100, 80) becomes (-50, -50, 150, 130). A parent holds one
     * TouchDelegate, so a later call on the same parent replaces this one.
     */
    public void expandTouchArea(final View view, final int size) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= size;
                rect.bottom += size;
                rect.left -= size;
                rect.right += size;
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

}
