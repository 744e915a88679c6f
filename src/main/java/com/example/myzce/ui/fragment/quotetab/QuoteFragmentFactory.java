/*
 * Holds one shared instance of each of the five quote pages and hands them out, creating each page
 * on its first request. An app bar stored by SetAppBarLayout is given to every page created
 * afterwards and is forwarded to any page that already exists, so the pages can follow its
 * collapse. The three history pages are the same class, told apart by the URL constant and the
 * Daily, Week or Month tag set on each of them. Creation uses double-checked locking on the
 * FragmentFactory class object.
 */
package com.example.myzce.ui.fragment.quotetab;

import com.example.myzce.app.AppConstant;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.fragment.quotetab.hisquote.HisQuoteFragment;
import com.example.myzce.ui.fragment.quotetab.optionquote.OptionFragment;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteFragment;
import com.google.android.material.appbar.AppBarLayout;

public class QuoteFragmentFactory {

    /**
     * Process-wide instance. Because the pages live here, a QuoteFragment that is created again
     * gets the same page objects back.
     */
    private static QuoteFragmentFactory mInstance;

    private EsQuoteFragment mQuoteFragment;

    private OptionFragment mOptionFragment;

    //history
    private HisQuoteFragment mDailyQuoteFragment;
    private HisQuoteFragment mWeekQuoteFragment;
    private HisQuoteFragment mMonthQuoteFragment;


    /**
     * Stays null until SetAppBarLayout gets a non-null bar. A page created before then receives
     * null.
     */
    private AppBarLayout mAppBarLayout = null;
    /**
     * A null bar is ignored, so the stored bar and the pages keep the previous one. History pages
     * receive the bar through SetUrl, which also sets their URL and tag again to the same values.
     */
    public void SetAppBarLayout(AppBarLayout mAppBar)
    {
        if (mAppBar != null)
        {
            mAppBarLayout = mAppBar;
            if (mQuoteFragment != null) mQuoteFragment.SetAppBarLayout(mAppBar);
            if (mOptionFragment != null) mOptionFragment.SetAppBarLayout(mAppBar);
            if (mDailyQuoteFragment != null) mDailyQuoteFragment.SetUrl(AppConstant.DailyQuoteUrl, "Daily", mAppBar);
            if (mWeekQuoteFragment != null) mWeekQuoteFragment.SetUrl(AppConstant.WeekQuoteUrl, "Week", mAppBar);
            if (mMonthQuoteFragment != null) mMonthQuoteFragment.SetUrl(AppConstant.MonthQuoteUrl, "Month", mAppBar);
        }
    }
    private QuoteFragmentFactory() {

    }

    /**
     * The null check outside the lock skips locking once the instance exists. The check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static QuoteFragmentFactory getInstance() {
        if (mInstance == null) {
            synchronized (FragmentFactory.class) {
                if (mInstance == null) {
                    mInstance = new QuoteFragmentFactory();
                }
            }
        }
        return mInstance;
    }

    public EsQuoteFragment getQuoteFragment() {
        if (mQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mQuoteFragment == null) {
                    mQuoteFragment = new EsQuoteFragment();
                    // The app bar is passed here at creation. A later SetAppBarLayout call
                    // passes the new bar on to a page that already exists.
                    mQuoteFragment.SetAppBarLayout(mAppBarLayout);
                }
            }
        }
        return mQuoteFragment;
    }



    public OptionFragment getOptionFragment() {
        if (mOptionFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mOptionFragment == null) {
                    mOptionFragment = new OptionFragment();
                    mOptionFragment.SetAppBarLayout(mAppBarLayout);
                }
            }
        }
        return mOptionFragment;
    }


    /**
     * The tag passed here later selects the period code, D, W or M, that HisQuoteFragment sends
     * with each request.
     */
    public HisQuoteFragment getDailyHisFragment() {
        if (mDailyQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mDailyQuoteFragment == null) {
                    mDailyQuoteFragment = new HisQuoteFragment();
                    mDailyQuoteFragment.SetUrl(AppConstant.DailyQuoteUrl, "Daily", mAppBarLayout);
                }
            }
        }
        return mDailyQuoteFragment;
    }



    public HisQuoteFragment getWeekHisFragment() {
        if (mWeekQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mWeekQuoteFragment == null) {
                    mWeekQuoteFragment = new HisQuoteFragment();
                    mWeekQuoteFragment.SetUrl(AppConstant.WeekQuoteUrl, "Week", mAppBarLayout);
                }
            }
        }
        return mWeekQuoteFragment;
    }

    public HisQuoteFragment getMonthHisFragment() {
        if (mMonthQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mMonthQuoteFragment == null) {
                    mMonthQuoteFragment = new HisQuoteFragment();
                    mMonthQuoteFragment.SetUrl(AppConstant.MonthQuoteUrl,"Month", mAppBarLayout);
                }
            }
        }
        return mMonthQuoteFragment;
    }
}
