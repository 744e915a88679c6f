/*
 * Keeps a process-wide stack of live screens, held in a static field behind a lazily made
 * singleton. Screens add and remove themselves, and the top is the newest one added. Leaving the
 * app finishes every listed screen and then ends the process. The class also holds helpers that
 * need an activity: hiding the keyboard, showing a message dialog or toast, and finding the
 * activity behind a context.
 */
package com.example.myzce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Stack;

/**
 * Stack of the live screens (BaseActivity adds and removes itself), plus the app's common
 * dialogs and leaving the app.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Static, so every caller shares one stack whatever instance it goes through.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    /**
     * Made on the first call; later calls return the same object.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Null when no screen is listed, so callers must check for it.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishAllActivity() {
        // Loops over a copy, so a screen that removes itself from the stack while it finishes does
        // not disturb the loop.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clears the list at the end, so no finished screen stays in it even if it never removes
        // itself.
        activityStack.clear();
    }

    /**
     * The Activity a context stands for, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivityByContext(Context context) {
        // Walks down the chain of base contexts; an Application's base is not a wrapper, so it
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void hideInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still gives a window token to hide the keyboard
            // with.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Message dialog with one "确定" button; listener may be null (the button only closes it).
     */
    public void showErrorDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener listener) {
        // Nothing is shown for a missing screen or one that is already finishing, since its window
        // may be going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .show();
    }

    public void showErrorToast(Activity activity, String title, String msg) {
        if (activity == null) {
            return;
        }
        // Only msg is shown, for the short duration.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void AppExit(Context context) {
        // Finishes the screens first, then System.exit(0) ends the process.
        finishAllActivity();
        System.exit(0);
    }
}
