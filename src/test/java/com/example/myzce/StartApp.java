/*
 * Walks the app's start screen by screen and prints each one with the seconds since the start. It
 * agrees to the privacy popup if one shows and grants the permissions each activity asked for. It
 * polls the first activity until it finishes or a different popup appears, then follows the
 * activity it started, waits three seconds and prints the main screen. Each dialog showing along
 * the way is printed too.
 */
package com.example.myzce;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.appserver.AppServer;
import standin.quoteserver.QuoteServer;

/**
 * The start: starts the stand-in servers, launches the manifest's launcher activity under
 * Robolectric and prints what each screen shows, from the splash to the main screen. Run by
 * `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` (not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void servers() throws Exception {
        // Must run before the servers start and the app's classes load, because it changes how
        // Retrofit delivers callbacks.
        StartDriver.prepare();
        AppServer.startShared();
        QuoteServer.startShared();
    }

    @Test
    public void start() throws Exception {
        startTime = System.currentTimeMillis();
        ActivityController<Activity> guide = StartDriver.launch();
        show(guide.get());
        PopupWindow privacy = StartDriver.latestPopup();
        if (privacy != null && privacy.isShowing()) {
            print("privacy dialog", StartDriver.visibleTexts(privacy.getContentView()));
            // Tapping the agreement button lets the start go on past the privacy step.
            privacy.getContentView().findViewById(R.id.agreement).performClick();
            print("privacy dialog", "agreed");
        }
        StartDriver.grantPermissions(guide.get());
        String[] last = {""};
        // Reprints only when the visible texts change, so each state appears once. Polling stops
        // when the activity is finishing or a popup other than the privacy one shows, or after 60
        // seconds.
        boolean opened = StartDriver.waitFor(() -> {
            String state = texts(guide.get());
            if (!state.equals(last[0])) {
                last[0] = state;
                show(guide.get());
            }
            PopupWindow pop = StartDriver.latestPopup();
            return guide.get().isFinishing() || (pop != null && pop.isShowing() && pop != privacy);
        }, 60000);
        PopupWindow pop = StartDriver.latestPopup();
        if (pop != null && pop.isShowing() && pop != privacy) {
            print("dialog", StartDriver.visibleTexts(pop.getContentView()));
        }
        showDialog();
        // Following the next screen is attempted only when the wait ended on its own condition,
        // not on the timeout.
        ActivityController<Activity> main = opened ? StartDriver.followStarted(guide.get()) : null;
        if (main == null) {
            print("start", "the main screen did not open");
            return;
        }
        StartDriver.grantPermissions(main.get());
        // A condition that is never true simply runs the main looper for three seconds, giving the
        // main screen time to load.
        StartDriver.waitFor(() -> false, 3000);
        show(main.get());
        showDialog();
    }

    private static String texts(Activity activity) {
        return String.join(" | ", StartDriver.visibleTexts(activity.getWindow().getDecorView()));
    }

    private static void show(Activity activity) {
        print(activity.getClass().getSimpleName(), StartDriver.visibleTexts(activity.getWindow().getDecorView()));
    }

    private static void showDialog() {
        Dialog dialog = StartDriver.latestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog", StartDriver.visibleTexts(dialog.getWindow().getDecorView()));
        }
    }

    private static long startTime;

    private static void print(String screen, Object texts) {
        // Elapsed milliseconds become seconds, so 1500 ms prints as "1.5s".
        System.out.println("[screen] " + (System.currentTimeMillis() - startTime) / 1000.0 + "s " + screen + ": " + texts);
    }
}
