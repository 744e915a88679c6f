/*
 * Exercises the personal ("me") page of the main screen with a freshly created, logged-in account
 * on the shared AppServer. Each test compares what the screens show, or what the server stores
 * afterwards, against the server's own data. The setup creates the account, starts MainActivity
 * and logs in through the tab page, then waits for the name to appear. Every activity a test
 * starts goes through start() so that tearDown can destroy it. Tests that open a settings screen
 * deliver its result back by hand through Robolectric shadows, in the order the real screens
 * would.
 */
package com.example.myzce.ui.fragment.personalfragment;

import static com.example.myzce.ui.login.AccountTestSupport.dialogMessage;
import static com.example.myzce.ui.login.AccountTestSupport.field;
import static com.example.myzce.ui.login.AccountTestSupport.logInOnTabPage;
import static com.example.myzce.ui.login.AccountTestSupport.text;
import static com.example.myzce.ui.login.AccountTestSupport.type;
import static com.example.myzce.ui.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.myzce.R;
import com.example.myzce.base.BaseWebToolBar;
import com.example.myzce.data.MyMsgRepBean;
import com.example.myzce.data.MyMsgReqBean;
import com.example.myzce.data.RetCodeBeans;
import com.example.myzce.data.httpinterface.HttpInterface;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.login.AccountTestSupport;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.setting.AuthenticationActivity;
import com.example.myzce.ui.setting.DetailSettingActivity;
import com.example.myzce.ui.setting.PersonalSettingActivity;
import com.example.myzce.ui.setting.SystemSettingActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;
import com.google.gson.JsonArray;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.appserver.AppServer;

/** The personal page, messages and settings of an exchange user logged in through the app. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    /**
     * Shared by every account the setup creates, so each test logs in with the same password.
     */
    private static final String PASSWORD = "Pers12345";
    /**
     * Started once per class and shared across tests, so accounts made by earlier tests stay on
     * it; this is why each test needs its own phone number.
     */
    private static AppServer server;
    /**
     * Static so it keeps counting across tests; the first test gets 13912340100, the next
     * 13912340101, and so on.
     */
    private static int nextPhone = 100;
    /**
     * Every controller built through start(), in start order; index 0 is always the MainActivity
     * started in logIn().
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private String phone;
    private MainActivity main;
    private View page;

    @BeforeClass
    public static void startServer() {
        server = AppServer.startShared();
    }

    @Before
    public void logIn() throws Exception {
        AccountTestSupport.resetApp();
        phone = "13912340" + nextPhone++;
        // The account's user name is "p" plus the phone, which later assertions compare against.
        server.createAccount(phone, "p" + phone, PASSWORD, true);
        main = start(MainActivity.class, null);
        logInOnTabPage(main, phone, PASSWORD);
        page = FragmentFactory.getInstance().getPersonalFragment().getView();
        // The name is filled in asynchronously after login, so the page is only used once it shows
        // "p" + phone.
        waitFor("personal page", () -> text(page, R.id.exchange_personal_name).equals("p" + phone));
    }

    @After
    public void tearDown() {
        // Drives every started activity through its end of life, so no activity from one test
        // stays alive into the next.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before it is handed back.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Reads the server's current record for this test's account, so assertions check what was
     * actually stored, not what the app believes.
     */
    private Object user(String key) {
        return server.userInfo(phone).get(key);
    }

    @Test
    public void personalPageShowsTheUserFunctionsAndMessages() throws Exception {
        assertEquals(user("UserName"), text(page, R.id.exchange_personal_name));
        RecyclerView functions = page.findViewById(R.id.recyclerView);
        // The adapter must hold one cell per entry of the server's FunctionList array.
        assertEquals(((JsonArray) user("FunctionList")).size(), functions.getAdapter().getItemCount());
        // the cells share the row's width from the first showing after the login
        waitFor("function cells", () -> functions.getChildCount() > 0);
        for (int i = 0; i < functions.getChildCount(); i++) {
            assertTrue("cell " + i + " has no width", functions.getChildAt(i).getWidth() > 0);
        }

        // Asks for the first page of twelve messages with the same request parameters as the page,
        // giving the expected list to compare against.
        MyMsgReqBean req = new MyMsgReqBean();
        req.setPage("1");
        req.setPer_page("12");
        req.setUserType("E");
        AtomicReference<MyMsgRepBean> expected = new AtomicReference<>();
        // The answer arrives on a callback, so the AtomicReference carries it to the polling wait
        // below.
        HttpInterface.getInstance().getMyMsg("Bearer " + EsSPHelper.getToken(), req, new Callback<MyMsgRepBean>() {
            @Override
            public void onResponse(Call<MyMsgRepBean> call, Response<MyMsgRepBean> response) {
                expected.set(response.body());
            }

            @Override
            public void onFailure(Call<MyMsgRepBean> call, Throwable t) {
            }
        });
        waitFor("messages from the server", () -> expected.get() != null);
        int count = expected.get().getData().size();
        assertTrue(count > 0);

        ViewPager pager = page.findViewById(R.id.msg_view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The page's private "fragments" list is read by reflection; entry 0 is the message
        // fragment and entry 1 the video fragment.
        MyMsgFragment msgs = (MyMsgFragment) ((List<?>) field(FragmentFactory.getInstance().getPersonalFragment(), "fragments")).get(0);
        RecyclerView list = msgs.getView().findViewById(R.id.listView);
        waitFor("message list", () -> list.getAdapter().getItemCount() == count);
        // The adapter's private mData is read so the first message's title can be compared without
        // binding a row.
        List<?> shown = (List<?>) field(list.getAdapter(), "mData");
        assertEquals(expected.get().getData().get(0).getTitle(), ((MyMsgRepBean.DataBean) shown.get(0)).getTitle());
        assertEquals(View.GONE, msgs.getView().findViewById(R.id.empty_rl).getVisibility());

        // load more asks for page 2 and adds what the server has beyond the first twelve
        SmartRefreshLayout refresh = msgs.getView().findViewById(R.id.refreshLayout);
        // Load more is only triggered after the first refresh is back to None, so the state change
        // asserted next comes from the load more itself.
        waitFor("refresh settled", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        assertNotEquals(RefreshState.None, refresh.getState());
        waitFor("load more", () -> refresh.getState() == RefreshState.None);
        assertTrue(list.getAdapter().getItemCount() > count);
        // currentPage is read by reflection and must have moved from 1 to 2 after one load more.
        assertEquals(2, field(msgs, "currentPage"));
    }

    @Test
    public void myVideosEmptyViewLeavesTheSearchBoxFree() throws Exception {
        // the server now refuses the token, so the videos page gets nothing and shows its empty view
        server.ageToken(EsSPHelper.getToken(), AppServer.TOKEN_LIFETIME);
        ((ViewPager) page.findViewById(R.id.msg_view_pager)).setCurrentItem(1);
        // Entry 1 of the same fragments list is the video fragment; selecting pager item 1 above
        // brings it on screen.
        View videos = ((MyVideoFragment) ((List<?>) field(FragmentFactory.getInstance().getPersonalFragment(), "fragments")).get(1)).getView();
        View empty = videos.findViewById(R.id.empty_rl);
        // Positions are compared only once the empty view is shown and has no layout pending, so
        // getTop and getBottom hold final values.
        waitFor("empty view", () -> empty.isShown() && !empty.isLayoutRequested());
        assertTrue(empty.getTop() >= videos.findViewById(R.id.et_search).getBottom());
    }

    @Test
    public void changedUserNameReachesServerAndPersonalPage() throws Exception {
        page.findViewById(R.id.personal_pic).performClick();
        // The click does not start the settings screen by itself under Robolectric; the intent it
        // asked for is taken here and started by hand.
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        PersonalSettingActivity settings = start(PersonalSettingActivity.class, settingsIntent);
        ListView rows = settings.findViewById(R.id.list_view);
        // Rows are built through the adapter rather than read from the list, and the row whose
        // label matches is clicked to open the detail screen.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, R.id.tips).equals("用户名")) row.performClick();
        }
        Intent detailIntent = shadowOf(settings).getNextStartedActivity();
        DetailSettingActivity detail = start(DetailSettingActivity.class, detailIntent);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tips).getVisibility());
        assertEquals("p" + phone, text(detail.getWindow().getDecorView(), R.id.content));

        type(detail.getWindow().getDecorView(), R.id.content, "renamed" + phone);
        ((BaseWebToolBar) detail.findViewById(R.id.simple_toolbar)).getEditTitle().performClick();
        // Saving finishes the detail screen once the server accepts the change, so isFinishing
        // marks the end of the request.
        waitFor("saved", detail::isFinishing);
        assertEquals("renamed" + phone, user("UserName"));

        // Hands the settings screen the detail screen's result, which makes it fetch the user
        // again.
        shadowOf(settings).receiveResult(detailIntent, Activity.RESULT_OK, null);
        waitFor("user fetched again", () -> AppConfig.mUserBeans.getData().getUserName().equals("renamed" + phone));
        settings.finish();
        // Only after settings has finished is main given its result, which refreshes the name
        // shown on the personal page.
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertEquals("renamed" + phone, text(page, R.id.exchange_personal_name));
    }

    @Test
    public void settingsRowReusingTheAvatarRowShowsItsValue() throws Exception {
        PersonalSettingActivity settings = start(PersonalSettingActivity.class, null);
        ListView rows = settings.findViewById(R.id.list_view);
        // Position 0 is built first and then passed as the recycled view for position 3, so the
        // same row view is bound to a different kind of row.
        View avatarRow = rows.getAdapter().getView(0, null, rows);
        View reused = rows.getAdapter().getView(3, avatarRow, rows);
        assertEquals("用户名", text(reused, R.id.tips));
        assertEquals("p" + phone, text(reused, R.id.name));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.name).getVisibility());
        // The recycled avatar row must hide its image and show the name text instead.
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void wrongSmsCodeOnPhoneChangeShowsTheServersError() throws Exception {
        Intent intent = new Intent(main, DetailSettingActivity.class)
                .putExtra(DetailSettingActivity.KEY_MAIN_TITLE, main.getString(R.string.change_phone))
                .putExtra(DetailSettingActivity.KEY_RIGHT_TITLE, "完成")
                .putExtra(DetailSettingActivity.KEY_CONTENT, phone);
        DetailSettingActivity detail = start(DetailSettingActivity.class, intent);
        View v = detail.getWindow().getDecorView();
        // The new number replaces the eighth digit with 9 and keeps the tail, e.g. 13912340100
        // becomes 13912349100, so it never matches the account's own phone.
        String newPhone = "13912349" + phone.substring(8);
        type(v, R.id.content, newPhone);
        v.findViewById(R.id.get_num_verify).performClick();
        waitFor("SMS code", () -> server.lastSmsCode(newPhone) != null);
        // Types whichever of two six-digit codes differs from the one the server sent, so the code
        // is always wrong.
        type(v, R.id.num_verify, server.lastSmsCode(newPhone).equals("000000") ? "111111" : "000000");
        ((BaseWebToolBar) detail.findViewById(R.id.simple_toolbar)).getEditTitle().performClick();
        waitFor("server error", () -> dialogMessage().contains("短信验证码错误"));
        // After the server rejects the code the screen stays open and the stored mobile is
        // unchanged.
        assertFalse(detail.isFinishing());
        assertEquals(phone, user("Mobile"));
    }

    @Test
    public void realNameAuthenticationChecksTheIdThenMarksTheAccount() throws Exception {
        AuthenticationActivity auth = start(AuthenticationActivity.class, null);
        View v = auth.getWindow().getDecorView();
        type(v, R.id.real_name_et, "张三");
        // A 17-character number is refused before any request is sent: the loading dialog never
        // shows and the server state stays "N".
        type(v, R.id.real_idcard_et, "11010519491231002");
        v.findViewById(R.id.authen_confirm).performClick();
        assertFalse(auth.loadingDialog.isShowing());
        assertEquals("N", user("RealNameState"));

        // The 18-character form passes the check, is sent, and the screen finishes once the server
        // marks the account.
        type(v, R.id.real_idcard_et, "11010519491231002X");
        v.findViewById(R.id.authen_confirm).performClick();
        waitFor("authentication", auth::isFinishing);
        assertEquals("Y", user("RealNameState"));
        assertEquals("Y", AppConfig.mUserBeans.getData().getRealNameState());
    }

    @Test
    public void userInfoWithAvatarAnsweredAfterThePageIsGoneIsNoCrash() throws Exception {
        // A three-byte temporary file is enough for the upload; the test only needs the server to
        // store an avatar.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        HttpInterface.getInstance().modHeadImg("Bearer " + EsSPHelper.getToken(), picture.getPath(), new Callback<RetCodeBeans>() {
            @Override
            public void onResponse(Call<RetCodeBeans> call, Response<RetCodeBeans> response) {
            }

            @Override
            public void onFailure(Call<RetCodeBeans> call, Throwable t) {
            }
        });
        // Polls the server until the upload has set HeadUrl, since the callbacks above ignore the
        // answer.
        waitFor("the stored avatar", () -> user("HeadUrl") != null);
        // Keeps the current user object so the wait below can tell when a new answer has replaced
        // it.
        Object shown = AppConfig.mUserBeans.getData();
        FragmentFactory.getInstance().getPersonalFragment().refreshUrl(false);
        // Removes the main activity's controller so tearDown does not destroy it a second time;
        // destroying it here makes the user info answer arrive after the page is gone.
        started.remove(0).pause().stop().destroy();
        // The test passes if the answer is applied without an exception once the screen is gone.
        waitFor("the user info", () -> AppConfig.mUserBeans.getData() != shown);
    }

    @Test
    public void logOutReturnsTheMeTabToTheLoginPage() throws Exception {
        page.findViewById(R.id.personal_setting).performClick();
        SystemSettingActivity settings = start(SystemSettingActivity.class, shadowOf(main).getNextStartedActivity());
        // as after a start that loaded no login info
        AppConfig.mLoginInfo = null;
        // Exiting must finish the screen, clear the login and empty the stored token even with no
        // login info loaded.
        settings.findViewById(R.id.exit).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(AppConfig.getLogin());
        assertEquals("", EsSPHelper.getToken());
        // The main pager must end on page 4.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
    }
}
