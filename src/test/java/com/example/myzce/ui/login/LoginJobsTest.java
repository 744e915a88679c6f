/*
 * Exercises the account screens under Robolectric against the shared AppServer: registration,
 * login, password recovery and WeChat binding. Before each test, resetApp clears the app state
 * kept in statics. Activities opened through start are recorded and destroyed in tearDown, which
 * also clears the uid property that the binding test sets. The server exposes the SMS codes it
 * sent, the captcha answer for an image id, account creation and user lookup, so the tests can
 * fill each form as a user would and check the result on both sides. waitFor idles the main looper
 * until the server's replies have landed.
 */
package com.example.myzce.ui.login;

import static com.example.myzce.ui.login.AccountTestSupport.dialogMessage;
import static com.example.myzce.ui.login.AccountTestSupport.field;
import static com.example.myzce.ui.login.AccountTestSupport.fieldError;
import static com.example.myzce.ui.login.AccountTestSupport.logInOnTabPage;
import static com.example.myzce.ui.login.AccountTestSupport.type;
import static com.example.myzce.ui.login.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.example.myzce.R;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.fragment.LoginFragment;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.ui.setting.FindPassActivity;
import com.example.myzce.ui.setting.LoginOtherActivity;
import com.example.myzce.utils.AppConfig;
import com.example.myzce.utils.EsSPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.appserver.AppServer;

/** Login, registration, password recovery and WeChat binding against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Shared by all tests, so each test uses its own phone number and account name to avoid
     * clashing with accounts made by other tests.
     */
    private static AppServer server;
    /**
     * Per test instance; tests that destroy an activity themselves build it with Robolectric
     * directly instead, so it is not destroyed a second time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = AppServer.startShared();
    }

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.resetApp();
    }

    @After
    public void tearDown() {
        // Clears the uid that the binding test sets, so later tests do not start with it.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        System.clearProperty("myzce.wechat.uid");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Requires the latest dialog to be an AlertDialog; idling afterwards runs what the positive
     * button triggers, such as finishing the screen.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns as soon as the button is clicked, without waiting; callers wait for the activity to
     * finish, which marks a successful login.
     */
    private LoginActivity logInOnLoginActivity(String user, String password) throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        View v = a.getWindow().getDecorView();
        type(v, R.id.login_no, user);
        type(v, R.id.pass_no, password);
        v.findViewById(R.id.loginBtn).performClick();
        return a;
    }

    @Test
    public void registeredAccountLogsInOnTabPageAndOnLoginActivity() throws Exception {
        String phone = "13912340001";
        MainActivity main = start(MainActivity.class, null);
        main.JumpToLoginFragment();
        LoginFragment f = FragmentFactory.getInstance().getLoginFragment();
        View v = f.getView();
        v.findViewById(R.id.register_tips).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.register_layout).getVisibility());

        // an empty phone, then an unticked agreement, stop the form with their field errors
        v.findViewById(R.id.registerBtn).performClick();
        // The phone error appears on the click, and typing a phone number clears it again without
        // another click.
        assertEquals(main.getString(R.string.error_phone_empty), fieldError(v, R.id.phone_tips));
        type(v, R.id.phone_no, phone);
        assertEquals("", fieldError(v, R.id.phone_tips));
        v.findViewById(R.id.registerBtn).performClick();
        assertEquals(main.getString(R.string.error_checkBox_info), fieldError(v, R.id.checkbox_tips));
        // No user exists for the phone yet, which shows the refused form sent nothing.
        assertEquals(null, server.userInfo(phone));

        v.findViewById(R.id.get_num_verify).performClick();
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        type(v, R.id.name, "newcomer");
        type(v, R.id.passwd, "Reg123456");
        type(v, R.id.num_verify, server.lastSmsCode(phone));
        // The captcha answer is looked up by the image id the fragment keeps in mImageId, which is
        // the image the form fetched.
        type(v, R.id.image_verify, server.captchaCode((String) field(f, "mImageId")));
        ((CheckBox) v.findViewById(R.id.checkBox)).setChecked(true);
        v.findViewById(R.id.registerBtn).performClick();
        // Waits for the exact success message of the registration dialog; confirming it switches
        // the page back to the login form.
        waitFor("registration", () -> dialogMessage().equals("注册成功"));
        confirmDialog();
        assertEquals(View.VISIBLE, v.findViewById(R.id.login_layout).getVisibility());

        logInOnTabPage(main, phone, "Reg123456");
        // After a tab-page login the pager moves to page 5.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(phone, EsSPHelper.getLoginInfo().getData().getMobile());
        assertEquals("86", EsSPHelper.getLoginInfo().getData().getCountryNo());
        String tabToken = EsSPHelper.getToken();
        assertFalse(tabToken.isEmpty());

        // Only the login flag is cleared, so the second login, this time by account name, must
        // store a token different from the first.
        AppConfig.setLogin(false);
        LoginActivity a = logInOnLoginActivity("newcomer", "Reg123456");
        waitFor("login on LoginActivity", a::isFinishing);
        assertTrue(AppConfig.getLogin());
        assertNotEquals(tabToken, EsSPHelper.getToken());
    }

    @Test
    public void loginShowsFieldErrorsSendingNothingAndTheServersError() throws Exception {
        server.createAccount("13912340002", "pwtester", "Right123", false);
        LoginActivity a = start(LoginActivity.class, null);
        View v = a.getWindow().getDecorView();
        // Clicks with both fields empty; the user-name check stops the form first, and no loading
        // dialog shows, so nothing is sent.
        v.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.error_user_empty), fieldError(v, R.id.login_no_tips));
        assertFalse(a.loadingDialog.isShowing());
        type(v, R.id.login_no, "pwtester");
        assertEquals("", fieldError(v, R.id.login_no_tips));
        v.findViewById(R.id.loginBtn).performClick();
        assertEquals(a.getString(R.string.error_pass_empty), fieldError(v, R.id.pass_no_tips));
        assertFalse(a.loadingDialog.isShowing());

        type(v, R.id.pass_no, "Wrong123");
        v.findViewById(R.id.loginBtn).performClick();
        // With both fields filled, the loading dialog shows as soon as the button is clicked,
        // before any reply arrives.
        assertTrue(a.loadingDialog.isShowing());
        // The wrong password reaches the server, whose error text appears in a dialog while the
        // user stays logged out on the same screen.
        waitFor("server error", () -> dialogMessage().contains("用户名或密码错误"));
        assertFalse(AppConfig.getLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registrationOnLoginActivityWaitsForTheAgreement() throws Exception {
        String phone = "13912340005";
        LoginActivity a = start(LoginActivity.class, null);
        View v = a.getWindow().getDecorView();
        v.findViewById(R.id.register_tips).performClick();
        type(v, R.id.phone_no, phone);
        v.findViewById(R.id.get_num_verify).performClick();
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        type(v, R.id.name, "agreeing");
        type(v, R.id.passwd, "Reg123456");
        type(v, R.id.num_verify, server.lastSmsCode(phone));
        type(v, R.id.image_verify, server.captchaCode((String) field(a, "mImageId")));
        // the agreement is left unticked: nothing is sent
        v.findViewById(R.id.registerBtn).performClick();
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(null, server.userInfo(phone));
        ((CheckBox) v.findViewById(R.id.checkBox)).setChecked(true);
        v.findViewById(R.id.registerBtn).performClick();
        waitFor("registration", () -> dialogMessage().equals("注册成功"));
    }

    @Test
    public void loginAnsweredAfterTheTabPageIsGoneLogsInQuietly() throws Exception {
        // The activity is destroyed right after the click, so the login reply arrives with no page
        // to update. The test passes if the login flag is still set and idling the remaining tasks
        // throws nothing.
        server.createAccount("13912340006", "leaver", "Left123456", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().JumpToLoginFragment();
        View v = FragmentFactory.getInstance().getLoginFragment().getView();
        type(v, R.id.login_no, "leaver");
        type(v, R.id.pass_no, "Left123456");
        v.findViewById(R.id.loginBtn).performClick();
        c.pause().stop().destroy();
        waitFor("login", AppConfig::getLogin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeRefusedAfterFindPassIsLeftShowsNoCrash() throws Exception {
        ActivityController<FindPassActivity> c = Robolectric.buildActivity(FindPassActivity.class).setup();
        View v = c.get().getWindow().getDecorView();
        // A three-digit phone is sent and refused by the server; the reply lands after destroy,
        // and the error must still be set on the detached view.
        type(v, R.id.phone_no, "123");
        v.findViewById(R.id.get_num_verify).performClick();
        c.pause().stop().destroy();
        waitFor("the server's refusal", () -> fieldError(v, R.id.num_tips).equals("手机号码格式不正确"));
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        String phone = "13912340003";
        server.createAccount(phone, "forgetful", "Old123456", false);
        FindPassActivity fp = start(FindPassActivity.class, null);
        View v = fp.getWindow().getDecorView();
        type(v, R.id.phone_no, phone);
        v.findViewById(R.id.get_num_verify).performClick();
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        type(v, R.id.image_verify, server.captchaCode((String) field(fp, "mImageId")));
        type(v, R.id.num_verify, server.lastSmsCode(phone));
        type(v, R.id.new_passwd, "New123456");
        type(v, R.id.check_new_passwd, "New123456");
        v.findViewById(R.id.findPassBtn).performClick();
        waitFor("password reset", () -> dialogMessage().equals("密码修改成功"));
        confirmDialog();
        // Confirming the success dialog closes the recovery screen; the new password then logs in
        // on a fresh LoginActivity.
        assertTrue(fp.isFinishing());

        LoginActivity a = logInOnLoginActivity(phone, "New123456");
        waitFor("login with the new password", a::isFinishing);
        assertTrue(AppConfig.getLogin());
    }

    @Test
    public void unboundWeChatOpensBindingWhichLogsInAndThenWeChatLogsInOnTabPage() throws Exception {
        String phone = "13912340004";
        // Sets the third-party id and display name before the button is pressed.
        System.setProperty("myzce.wechat.uid", "wx-13912340004");
        System.setProperty("myzce.wechat.name", "微信用户");
        LoginActivity a = start(LoginActivity.class, null);
        a.findViewById(R.id.wechatLogin).performClick();
        // An id with no bound account finishes LoginActivity and starts LoginOtherActivity.
        // Robolectric only records that intent, so the test starts the activity itself from it.
        waitFor("binding screen", a::isFinishing);
        Intent bind = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginOtherActivity.class.getName(), bind.getComponent().getClassName());
        assertFalse(AppConfig.getLogin());

        LoginOtherActivity other = start(LoginOtherActivity.class, bind);
        View v = other.getWindow().getDecorView();
        type(v, R.id.phone_et, phone);
        v.findViewById(R.id.get_num_verify).performClick();
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        type(v, R.id.code_et, server.lastSmsCode(phone));
        v.findViewById(R.id.authen_confirm).performClick();
        // Binding with the SMS code finishes the screen and logs in as the bound phone.
        waitFor("binding", other::isFinishing);
        assertTrue(AppConfig.getLogin());
        assertEquals(phone, EsSPHelper.getLoginInfo().getData().getMobile());

        // the tab page sends the WeChat id encrypted; the bound account logs in directly
        AppConfig.setLogin(false);
        MainActivity main = start(MainActivity.class, null);
        main.JumpToLoginFragment();
        FragmentFactory.getInstance().getLoginFragment().getView().findViewById(R.id.wechatLogin).performClick();
        // the start's token check may log in first: wait for the page the WeChat login opens
        ViewPager pager = main.findViewById(R.id.vp_home);
        waitFor("WeChat login", () -> pager.getCurrentItem() == 5);
        // The id is now bound, so the same button logs in with no binding screen.
        assertTrue(AppConfig.getLogin());
    }
}
