/*
 * A skinnable toolbar view that inflates a fixed layout with a title, two left icon slots and
 * three right icon slots. It fills them first from XML attributes and then from its setter
 * methods, and reports taps to one ToolbarClickListener by view ID. The constructor reads the
 * attributes into string fields before init inflates the layout and initDefaultUI applies them, so
 * that order must be kept. Each layout pass recomputes a title width limit from the toolbar and
 * right-icon widths and re-runs setTitle, which clamps the title view's width to that limit.
 * Background changes go through the skin helper so applySkin can apply them again.
 */
package com.example.myzce.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.myzce.R;
import com.example.myzce.ui.fragment.quotetab.realquote.EsIconTextView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatTextView;

public class EsBaseToolBar extends RelativeLayout implements View.OnClickListener, SkinCompatSupportable {
    /**
     * Title text view. setTitle sets its text and, once a width limit is known, also fixes its
     * width.
     */
    protected SkinCompatTextView mTvTitle;
    protected EsIconTextView mLeftFirstEsIconTextView;
    protected EsIconTextView mLeftSecondEsIconTextView;
    // 右侧 3 个 esIcon 图标
    private EsIconTextView[] mEsIconTextViews = new EsIconTextView[3];
    /**
     * Container of the right icons, looked up in init. onLayout skips its width calculation while
     * this is still null.
     */
    private LinearLayout      mRightIcons;
    /**
     * Number icon switched by ShowIconMultiUserNo. Its width comes off the title limit only while
     * mIsMultiUser is true.
     */
    private EsIconTextView mIconMultiUserNo;
    /**
     * Skin helper for the background. setBackgroundResource and applySkin both check it for null
     * before use.
     */
    private SkinCompatBackgroundHelper mBackgroundTintHelper;
    /**
     * Title width limit in pixels. init sets it to -1, so setTitle leaves the width alone until
     * the first onLayout stores a real value.
     */
    protected float         mTitleMaxWidth;
    private boolean         mIsMultiUser;
    /**
     * Context cast to an Activity in init. The back button set up by setSimpleBack finishes it.
     */
    private Activity mActivity;

    /**
     * Raw XML attribute values, read in the constructor and applied once by initDefaultUI. Each is
     * null when its attribute is absent.
     */
    private String  mTitle;
    private String  mLeftFirstIconID;
    private String  mLeftSecondIconID;
    private String  mRightFirstIconId;
    private String  mRightSecondIconId;
    private String  mRightThirdIconId;

    /**
     * Receiver of icon and title taps. It may be null, in which case onClick drops the event.
     */
    protected ToolbarClickListener mToolbarClickListener;



    /**
     * Callback that receives the clicked view's resource ID, so one listener can serve every slot
     * and the title area.
     */
    public interface ToolbarClickListener{
        void onClick(int id);
    }

    /**
     * Both short constructors delegate to the three-argument one, passing null attributes or a
     * zero default style.
     */
    public EsBaseToolBar(Context context) {this(context, null);}
    public EsBaseToolBar(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public EsBaseToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Load the background tint helper.
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        // Indices 0 to 5 are positions inside R.styleable.EsBaseToolBar. The fields must be filled
        // here before init, because initDefaultUI reads them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EsBaseToolBar);
        mTitle = typedArray.getString(5);
        mLeftFirstIconID = typedArray.getString(0);
        mLeftSecondIconID = typedArray.getString(1);
        mRightFirstIconId = typedArray.getString(2);
        mRightSecondIconId = typedArray.getString(3);
        mRightThirdIconId = typedArray.getString(4);
        // Recycled right after reading, since only the copied strings are used later.
        typedArray.recycle();

        init(context);
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }

    public void setTitle(String title) {
        float textWidth;
        // The width is fixed only once onLayout has set a positive limit; before that the view
        // sizes itself. Example: with a 500 px limit, text measuring 300 px gives width 300, while
        // text measuring 600 px is clamped to 500.
        if (mTitleMaxWidth > 0) {
            // A copy of the title's Paint measures the text with the current font and size,
            // without touching the view's own paint.
            Paint paint = new Paint(mTvTitle.getPaint());
            textWidth = paint.measureText(title);
            if (textWidth > mTitleMaxWidth) {
                mTvTitle.setWidth((int) mTitleMaxWidth);
            } else {
                mTvTitle.setWidth((int) textWidth);
            }
        }

        mTvTitle.setText(title);
    }

    /**
     * 带回退返回的 toolbar
     */
    public void setSimpleBack(String title) {
        setTitle(title);

        // The back button gets its own listener, which replaces this toolbar as listener. Its taps
        // therefore finish the Activity and never reach mToolbarClickListener.
        mLeftFirstEsIconTextView.setVisibility(VISIBLE);
        mLeftFirstEsIconTextView.setText(R.string.es_icon_toolbar_back);
        mLeftFirstEsIconTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mActivity) {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * 只设置左侧 1 个图标
     */
    public void setLeftIcons(int icon) {
        // Takes a resource ID. Taps are forwarded to the ToolbarClickListener through onClick.
        mLeftFirstEsIconTextView.setVisibility(VISIBLE);
        mLeftFirstEsIconTextView.setText(icon);
        mLeftFirstEsIconTextView.setOnClickListener(this);
    }

    /**
     * 同时设置左侧 2 个图标
     */
    public void setLeftIcons(int[] icons) {
        // An empty array changes nothing. A one-element array sets only the first slot and leaves
        // the second as it was, and the second slot is filled only when there are exactly two
        // elements.
        if (icons.length < 1) {
            return;
        }

        mLeftFirstEsIconTextView.setVisibility(VISIBLE);
        mLeftFirstEsIconTextView.setText(icons[0]);
        mLeftFirstEsIconTextView.setOnClickListener(this);

        if (icons.length == 2) {
            mLeftSecondEsIconTextView.setVisibility(VISIBLE);
            mLeftSecondEsIconTextView.setText(icons[1]);
            mLeftSecondEsIconTextView.setOnClickListener(this);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden icons give their space back to the layout.
     */
    public void setLeftIconVisible(boolean isFirst, boolean isSecond) {
        mLeftFirstEsIconTextView.setVisibility(isFirst ? VISIBLE : GONE);
        mLeftSecondEsIconTextView.setVisibility(isSecond ? VISIBLE : GONE);
    }

    public void setRightIconVisible(boolean isFirst, boolean isSecond, boolean isThird) {
        // Indexes the fixed three-slot array, so init must have filled it first.
        mEsIconTextViews[0].setVisibility(isFirst ? VISIBLE : GONE);
        mEsIconTextViews[1].setVisibility(isSecond ? VISIBLE : GONE);
        mEsIconTextViews[2].setVisibility(isThird ? VISIBLE : GONE);
    }

    /**
     * 传递的数组 小于 3 个元素时，右侧只会显示此几个图标的按钮
     */
    public void setRightIcons(int[] icons) {
        // Slots past the array's length are cleared and hidden, and entries past three are
        // ignored. Example: a two-element array shows the first two slots and hides the third.
        for (int i = 0; i < mEsIconTextViews.length; i++) {
            EsIconTextView view = mEsIconTextViews[i];

            if (i < icons.length) {
                view.setOnClickListener(this);
                view.setText(icons[i]);
                view.setVisibility(VISIBLE);
            } else {
                // The text is cleared so a hidden slot keeps no icon from an earlier call.
                view.setText("");
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skipped until init has found the right icon container.
        if (mRightIcons != null) {
            // Example: a 1080 px toolbar with a 120 px icon container gives 1080 - 360 = 720 px.
            // With the number icon shown at 60 px, 660 px is left.
            float titleMaxWidth = getWidth() - mRightIcons.getWidth() * 3;
            if (mIsMultiUser) titleMaxWidth -= mIconMultiUserNo.getWidth();
            // setTitle runs only when the limit changes, so a layout pass that yields the same
            // value leaves the title alone.
            if (mTitleMaxWidth != titleMaxWidth) {
                mTitleMaxWidth = titleMaxWidth;
                // Re-measures the current text against the new limit.
                setTitle(mTvTitle.getText().toString());
            }
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // Tells the skin helper the resource ID so a later applySkin can resolve it for the active
        // skin.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resid);
        }
    }


    //是否显示多用户的时显示序号
    public void ShowIconMultiUserNo(boolean show){
        // Stored for onLayout, which subtracts this icon's width from the title limit. The limit
        // updates on the next layout pass.
        mIsMultiUser = show;
        if(show){
            mIconMultiUserNo.setVisibility(VISIBLE);
        }else{
            mIconMultiUserNo.setVisibility(GONE);
        }
    }

    /**
     * Called from the constructor and protected so subclasses can override it. An override must
     * still inflate the layout and set these fields, since every setter uses them.
     */
    protected void init(Context context) {
        // Inflated with this view as parent, so the layout's children attach directly and the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.es_base_toolbar_view, this);

        mTvTitle = (SkinCompatTextView) findViewById(R.id.toolbar_title);
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.toolbar_ll_title);
        mIconMultiUserNo = (EsIconTextView) findViewById(R.id.toolbar_multi_userNo);
        // The title area reports taps through onClick, the same way the icons do.
        llTitle.setOnClickListener(this);
        mLeftFirstEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_left_first);
        mLeftSecondEsIconTextView = (EsIconTextView) findViewById(R.id.toolbar_left_second);
        mEsIconTextViews[0] = (EsIconTextView) findViewById(R.id.toolbar_right_first);
        mEsIconTextViews[1] = (EsIconTextView) findViewById(R.id.toolbar_right_second);
        mEsIconTextViews[2] = (EsIconTextView) findViewById(R.id.toolbar_right_third);
        mRightIcons = (LinearLayout) findViewById(R.id.toolbar_right_icons);

        // Creating the toolbar with a context that is not an Activity makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;

        mTitleMaxWidth = -1;

        // 系统预定义的，统一初始化
        initDefaultUI();
    }


    private void initDefaultUI() {
        // An absent or empty title leaves the layout's own text in place.
        if (null != mTitle && !mTitle.isEmpty()) {
            mTvTitle.setText(mTitle);
        }

        // Each slot is shown with its attribute text and this toolbar as listener, or hidden when
        // the attribute is null or empty.
        if (null != mLeftFirstIconID && !mLeftFirstIconID.isEmpty()) {
            mLeftFirstEsIconTextView.setVisibility(VISIBLE);
            mLeftFirstEsIconTextView.setText(mLeftFirstIconID);
            mLeftFirstEsIconTextView.setOnClickListener(this);
        } else {
            mLeftFirstEsIconTextView.setVisibility(GONE);
        }

        if (null != mLeftSecondIconID && !mLeftSecondIconID.isEmpty()) {
            mLeftSecondEsIconTextView.setVisibility(VISIBLE);
            mLeftSecondEsIconTextView.setText(mLeftSecondIconID);
            mLeftSecondEsIconTextView.setOnClickListener(this);
        } else {
            mLeftSecondEsIconTextView.setVisibility(GONE);
        }

        if (null != mRightFirstIconId && !mRightFirstIconId.isEmpty()) {
            mEsIconTextViews[0].setVisibility(VISIBLE);
            mEsIconTextViews[0].setText(mRightFirstIconId);
            mEsIconTextViews[0].setOnClickListener(this);
        } else {
            mEsIconTextViews[0].setVisibility(GONE);
        }

        if (null != mRightSecondIconId && !mRightSecondIconId.isEmpty()) {
            mEsIconTextViews[1].setVisibility(VISIBLE);
            mEsIconTextViews[1].setText(mRightSecondIconId);
            mEsIconTextViews[1].setOnClickListener(this);
        } else {
            mEsIconTextViews[1].setVisibility(GONE);
        }

        if (null != mRightThirdIconId && !mRightThirdIconId.isEmpty()) {
            mEsIconTextViews[2].setVisibility(VISIBLE);
            mEsIconTextViews[2].setText(mRightThirdIconId);
            mEsIconTextViews[2].setOnClickListener(this);
        } else {
            mEsIconTextViews[2].setVisibility(GONE);
        }

        // Visibility is set once more, from whether each attribute is non-null, so these two calls
        // decide the final state of all five slots.
        setLeftIconVisible(null != mLeftFirstIconID, null != mLeftSecondIconID);
        setRightIconVisible(null != mRightFirstIconId, null != mRightSecondIconId, null != mRightThirdIconId);
    }

    @Override
    public void onClick(View v) {
        if (null != mToolbarClickListener) {
            // Only the view ID is passed, so listeners tell buttons apart by the IDs defined in
            // the layout.
            mToolbarClickListener.onClick(v.getId());
        }
    }

    public void setToolbarClickListener(ToolbarClickListener listenerListener) {
        // Replaces any earlier listener. Passing null stops taps from being forwarded.
        this.mToolbarClickListener = listenerListener;
    }
}
