/*
 * Drives the app's launch path end to end under Robolectric. The guide activity is launched, the
 * agree button on its privacy popup is clicked, and the test waits for the guide to finish and
 * then follows the activity it started into MainActivity. Before each test, reflection clears the
 * FragmentFactory singleton and the two GuideActivity init flags, and AppConfig's login state is
 * reset, so static state from one test cannot reach the next. Every launched controller is kept in
 * screens and torn down after the test, whether or not the test passed.
 */
package com.example.myzce.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.app.AppConstant;
import com.example.myzce.data.LoginRspBeans;
import com.example.myzce.data.UserData;
import com.example.myzce.library.update.util.DownloadAppUtils;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.fragment.LoginFragment;
import com.example.myzce.ui.fragment.personalfragment.PersonalFragment;
import com.example.myzce.ui.guide.GuideActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;
import com.example.myzce.utils.PreferenceUtil;
import com.google.android.material.tabs.TabLayout;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.appserver.AppServer;
import standin.quoteserver.QuoteServer;

/**
 * The start (splash to main screen) with both stand-in servers running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Kept so the login tests can ask the running app server for a valid token.
     */
    private static AppServer server;
    /**
     * Controllers in launch order; index 0 is always the guide, which
     * laterStatusEventsDoNotOpenMainScreenAgain reads back.
     */
    private final List<ActivityController<Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class, before any server starts; both servers are shared by all tests
        // here.
        StartDriver.prepare();
        server = AppServer.startShared();
        QuoteServer.startShared();
    }

    /** The app's singletons live as long as its process; each test starts as a new process. */
    @Before
    public void newProcess() throws Exception {
        // A null static field makes the next getInstance build a new factory, so the fragment list
        // belongs to this test's MainActivity and not to an earlier one.
        Field instance = FragmentFactory.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Both flags go back to false, as they would be in a fresh process, so the guide goes
        // through its start sequence again.
        for (String flag : new String[]{"mIsQuoteInitCompleted", "mIsHQuoteInitCompleted"}) {
            Field completed = GuideActivity.class.getDeclaredField(flag);
            completed.setAccessible(true);
            completed.set(null, false);
        }
        AppConfig.setLogin(false);
        // The cached login info is dropped so nothing from the previous test is reused.
        AppConfig.mLoginInfo = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<Activity> screen : screens) {
            try {
                // Walks each screen through the rest of its lifecycle; a screen that has already
                // finished may throw, and that is ignored so the remaining screens still close.
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    private MainActivity startToMain() throws Exception {
        ActivityController<Activity> guide = StartDriver.launch();
        screens.add(guide);
        // With no consent stored, the privacy popup must be the latest popup; clicking its
        // agreement view starts the normal start sequence.
        PopupWindow privacy = StartDriver.latestPopup();
        assertNotNull("no privacy dialog", privacy);
        privacy.getContentView().findViewById(R.id.agreement).performClick();
        assertTrue("the splash did not open the main screen",
                StartDriver.waitFor(() -> guide.get().isFinishing(), 60000));
        // Builds the activity the guide started from its recorded intent, so the cast below fails
        // if it is not MainActivity.
        ActivityController<Activity> main = StartDriver.followStarted(guide.get());
        screens.add(main);
        return (MainActivity) main.get();
    }

    /**
     * Saves a successful login (code 0) holding the given token, then clears the in-memory copy so
     * the app reads the saved one on start.
     */
    private static void storeLogin(String token) {
        UserData data = new UserData();
        data.setAccessToken(token);
        data.setMobile("13800000002");
        LoginRspBeans login = new LoginRspBeans();
        login.setCode(0);
        login.setData(data);
        EsSPHelper.saveLoginInfo(login, true);
        AppConfig.mLoginInfo = null;
    }

    /**
     * Selects the fifth tab (index 4), idles so the pager moves, and returns the factory's
     * fragment at the pager's position; this relies on the factory list being in page order.
     */
    private static Object pageOfMeTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.ctl_table)).getTabAt(4).select();
        StartDriver.idle();
        ViewPager pager = main.findViewById(R.id.vp_home);
        return FragmentFactory.getInstance().getListFragment().get(pager.getCurrentItem());
    }

    @Test
    public void launchAndConsentOpenMainScreenWithFiveTabs() throws Exception {
        MainActivity main = startToMain();
        TabLayout tabs = main.findViewById(R.id.ctl_table);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        }
        // The five custom tab labels must appear in this order, and the first page must be the one
        // showing.
        assertEquals(Arrays.asList("首页", "产品", "行情", "教育", "我的"), titles);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
    }

    /** The history side posts its status event 66 once per status bit, after the start too. */
    @Test
    public void laterStatusEventsDoNotOpenMainScreenAgain() throws Exception {
        startToMain();
        Activity guide = screens.get(0).get();
        // Posts the status events that arrive after start-up, then idles so every subscriber
        // handles them.
        EventBus.getDefault().post(new QuoteEvent.Builder(34).buildEvent());
        EventBus.getDefault().post(new HisQuoteEvent.Builder(66).buildEvent());
        StartDriver.idle();
        // The guide's next unread started intent passes if there is none, if it has no component,
        // or if it names any class other than MainActivity.
        Intent last = shadowOf(guide).getNextStartedActivity();
        assertTrue("the main screen opened again", last == null || last.getComponent() == null
                || !MainActivity.class.getName().equals(last.getComponent().getClassName()));
    }

    @Test
    public void storedValidTokenLogsInAndMeTabShowsPersonalPage() throws Exception {
        // A token issued by the server for this number, so the login check on start accepts it.
        storeLogin(server.issueToken("13800000002"));
        MainActivity main = startToMain();
        assertTrue("not logged in", StartDriver.waitFor(AppConfig::getLogin, 10000));
        assertTrue(pageOfMeTab(main) instanceof PersonalFragment);
    }

    @Test
    public void invalidTokenLogsOutAndMeTabShowsLoginPage() throws Exception {
        storeLogin("expired-token");
        // A token the server never issued, with the login flag already set, so the test sees the
        // app clear the flag itself.
        AppConfig.setLogin(true);
        MainActivity main = startToMain();
        assertTrue("still logged in", StartDriver.waitFor(() -> !AppConfig.getLogin(), 10000));
        assertTrue(pageOfMeTab(main) instanceof LoginFragment);
    }

    @Test
    public void newerVersionOnServerIsOfferedAndInstalledOnceDownloaded() throws Exception {
        MainActivity main = startToMain();
        // Permissions are granted before the update check so that the dialog can appear.
        StartDriver.grantPermissions(main);
        assertTrue("no update dialog", StartDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title carries the version that the server reports.
        assertEquals("发现新版本 1.2.0.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartDriver.idle();
        // The host announces the finished download; on Android 8+ installing first asks for the right to install.
        StartDriver.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DownloadAppUtils.downloadUpdateApkId));
        StartDriver.idle();
        // Android 8 and later ask for the right to install before installing, so the expected
        // intent is the unknown-sources settings screen.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install == null ? null : install.getAction());
    }

    @Test
    public void unreachableHomePageShowsConnectFailDialog() throws Exception {
        String homeUrl = AppConstant.HomeUrl;
        // Port 1 on loopback has nothing listening, so the home request fails quickly; the real
        // URL is restored in finally for the tests that follow.
        AppConstant.HomeUrl = "http://127.0.0.1:1/home";
        try {
            // Marks the privacy dialog as already handled, so the only popup that can appear is
            // the failure popup, which is recognised by its cancel view.
            PreferenceUtil.putBoolean("show_privacy_dialog", false);
            screens.add(StartDriver.launch());
            assertTrue("no connect-fail dialog", StartDriver.waitFor(() -> {
                PopupWindow pop = StartDriver.latestPopup();
                return pop != null && pop.isShowing() && pop.getContentView().findViewById(R.id.cancel) != null;
            }, 20000));
        } finally {
            AppConstant.HomeUrl = homeUrl;
        }
    }
}
