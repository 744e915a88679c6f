/*
 * Process-wide singleton that creates each tab fragment lazily, once, and returns that same
 * instance afterwards. Each getter uses double-checked locking on the class object.
 * getListFragment fixes the tab order as home, product, history quote, education, login, personal,
 * and caches that list on its first call. The home fragment is handled differently: it takes the
 * first persistent URL from the application and reuses a web view the application cached for it.
 * When no cached view exists, it builds and loads a fresh one.
 */
package com.example.myzce.ui.fragment;

import androidx.fragment.app.Fragment;

import com.example.myzce.app.LibApplication;
import com.example.myzce.library.safeweb.WebViewUtils;
import com.example.myzce.ui.fragment.personalfragment.PersonalFragment;
import com.example.myzce.ui.fragment.quotetab.QuoteFragment;
import com.example.myzce.ui.fragment.quotetab.realquote.EsQuoteFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFactory {

    private static FragmentFactory mInstance;
    private HomeFragment mHomeFragment;
    private ProductFragment mProductFragment;
    private QuoteFragment mHisQuoteFragment;
    private EducationFragment mEducationFragment;
    private PersonalFragment mPersonalFragment;
    private EsQuoteFragment mQuoteFragment;
    private LoginFragment mLoginFragment;
    /**
     * Null until getListFragment first runs; after that the same list object is returned.
     */
    private List<Fragment> fragments = null;

    private FragmentFactory() {

    }

    public static FragmentFactory getInstance() {
        if (mInstance == null) {
            synchronized (FragmentFactory.class) {
                if (mInstance == null) {
                    mInstance = new FragmentFactory();
                }
            }
        }
        return mInstance;
    }

    /**
     * Get all fragment
     */
    public List<Fragment> getListFragment() {
        // Built on the first call only, so later calls return the same six fragments in the same
        // order.
        if (fragments == null) {
            fragments = new ArrayList<>();
            // Goes through the singleton getters, so the list shares instances with direct
            // callers; the fragment from getQuoteFragment is not part of it.
            fragments.add(FragmentFactory.getInstance().getHomeFragment());
            fragments.add(FragmentFactory.getInstance().getProductFragment());
            fragments.add(FragmentFactory.getInstance().getHisQuoteFragment());
            fragments.add(FragmentFactory.getInstance().getEducationFragment());
            fragments.add(FragmentFactory.getInstance().getLoginFragment());
            fragments.add(FragmentFactory.getInstance().getPersonalFragment());
        }
        return fragments;
    }

    public HomeFragment getHomeFragment() {
        String url;
        WebViewUtils webViewUtils;
        if (mHomeFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mHomeFragment == null) {
                    // Index 0 of the persistent URL list is taken as the home page, so that list
                    // must hold at least one entry here.
                    url = LibApplication.getApplication().cachePersistentUrlList.get(0);
                    webViewUtils = LibApplication.getApplication().getSpecialCachedWebView(url);

                    // Reloads the cached view when its URL is still waiting in the loading queue
                    // but not at the head, taking it out of the queue first. For example, with
                    // queue [A, home] and url = home, the URL is removed, leaving [A], and home is
                    // loaded directly.
                    if (LibApplication.getApplication().loadingUrlList.size() > 0 &&
                            !LibApplication.getApplication().loadingUrlList.get(0).equals(url) &&
                            LibApplication.getApplication().loadingUrlList.contains(url)) {
                        LibApplication.getApplication().loadingUrlList.remove(url);
                        webViewUtils.getmWebView().loadUrl(url);
                    }

                    // With no cached view, a new one is built and starts loading the URL
                    // immediately, so the page can load before the fragment is shown.
                    if (webViewUtils == null) {
                        webViewUtils = LibApplication.getApplication().buildWebView();
                        webViewUtils.getmWebView().loadUrl(url);
                    }

                    mHomeFragment = new HomeFragment();
                    // The URL and web view are set straight on the fragment's fields rather than
                    // passed as arguments.
                    mHomeFragment.url = url;
                    mHomeFragment.webViewInitUtils = webViewUtils;
                }
            }
        }
        return mHomeFragment;
    }

    /**
     * Uses the same lazy pattern, but this fragment is left out of getListFragment, so callers
     * must fetch it separately.
     */
    public EsQuoteFragment getQuoteFragment() {
        if (mQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mQuoteFragment == null) {
                    mQuoteFragment = new EsQuoteFragment();
                }
            }
        }
        return mQuoteFragment;
    }

    public EducationFragment getEducationFragment() {
        if (mEducationFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mEducationFragment == null) {
                    mEducationFragment = new EducationFragment();
                }
            }
        }
        return mEducationFragment;
    }

    /**
     * Like the other plain getters, it creates the fragment once under the class lock and returns
     * it from then on.
     */
    public ProductFragment getProductFragment() {
        if (mProductFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mProductFragment == null) {
                    mProductFragment = new ProductFragment();
                }
            }
        }
        return mProductFragment;
    }

    public QuoteFragment getHisQuoteFragment() {
        if (mHisQuoteFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mHisQuoteFragment == null) {
                    mHisQuoteFragment = new QuoteFragment();
                }
            }
        }
        return mHisQuoteFragment;
    }

    public PersonalFragment getPersonalFragment() {
        if (mPersonalFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mPersonalFragment == null) {
                    mPersonalFragment = new PersonalFragment();
                }
            }
        }
        return mPersonalFragment;
    }

    /**
     * The login fragment sits between education and personal in the tab list built above.
     */
    public LoginFragment getLoginFragment() {
        if (mLoginFragment == null) {
            synchronized (FragmentFactory.class) {
                if (mLoginFragment == null) {
                    mLoginFragment = new LoginFragment();
                }
            }
        }
        return mLoginFragment;
    }


}
