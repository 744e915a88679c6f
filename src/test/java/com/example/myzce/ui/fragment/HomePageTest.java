/*
 * Opens MainActivity under Robolectric for each test, once the shared app and quote servers are
 * running and the quote service reports ready. Before each test, the fragment factory singletons
 * are reset so the tabs' fragments belong to the new activity. The page tests read what the home
 * page last received through its bridge's evaluated JavaScript. They feed link requests to each
 * page's WebViewClient and check the tab that gets selected or the activity that gets started. The
 * scan tests click the scan button, grant permission, and return a scanned text to the main
 * screen.
 */
package com.example.myzce.ui.fragment;

import static com.example.myzce.ui.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.app.AppConstant;
import com.example.myzce.library.safeweb.BridgeWebView;
import com.example.myzce.ui.fragment.quotetab.QuoteFragmentFactory;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.search.SearchActivity;
import com.example.myzce.ui.web.WebNavigationActivity;
import com.google.android.material.tabs.TabLayout;
import com.zenbenia.data.api.EsDataApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.appserver.AppServer;
import standin.quoteserver.QuoteServer;

/**
 * The web pages of the main screen's tabs (home, product, education): the quote strip the home
 * page is handed, links the pages open
 * natively, and the scan button.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Static, and tested inside a class lock, so startUp runs at most once in the test JVM,
     * however many tests open the screen.
     */
    private static boolean started;
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void servers() throws Exception {
        StartDriver.prepare();
        AppServer.startShared();
        QuoteServer.startShared();
    }

    @Before
    public void openMainScreen() throws Exception {
        // Runs before the screen opens so that main-thread events posted during this test are
        // delivered.
        StartDriver.restartEventDelivery();
        // the splash has the quote service ready before it opens the main screen
        synchronized (HomePageTest.class) {
            // An init result of 0 leads to startUp, once. The wait below treats a result of 1 as
            // ready and fails the test after 15 seconds.
            if (EsDataApi.init(null, "zce-app") == 0 && !started) {
                started = true;
                EsDataApi.startUp();
            }
        }
        assertTrue("quote service not ready", StartDriver.waitFor(() -> EsDataApi.init(null, "zce-app") == 1, 15_000));
        // The app's singletons live as long as its process; each test starts as a new process.
        for (Class<?> factory : new Class<?>[]{FragmentFactory.class, QuoteFragmentFactory.class}) {
            // Clearing the static mInstance field makes the next getInstance build a new factory,
            // instead of returning fragments made for an earlier test's activity.
            Field instance = factory.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup takes the activity through create, start and resume; idling then runs the work
        // those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        StartDriver.idle();
    }

    /** The strip as the page got it last: the data of the newest appRtQuote message, or null. */
    private static JSONArray strip(BridgeWebView webView) {
        // Only the last evaluated script is examined, so a different message sent last also gives
        // null.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
            return null;
        }
        // The text between the first '(' and the last ')' is a JSON string literal. JSON.parse
        // unescapes it into the message's own JSON text, which is then parsed as an object. Its
        // data field is read as text and parsed as an array.
        JSONObject message = JSON.parseObject((String) JSON.parse(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))));
        return "appRtQuote".equals(message.getString("handlerName")) ? JSON.parseArray(message.getString("data")) : null;
    }

    @Test
    public void quoteStripSendsTheFirstZceAndTheIndexContractsWithMovingPrices() throws Exception {
        BridgeWebView webView = FragmentFactory.getInstance().getHomeFragment().webViewInitUtils.getmWebView();
        // the page finished: the messages queued for it go out, and each push sends the strip again
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        // Waits up to ten seconds for the first strip.
        assertTrue(StartDriver.waitFor(() -> strip(webView) != null, 10_000));
        JSONArray first = strip(webView);
        List<String> contracts = new ArrayList<>();
        for (int i = 0; i < first.size(); i++) {
            contracts.add(first.getJSONObject(i).getString("ContractId"));
        }
        // the first three futures of board ZCE, then every contract of board ESCI4
        assertEquals(Arrays.asList("ZCE|F|AP|2405", "ZCE|F|AP|2410", "ZCE|F|AP|2501", "ESCI4|F|AGR|IDX",
                "ESCI4|F|IND|IDX"), contracts);
        // Holds each position whose price has changed at least once. The set counts a position
        // once, however often it moves.
        Set<Integer> moved = new HashSet<>();
        assertTrue("every price moves", StartDriver.waitFor(() -> {
            JSONArray now = strip(webView);
            for (int i = 0; now != null && i < now.size(); i++) {
                String price = now.getJSONObject(i).getString("LastPrice");
                // A "--" price is not counted as movement, so a position must show a real new
                // price, compared by index with the first strip.
                if (!price.equals("--") && !price.equals(first.getJSONObject(i).getString("LastPrice"))) {
                    moved.add(i);
                }
            }
            return moved.size() == first.size();
        }, 10_000));
    }

    @Test
    public void quoteStripKeepsMovingAfterTheScreenPausesAndResumes() throws Exception {
        BridgeWebView webView = FragmentFactory.getInstance().getHomeFragment().webViewInitUtils.getmWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(StartDriver.waitFor(() -> strip(webView) != null, 10_000));
        // a system dialog covers the home page for a moment: the quote tab's pages pause with it
        controller.pause().resume();
        StartDriver.idle();
        // The baseline is taken after resume, so only movement after the pause counts.
        JSONArray first = strip(webView);
        Set<Integer> moved = new HashSet<>();
        assertTrue("every price moves again", StartDriver.waitFor(() -> {
            JSONArray now = strip(webView);
            for (int i = 0; now != null && i < now.size(); i++) {
                // Here any change from the baseline counts, "--" included.
                if (!now.getJSONObject(i).getString("LastPrice").equals(first.getJSONObject(i).getString("LastPrice"))) {
                    moved.add(i);
                }
            }
            return moved.size() == first.size();
        }, 10_000));
    }

    @Test
    public void showNativeLinkSwitchesMainTab() {
        BridgeWebView webView = FragmentFactory.getInstance().getHomeFragment().webViewInitUtils.getmWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the page's link was handled natively. The showNative type with sourceUrl=3
        // must select position 3 in both the tab bar and the pager.
        assertTrue(client.shouldOverrideUrlLoading(webView, StartDriver.request(AppConstant.BaseUrl + "/home?type=showNative&sourceUrl=3")));
        StartDriver.idle();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.ctl_table)).getSelectedTabPosition());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
    }

    /** Selects the tab; its page loads url the first time it shows. */
    private BridgeWebView showTab(int tab, Fragment page, String url) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.ctl_table)).getTabAt(tab).select();
        BridgeWebView webView = page.getView().findViewById(R.id.webView);
        waitFor("the page of tab " + tab, () -> url.equals(shadowOf(webView).getLastLoadedUrl()));
        return webView;
    }

    @Test
    public void productPageLoadsAndItsSearchLinkOpensSearch() throws Exception {
        BridgeWebView webView = showTab(1, FragmentFactory.getInstance().getProductFragment(), AppConstant.ProductUrl);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A showNative link with sourceUrl=5 opens search, and searchType travels as the string
        // "1" in the SEARCHTYPE extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, StartDriver.request(AppConstant.ProductUrl + "?type=showNative&sourceUrl=5&searchType=1")));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra(SearchActivity.SEARCHTYPE));
    }

    @Test
    public void educationPageLoadsAndItsDocumentLinkOpensTheBrowser() throws Exception {
        BridgeWebView webView = showTab(3, FragmentFactory.getInstance().getEducationFragment(), AppConstant.EducationUrl);
        String document = AppConstant.BaseUrl + "/static/course.pdf";
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A showStatic link carries the document's full address in sourceUrl. It must open as a
        // VIEW intent whose data is that address.
        assertTrue(client.shouldOverrideUrlLoading(webView, StartDriver.request(AppConstant.EducationUrl + "?type=showStatic&sourceUrl=" + document)));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(document, opened.getDataString());
    }

    /** Scan button, camera permission, scanner screen, and its result back on the main screen. */
    private Intent scan(String content) {
        // Grants whatever the click requested; per this helper's comment, that is the camera
        // permission.
        main.findViewById(R.id.action_bar_sweepcode).performClick();
        StartDriver.grantPermissions(main);
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the scanner did not open", scanner);
        // Clearing the started activities makes the final getNextStartedActivity return only what
        // handling the scan result starts, or null when nothing starts.
        shadowOf(main).clearNextStartedActivities();
        // Hands back the scanned text under the "codedContent" extra, with RESULT_OK.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
        StartDriver.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The text of a toast: the app's toast helper shows it in a view of its own. */
    private static String text(View view) {
        // A depth-first search that returns the first TextView's text it meets, or null when the
        // tree holds none.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = text(group.getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void scannedPageOpensWebScreen() {
        // A page under BaseUrl goes to the web screen with the URL passed unchanged in its extra.
        String url = AppConstant.BaseUrl + "/articleInfo/centernot/1";
        Intent opened = scan(url);
        assertEquals(WebNavigationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra(WebNavigationActivity.KEY_INTENT_URL_TYPE));
    }

    @Test
    public void foreignScanShowsErrorToast() {
        // Text that is not a link starts no activity and shows a toast instead; its text must be
        // the qr_code_error string.
        assertEquals(null, scan("hello world"));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        assertEquals(main.getString(R.string.qr_code_error), text(toast.getView()));
    }
}
