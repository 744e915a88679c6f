/*
 * Wraps Android's CountDownTimer with a flag telling whether a countdown started through startTime
 * is still running, and leaves onTick to subclasses. The flag is set after start() and cleared in
 * onFinish, so a subclass that overrides onFinish must call super to keep isStarted correct.
 */
package com.example.myzce.ui.kline.utils;

import android.os.CountDownTimer;

public abstract class TimeCount extends CountDownTimer {
    public static final long TOTAL_TIME_ONE_MINUTE = 60 * 1000; //计时总时长1分钟
    public static final long INTERVAL_TIME_ONE_SECOND = 1000;//计时间隔时间1秒
    private boolean isStarted = false;
    protected TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    /**
     * 计时完毕时触发
     */
    @Override
    public void onFinish() {
        isStarted = false;
    }
    /**
     * 计时过程显示
     */
    @Override
    public abstract void onTick(long millisUntilFinished);
    /**
     * 计时开始
     */
    public void startTime(){
        start();
        isStarted = true;
    }
    /**
     * 是否在计时
     */
    public boolean isStarted() {
        return isStarted;
    }

}
