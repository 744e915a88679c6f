package com.example.myzce.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a "get code" button: the button is disabled and shows the seconds left, and gets
 * its text back and is enabled again when the time is up or the countdown is cancelled.
 */
public class TimeCount extends CountDownTimer {
    private TextView mButton;
    private CharSequence mText;

    public TimeCount(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setClickable(false);
        mButton.setEnabled(false);
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setClickable(true);
        mButton.setEnabled(true);
    }

    public void cancelTimeCount() {
        cancel();
        onFinish();
    }
}
