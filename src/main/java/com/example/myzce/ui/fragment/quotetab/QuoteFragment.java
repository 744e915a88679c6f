/*
 * Builds the quote tab screen: a collapsing app bar titled from resources, a five-page pager and a
 * tab strip whose tabs use custom views. The pages come from the shared QuoteFragmentFactory,
 * which must be given the app bar first so that each page can follow the bar's collapse. Selecting
 * a tab moves the pager and redraws the old and new tab views. It then wakes the chosen page,
 * through onResume for the two real-time pages or through Activite for the three history pages.
 * mCurIndex remembers that choice, so that returning to this screen can wake the real-time page
 * that was shown.
 */
package com.example.myzce.ui.fragment.quotetab;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.myzce.R;
import com.example.myzce.base.BaseLazyFragment;
import com.example.myzce.base.BasePagerAdapter;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.widget.ViewPagerUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class QuoteFragment extends BaseLazyFragment {

    private ViewPagerUtils mQuoteViewPager = null;
    private TabLayout mQuoteTabLayOut = null;
    private ArrayList<String> mTabTitle= new ArrayList<>();
    List<Fragment> fragments = null;
    private Context mContext = null;
    private MainActivity mActivity;
    private AppBarLayout mAppBarLayout = null;

    /**
     * Index of the last selected page, 0 to 4 in the order the pages are added below.
     * onFragmentVisibleChange reads it to pick which page to wake.
     */
    private int mCurIndex = 0;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException unless the host is MainActivity. makeTabView resolves
        // its colors through this reference, so tab views can only be built while the fragment is
        // attached.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mActivity != null) {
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
        setUserVisibleHint(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_quote_tablayout;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view) {

        mAppBarLayout = (AppBarLayout)view.findViewById(R.id.app_bar);

        collapsingToolbarLayout = (CollapsingToolbarLayout)view.findViewById(R.id.collapsing_ToolbarLayout);
        //设置CollapsingToolbarLayout的标题
        collapsingToolbarLayout.setTitle(getString(R.string.fragment_quote));
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);

        mQuoteTabLayOut = view.findViewById(R.id.quote_tab);
        mQuoteViewPager = view.findViewById(R.id.quote_vp);
        // The insertion order here is the page order. It must match the title order below and the
        // index cases in onTabSelected.
        fragments =  new ArrayList<Fragment>();

        // The app bar must reach the factory before the getters below, because a page the factory
        // creates there reads it at creation. Pages that already exist get it passed on.
        QuoteFragmentFactory.getInstance().SetAppBarLayout(mAppBarLayout);
        fragments.add(QuoteFragmentFactory.getInstance().getQuoteFragment());
        fragments.add(QuoteFragmentFactory.getInstance().getOptionFragment());
        fragments.add(QuoteFragmentFactory.getInstance().getDailyHisFragment());
        fragments.add(QuoteFragmentFactory.getInstance().getWeekHisFragment());
        fragments.add(QuoteFragmentFactory.getInstance().getMonthHisFragment());
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getChildFragmentManager(), fragments);
        mQuoteViewPager.setAdapter(basePagerAdapter);
        // With five pages, no page is ever more than four positions from the current one, so this
        // limit keeps every page within the retained range.
        mQuoteViewPager.setOffscreenPageLimit(4);
        mQuoteViewPager.setCurrentItem(0);

        // The titles go in at explicit indexes 0 to 4 to line up with the fragments list. The tab
        // count and the custom views below are derived from this list.
        mTabTitle.add(0, "期货行情");
        mTabTitle.add(1, "期权行情");
        mTabTitle.add(2, "每日行情");
        mTabTitle.add(3, "每周行情");
        mTabTitle.add(4, "每月行情");

        //填充TabLayout
        for (int i = 0; i < mTabTitle.size(); i++) {
            if (mQuoteTabLayOut.getChildCount() < mTabTitle.size())
                mQuoteTabLayOut.addTab(mQuoteTabLayOut.newTab());
        }

        // Every tab starts with an unselected custom view. getTabAt(i) is dereferenced directly,
        // so by this point there must be at least as many tabs as titles.
        for (int i = 0; i < mTabTitle.size(); i++) {
            TabLayout.Tab tab = mQuoteTabLayOut.getTabAt(i);
            tab.setCustomView(makeTabView(i, false));
        }

        // The stock indicator is hidden by giving it zero height. The selected look comes instead
        // from the colored rect inside each custom tab view.
        mQuoteTabLayOut.setSelectedTabIndicatorHeight(0);

        mCurIndex = 0;
        mQuoteViewPager.setCurrentItem(mCurIndex);
        // The listener is only added below, so this initial selected look has to be applied
        // directly.
        updateTabView(mQuoteTabLayOut.getTabAt(mCurIndex), true);

        mQuoteTabLayOut.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                mQuoteViewPager.setCurrentItem(index);

                updateTabView(tab, true);

                // The cases follow the page order built above. 0 and 1 are the real-time pages and
                // are woken by onResume, while 2 to 4 are history pages and are woken by Activite.
                // An index outside 0..4 wakes nothing.
                switch (index)
                {
                    case 0:{ QuoteFragmentFactory.getInstance().getQuoteFragment().onResume();}break;
                    case 1:{ QuoteFragmentFactory.getInstance().getOptionFragment().onResume();}break;
                    case 2:{ QuoteFragmentFactory.getInstance().getDailyHisFragment().Activite();}break;
                    case 3:{ QuoteFragmentFactory.getInstance().getWeekHisFragment().Activite();}break;
                    case 4:{ QuoteFragmentFactory.getInstance().getMonthHisFragment().Activite();}break;
                    default:break;
                }
                mCurIndex = index;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the previously selected tab here, so that tab is redrawn with
                // its unselected view.
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Inflates a fresh, parentless tab view for the title at position. When selected, the title
     * and the rect view both take the pressed color. When unselected, the title takes the
     * unpressed color and the rect is GONE, so it takes no space.
     */
    private View makeTabView(int position, boolean IsSelect) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quote_tabitem, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_title);
        TextView textView1 = (TextView) view.findViewById(R.id.tab_rect);

        textView.setText(mTabTitle.get(position));
        textView.setText(mTabTitle.get(position));
        if (IsSelect)
        {
            textView.setTextColor(ContextCompat.getColor(mActivity,R.color.TabPressBackColor));
            textView1.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.TabPressBackColor));
        }
        else
        {
            textView.setTextColor(ContextCompat.getColor(mActivity,R.color.TabUnPressBackColor));
            textView1.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaces the tab's custom view with a newly built one in the requested state. Nothing
     * happens if the tab at that position has no custom view yet. The current view is removed from
     * whatever ViewGroup holds it before the new one is set.
     */
    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        int position = tab.getPosition();
        if (mQuoteTabLayOut.getTabAt(position) != null && mQuoteTabLayOut.getTabAt(position).getCustomView() != null) {
            View view = null;
            view = mQuoteTabLayOut.getTabAt(position).getCustomView();
            if (view != null) {
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup tb = (ViewGroup) vp;
                    tb.removeView(view);
                }
            }

            tab.setCustomView(makeTabView(position, isSelect));
        }
    }

    /**
     * Only pages 0 and 1 are woken here. When a history page is shown, and on any hide, nothing is
     * called.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Back from another main tab (the home page drops every quote subscription when hidden):
        // the shown page subscribes its rows again, as on a tab switch.
        if (isVisible && mCurIndex == 0) {
            QuoteFragmentFactory.getInstance().getQuoteFragment().onResume();
        } else if (isVisible && mCurIndex == 1) {
            QuoteFragmentFactory.getInstance().getOptionFragment().onResume();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {

    }
}
