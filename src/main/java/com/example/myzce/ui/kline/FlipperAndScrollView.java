/*
 * Hosts a KLineView inside a ViewFlipper that the user can drag or fling vertically, up to a
 * configurable maximum, and that swaps in a new KLineView with a slide animation when the contract
 * changes. Raw touch events first go through a GestureDetectorCompat, whose onScroll, onLongPress
 * and onFling callbacks set flags that onTouchEvent then reads. Those flags decide whether a move
 * scrolls this container or is forwarded to the KLineView. Scroll offset changes, from drags or
 * from the OverScroller in computeScroll, are turned into KLineEvents on the default EventBus only
 * when a threshold is crossed. EsKLineData is shared state that supplies orientation, tick mode
 * and quote registration.
 */
package com.example.myzce.ui.kline;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;
import android.widget.ViewFlipper;

import androidx.core.view.GestureDetectorCompat;

import com.zenbenia.data.bean.quote.Contract;
import com.example.myzce.R;
import com.example.myzce.ui.kline.bean.KLineEvent;
import com.example.myzce.ui.kline.utils.EsKLineData;

import org.greenrobot.eventbus.EventBus;

public class FlipperAndScrollView extends ViewFlipper implements GestureDetector.OnGestureListener {
    private static final int TIME_FLIPPER_ANIMATION_DURATION = 300;

    /**
     * Drives inertial scrolling: onFling and setMaxScrollValue start it, and computeScroll reads
     * it each frame.
     */
    private OverScroller mScroller;
    private GestureDetectorCompat mDetector;
    private KLineView mView;

    private int mFirstY;
    private int mLastY;
    private int mLastX;

    /**
     * Current vertical scroll of this container; a drag keeps it within 0 to getMaxScrollValue(),
     * and it is passed to the child with each forwarded event.
     */
    private int mOffsetY;
    private int mMaxOffsetY;

    private boolean mIsScrollable;

    private boolean mIsHideMessage;
    private boolean mIsDoubleTitle;

    private boolean mMoveX;
    private boolean mIsLongPress;
    private boolean mIsFling;
    /**
     * When true, onTouchEvent forwards the event to the KLineView; it is false only while a move
     * is being consumed as a vertical scroll here.
     */
    private boolean mTouchChild;

    private KLineListener mListener;

    /**
     * True between ACTION_DOWN and ACTION_UP; computeScroll uses it to stop a running fling as
     * soon as a finger is down.
     */
    private boolean mIsTouch;

    private boolean mIsMulPress;

    public FlipperAndScrollView(Context context) {
        this(context, null);
    }

    public FlipperAndScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        mTouchChild = true;
        mIsFling = false;
        mIsScrollable = true;

        mScroller = new OverScroller(getContext());
        mDetector = new GestureDetectorCompat(getContext(), this);

        EsKLineData.getInstance().setSubParamsKey(0);
        mView = initChildView();

        mView.setKLineUIListener(new KLineView.KLineUIListener() {
            @Override
            public void isShowTcSwitch(boolean isShow) {
                if (mListener != null) {
                    mListener.updateToolbarUI(isShow);
                }
            }
        });

        addView(mView);
        setMaxScrollValue((int) getContext().getResources().getDimension(R.dimen.x885));
    }

    public void setKLineListener(KLineListener listener) {
        mListener = listener;
    }

    /**
     * The flipper holds at most two children: the oldest is removed first, then the new view is
     * added, so showNext animates from the outgoing view to the incoming one. The old view is
     * reset and stopped while mView still points to it, before mView is reassigned.
     */
    public void switchView(Contract contract, boolean next) {
        EsKLineData.getInstance().unregisterQuote(false);
        if (getChildCount() > 1) {
            removeViewAt(0);
        }

        mView.resetView();
        stopView();
        EsKLineData.getInstance().setContract(getContext(), contract);
        EsKLineData.getInstance().refreshTimeCount();
        mView = initChildView();
        addView(mView);

        // next picks slide-in-right/out-left; otherwise the mirrored pair is used, both at 300 ms.
        if (next) {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.es_kline_view_slide_in_right);
            showAnimation.setDuration(TIME_FLIPPER_ANIMATION_DURATION);
            setInAnimation(showAnimation);

            Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.es_kline_view_slide_out_left);
            hideAnimation.setDuration(TIME_FLIPPER_ANIMATION_DURATION);
            setOutAnimation(hideAnimation);
        } else {
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.es_kline_view_slide_in_left);
            showAnimation.setDuration(TIME_FLIPPER_ANIMATION_DURATION);
            setInAnimation(showAnimation);

            Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.es_kline_view_slide_out_right);
            hideAnimation.setDuration(TIME_FLIPPER_ANIMATION_DURATION);
            setOutAnimation(hideAnimation);
        }

        showNext();
        startView();
        EsKLineData.getInstance().registerQuote(false);

        // The new view needs its own listener so toolbar updates keep reaching mListener.
        mView.setKLineUIListener(new KLineView.KLineUIListener() {
            @Override
            public void isShowTcSwitch(boolean isShow) {
                if (mListener != null) {
                    mListener.updateToolbarUI(isShow);
                }
            }
        });
    }

    public void startView() {
        if (mView != null) {
            mView.startView();
        }
    }

    public void stopView() {
        if (mView != null) {
            mView.stopView();
        }
    }

    private KLineView initChildView() {
        return new KLineView(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //这就是点击的位置
        //Activity的整个屏幕的y坐标
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        // The detector runs before the switch so that mMoveX and mIsLongPress from onScroll and
        // onLongPress are already current for this event.
        mDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mFirstY = y;
                mLastX = x;
                mIsTouch = true;
                mTouchChild = true;

                break;
            case MotionEvent.ACTION_MOVE:
                // Once a second pointer appears, vertical scrolling stays off until ACTION_UP
                // clears the flag.
                if (event.getPointerCount() > 1) {
                    mIsMulPress = true;
                }
                if (!mIsMulPress && !EsKLineData.getInstance().isLand() && !mIsLongPress &&
                        !mMoveX && mIsScrollable) {

                    // Moving the finger up scrolls the content up: with mLastY 500 and y 470, dy
                    // is 30 and the offset grows by 30 before clamping.
                    int dy = mLastY - y;
                    mLastY = y;
                    mOffsetY += dy;
                    if (mOffsetY < 0) {
                        mOffsetY = 0;
                    } else if (mOffsetY > getMaxScrollValue()) {
                        mOffsetY = getMaxScrollValue();
                    }
                    scrollTo(0, mOffsetY);
                    mTouchChild = false;
                } else {
                    mTouchChild = true;
                }

                updateTitle();
                updateMoreMessage();
                break;
            case MotionEvent.ACTION_UP:

                mIsLongPress = false;
                mIsMulPress = false;
                mIsTouch = false;
                mTouchChild = true;
                // mLastX and mFirstY are set only on ACTION_DOWN, so both deltas measure the whole
                // gesture rather than the last step.
                int deltaX = mLastX - x;
                int deltaY = mFirstY - y;

                // A swipe counts only in tick mode, when total vertical travel is under 150 px and
                // the child is not drawing a cross. For example, down at x 600 and up at x 350
                // gives a deltaX of 250, which is over 200, so the first branch runs.
                if (EsKLineData.getInstance().isMinTick() &&
                        ((Math.abs(deltaY) < 150) && !mView.isCrossDraw())) {

                    if (deltaX > 200) {
                        //向左滑动 -- 下个合约
                        slideToNextContract();
                    } else if (deltaX < -200) {
                        //向右滑动 -- 上个合约
                        slideToPreviousContract();
                    }
                }

                break;
            default:
                break;
        }

        // Forwarded events carry the fling flag and the current offset, so the child knows how far
        // the container is scrolled.
        if (mTouchChild && mView != null) {
            mView.onKLineTouchEvent(event, mIsFling, mOffsetY);
        }
        return true;
    }

    /**
     * 切换到下个合约
     */
    private void slideToNextContract() {
        KLineEvent evt = new KLineEvent.Builder()
                .setSender(2)
                .setAction(17)
                .buildEvent();
        EventBus.getDefault().post(evt);
        updateMoreMessage();
    }

    /**
     * 切换到上个合约
     */
    private void slideToPreviousContract() {
        KLineEvent evt = new KLineEvent.Builder()
                .setSender(2)
                .setAction(18)
                .buildEvent();
        EventBus.getDefault().post(evt);
        updateMoreMessage();
    }

    /**
     * 更新标题
     */
    public void updateTitle() {
        // mIsDoubleTitle records the last state that was posted, so an event is sent only when the
        // offset crosses the isBetShow threshold, not on every move.
        if (!mIsDoubleTitle && !isBetShow()) {
            //向上滚动过程中,显示双标题.
            KLineEvent evt = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(16)
                    .buildEvent();
            EventBus.getDefault().post(evt);
            mIsDoubleTitle = true;
        } else if (mIsDoubleTitle && isBetShow()) {
            //向下滚动过程中,显示单标题
            KLineEvent evt = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(15)
                    .buildEvent();
            EventBus.getDefault().post(evt);
            mIsDoubleTitle = false;
        }
    }

    /**
     * 更新更多的消息
     */
    public void updateMoreMessage() {
        boolean isLand = EsKLineData.getInstance().isLand();
        // Like updateTitle, this only fires on transitions of mOffsetY across 0. The reverse
        // transition is suppressed in landscape, so the hide state persists there.
        if (!mIsHideMessage && mOffsetY > 0) {
            mIsHideMessage = true;
            KLineEvent event = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(1901)
                    .buildEvent();
            EventBus.getDefault().post(event);

        } else if (mIsHideMessage && mOffsetY <= 0 && !isLand) {
            mIsHideMessage = false;
            KLineEvent event = new KLineEvent.Builder()
                    .setSender(2)
                    .setAction(1902)
                    .buildEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Lets outside code resync the flag when the message visibility is changed elsewhere, so that
     * later transitions are detected correctly.
     */
    public void setIsHideMessage(boolean isHideMessage) {
        mIsHideMessage = isHideMessage;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 按住不松的时候触发
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Compares total displacement from the down event. When horizontal travel is at least
        // vertical, the move is treated as horizontal and mLastY is moved to the current Y. This
        // stops a later return to vertical dragging from jumping by the distance covered sideways.
        if (Math.abs(e2.getRawX() - e1.getRawX()) >= Math.abs(e2.getRawY() - e1.getRawY())) {
            mMoveX = true;
            mLastY = (int) e2.getRawY();
        } else {
            mMoveX = false;
        }
        return false;
    }

    /**
     * 触发长按事件
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (mView != null) {
            mIsLongPress = true;
            mView.setLongPress(true);
        }
    }

    /**
     * 滑屏，用户按下触摸屏、快速移动后松开即松手
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!EsKLineData.getInstance().isLand()
                && !mMoveX
                && mIsScrollable) {
            //惯性滚动
            mIsFling = true;
            // Velocity is negated because an upward fling has negative velocityY but must increase
            // the offset; the fling is bounded to 0 to mMaxOffsetY.
            mScroller.fling(0, mOffsetY, 0, (int) -velocityY, 0, 0, 0, mMaxOffsetY);
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // While the scroller still has frames left, the offset follows it, unless a finger is
        // down. In that case the fling is dropped and the drag takes over.
        if (mScroller.computeScrollOffset()) {
            mIsFling = false;
            if (!mIsTouch) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                mOffsetY = mScroller.getCurrY();
            } else {
                mScroller.forceFinished(true);
            }

            updateTitle();
            updateMoreMessage();
        }
    }

    /**
     * 获取最大滚动值
     *
     * @return int
     */
    private int getMaxScrollValue() {
        // Landscape allows no scrolling, so clamping in onTouchEvent pins the offset to 0 there.
        if (EsKLineData.getInstance().isLand()) {
            return 0;
        } else {
            return mMaxOffsetY;
        }
    }

    /**
     * 重设控件最大值
     *
     * @param max 设置控件最大值
     */
    public void setMaxScrollValue(int max) {
        // The touch area is extended downward by the new maximum. If the current offset is past
        // it, the view jumps to the maximum and a fling is started from the old offset bounded by
        // the new maximum, so computeScroll later brings mOffsetY back into range.
        mMaxOffsetY = max;
        int height = Math.max(max, mMaxOffsetY);
        largeTouchArea(height);

        mMaxOffsetY = height;
        if (mMaxOffsetY < mOffsetY) {
            scrollTo(0, mMaxOffsetY);
            mIsFling = true;
            mScroller.fling(0, mOffsetY, 0, -1, 0, 0, 0, mMaxOffsetY);
        }

        if (max > mMaxOffsetY) {
            post(new Runnable() {
                @Override
                public void run() {
                    largeTouchArea(mMaxOffsetY);
                }
            });
        }
        mMaxOffsetY = Math.max(max, mMaxOffsetY);
    }

    /**
     * 是否双标题
     *
     * @return boolean
     */
    public boolean getIsDoubleTitle() {
        return mIsDoubleTitle;
    }

    /**
     * 将触摸区域向下扩大指定高度
     */
    private void largeTouchArea(float high) {
        // Builds a delegate whose area is this view's hit rect extended downward by high pixels.
        // Touches landing in the extra band below the view are then routed to this view.
        Rect rect = new Rect();
        setEnabled(true);
        getHitRect(rect);
        rect.top += 0;
        rect.bottom += high;
        rect.left += 0;
        rect.right += 0;
        setTouchDelegate(new TouchDelegate(rect, this));
    }

    @Override
    public void showNext() {
        // A fling still running would keep moving the container during the flip animation, so it
        // is stopped first.
        if (mOffsetY != 0) {
            mScroller.forceFinished(true);
        }
        super.showNext();
    }

    public void resetView() {
        // Does nothing when already at the top, so an untouched view keeps any scroller state as
        // it is.
        if (mOffsetY != 0) {
            mScroller.forceFinished(true);
            scrollTo(0, 0);
            mOffsetY = 0;
        }
    }

    /**
     * Resets both this container's scroll and the child, then reattaches the toolbar listener to
     * the child.
     */
    public void changeScreen() {
        resetView();
        if (mView != null) {
            mView.resetView();

            mView.setKLineUIListener(new KLineView.KLineUIListener() {
                @Override
                public void isShowTcSwitch(boolean isShow) {
                    if (mListener != null) {
                        mListener.updateToolbarUI(isShow);
                    }
                }
            });
        }
    }

    /**
     * 滚动距离是否未达到显示双标题的位置
     *
     * @return boolean
     */
    public boolean isBetShow() {
        // Compares the offset in pixels with the x180 dimension; below it, updateTitle treats the
        // single title as active.
        return mOffsetY < getResources().getDimension(R.dimen.x180);
    }

    public void setScrollable(boolean scrollable) {
        mIsScrollable = scrollable;
        // Disabling scrolling also snaps back to the top, so a partly scrolled view does not stay
        // stuck.
        if (!scrollable) {
            resetView();
        }
    }

    public interface KLineListener {

        /**
         * 是否显示工具栏切换按钮
         *
         * @param show true显示
         */
        void updateToolbarUI(boolean show);
    }
}
