package com.example.myzce.ui.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.data.UserBeans;
import com.example.myzce.ui.fragment.FragmentFactory;
import com.example.myzce.ui.main.MainActivity;
import com.example.myzce.utils.AppConfig;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: waiting for the server, reading fields, logging in. */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /**
     * Runs the main looper until cond holds: server replies come back through it, and its clock
     * moves on so that animations (pull to refresh) end.
     */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
        }
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    /** The app keeps its pages and login in statics that outlive one test's activities. */
    public static void resetApp() throws Exception {
        Field f = FragmentFactory.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        AppConfig.setLogin(false);
        AppConfig.mLoginInfo = null;
        AppConfig.mUserBeans = new UserBeans();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The line a BaseErrorInfo shows. */
    public static String fieldError(View root, int tipsId) {
        return text(root.findViewById(tipsId), R.id.error_info);
    }

    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Logs in with the "me" tab's login form, as a user would. */
    public static void logInOnTabPage(MainActivity main, String user, String password) throws Exception {
        main.JumpToLoginFragment();
        View page = FragmentFactory.getInstance().getLoginFragment().getView();
        type(page, R.id.login_no, user);
        type(page, R.id.pass_no, password);
        page.findViewById(R.id.loginBtn).performClick();
        waitFor("login", AppConfig::getLogin);
    }
}
