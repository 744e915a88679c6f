/*
 * Pull-to-refresh header that shows an image which follows the pull and bounces up and down while
 * a refresh runs. The constructor inflates the layout and builds one looping animator. onMoving
 * moves the image during the drag. onStateChanged swaps the image, fixes its position, starts the
 * bounce on release and ends it when the state returns to None.
 */
package com.example.myzce.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.myzce.R;
import com.example.myzce.utils.DenistyUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MyShakeHeader extends SimpleComponent implements RefreshHeader {
    private ImageView imageView;
    private final String TAG = "MyShakeHeader";
    private final ObjectAnimator animator;

    public MyShakeHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.my_refresh_head, this);
        imageView = itemView.findViewById(R.id.imageView);

        float defaultTransLation = imageView.getTranslationY();
        // The keyframes go from the resting offset down 16dp and back. The first and last frames
        // are equal, so each cycle ends where it began.
        animator = ObjectAnimator.ofFloat(imageView, "translationY", defaultTransLation,
                DenistyUtils.dip2px(16.0F),defaultTransLation);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // One pass of the three keyframes takes 1000 ms. REVERSE then replays it backwards, so the
        // image bounces continuously.
        animator.setDuration(1000);
        //无限次的运行
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    public MyShakeHeader(Context context) {
        this(context, null);
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (percent<1) {
            // While the pull is below the threshold, the margin shrinks as percent grows. For
            // example, with height 400 and percent 0.5 the margin is 100 + 200 - dp(5), and at
            // percent 0 it is 100 + 400 - dp(5). Once percent reaches 1 the margin stays put, and
            // ReleaseToRefresh then sets it.
            layoutParams.topMargin = height / 4 + (int) ((1 - percent) * height - DenistyUtils.dip2px(5.0F));
            imageView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        switch (newState) {
            case PullDownToRefresh:
                imageView.setImageResource(R.drawable.shake_img_gray);
                break;
            case RefreshReleased:
                showShakeAnimation();
                Log.i(TAG,"RefreshReleased");
                break;
            case ReleaseToRefresh:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Passing the release threshold pins the image at 15dp from the top and switches
                // it to the coloured image.
                layoutParams.topMargin = (int) DenistyUtils.dip2px(15.0F);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.shake_img);
                Log.i(TAG,"ReleaseToRefresh");
                break;
            case ReleaseToTwoLevel:
                Log.i(TAG,"ReleaseToTwoLevel");
                break;
            case Refreshing:
                Log.i(TAG,"Refreshing");
                break;
            case None:
                // Ends the bounce started on RefreshReleased. Because the last keyframe equals the
                // resting offset, the image settles at rest.
                endShakeAnimation();
                Log.i(TAG,"None");
                break;
            case Loading:
                Log.i(TAG,"Loading");
                break;
        }

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return super.onFinish(refreshLayout, success);
    }


    private void showShakeAnimation() {
        animator.start();
    }

    private void endShakeAnimation() {
        animator.end();
    }
}
