/*
 * Opens a web screen on the server's notice page and drives the JavaScript bridge by calling the
 * web view's client directly, the way the page would. pageSends replays the handshake:
 * onPageFinished injects the bridge script, the queue URL makes the app evaluate _fetchQueue(),
 * and the return URL carries the URL-encoded JSON array, which the app sends to its handlers. The
 * tests then check the toolbar, the default handler's reply, closing the screen, link handling
 * before the page finishes, a cancelled share permission request, and the search box width after a
 * reset event.
 */
package com.example.myzce.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.myzce.R;
import com.example.myzce.StartDriver;
import com.example.myzce.app.AppConstant;
import com.example.myzce.library.event.MessageEvent;
import com.example.myzce.library.safeweb.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import standin.appserver.AppServer;

/**
 * Page-to-app messages on a web screen, the way the page script sends them: it loads
 * yy://__QUEUE_MESSAGE__/, the app asks for the queue, and the page answers with
 * yy://return/_fetchQueue/[messages].
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class; the notice and rules pages come from this shared server.
        StartDriver.prepare();
        AppServer.startShared();
    }

    private static WebNavigationActivity openPage() {
        Intent intent = new Intent(StartDriver.app(), WebNavigationActivity.class)
                .putExtra(WebNavigationActivity.KEY_INTENT_URL_TYPE, AppConstant.BaseUrl + "/notice");
        WebNavigationActivity activity = Robolectric.buildActivity(WebNavigationActivity.class, intent).setup().get();
        StartDriver.idle();
        return activity;
    }

    /** The page sends its queued messages (a JSON array) through the web view's client. */
    private static BridgeWebView pageSends(WebNavigationActivity activity, String messages) throws Exception {
        BridgeWebView webView = activity.findViewById(R.id.webView);
        // No page script runs here, so the test calls the client's callbacks itself, in the order
        // the page would cause them.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page finished: the app puts the page side of the bridge in.
        client.onPageFinished(webView, webView.getUrl());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = bridge"));
        // A true return means the app handled the bridge URL itself rather than loading it, and it
        // answers by evaluating a fetch of the queue.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("_fetchQueue()"));
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(messages, "UTF-8")));
        return webView;
    }

    private static TextView shown(WebNavigationActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Fails unless the view is visible, so each use checks both the text and that the view is
        // shown.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view;
    }

    @Test
    public void setNavigationFromPageSetsToolbarAndUnnamedMessageIsAnswered() throws Exception {
        WebNavigationActivity activity = openPage();
        // Two messages: setNavigation with a close button, right-part option 3, one chosen title
        // and a white background, then a message with no handler name and callback id cb_7.
        BridgeWebView webView = pageSends(activity, "[{\"handlerName\":\"setNavigation\",\"data\":{"
                + "\"showCloseButton\":true,\"showRightButtonOfRightPart\":3,\"showBottomLine\":true,"
                + "\"title\":[{\"title\":\"交易所公告\",\"isChosen\":true,\"chosenFontColor\":\"0,0,0,1\","
                + "\"normalFontColor\":\"128,128,128,1\"}],\"background\":{\"bgColor\":\"255,255,255,1\"}}},"
                + "{\"data\":\"hello\",\"callbackId\":\"cb_7\"}]");

        assertEquals("交易所公告", shown(activity, R.id.action_bar_title).getText().toString());
        // With right-part option 3 the share button is shown and the edit button is gone.
        assertEquals(activity.getString(R.string.action_bar_share), shown(activity, R.id.action_bar_share).getText().toString());
        assertEquals(activity.getString(R.string.action_bar_close), shown(activity, R.id.action_bar_close).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.action_bar_edit).getVisibility());
        // The message without a handler name went to the default handler, whose answer goes back
        // to the page under the message's callback id.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(") && js.contains("\"responseId\":\"cb_7\""));
    }

    @Test
    public void closeCurrentWebViewFinishesScreen() throws Exception {
        WebNavigationActivity activity = openPage();
        // A closeCurrentWebView message with empty data is enough to finish the screen.
        pageSends(activity, "[{\"handlerName\":\"closeCurrentWebView\",\"data\":\"\"}]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showH5LinkBeforeThePageFinishedOpensItsTarget() {
        WebNavigationActivity activity = openPage();
        BridgeWebView webView = activity.findViewById(R.id.webView);
        String target = AppConstant.BaseUrl + "/rules";
        // Sent before pageSends, so the page has not finished; the link's sourceUrl must still be
        // loaded directly in the same web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                StartDriver.request(AppConstant.BaseUrl + "/link?showH5&sourceUrl=" + target)));
        assertEquals(target, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cancelledSharePermissionRequestDoesNotShare() throws Exception {
        WebNavigationActivity activity = openPage();
        // An empty queue only sets up the bridge, so the last evaluated script before the
        // permission result is the queue fetch.
        BridgeWebView webView = pageSends(activity, "[]");
        // Request code 1 with empty permission and result arrays is what a cancelled request
        // delivers; no share script may be evaluated after it.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(shadowOf(webView).getLastEvaluatedJavascript().contains("shareRequire"));
    }

    @Test
    public void resetKeepsTheWideBoxOfInPageSearch() {
        Intent intent = new Intent(StartDriver.app(), CommemorativeActivity.class)
                .putExtra(CommemorativeActivity.KEY_INTENT_URL_TYPE, AppConstant.BaseUrl + "/notice");
        ActivityController<CommemorativeActivity> screen = Robolectric.buildActivity(CommemorativeActivity.class, intent).setup();
        StartDriver.idle();
        // Search box mode 1 with an empty URL shows the wide search box, whose width is recorded
        // before the reset.
        screen.get().setToolBarHandle("{\"searchBox\":{\"showSearchBox\":1,\"url\":\"\"},\"title\":[],"
                + "\"background\":{\"bgColor\":\"255,255,255,1\"}}");
        View box = screen.get().findViewById(R.id.et_search);
        int width = box.getLayoutParams().width;
        // Event 1002 resets the toolbar; the box must keep the width it had.
        EventBus.getDefault().post(new MessageEvent(1002, ""));
        assertEquals(width, box.getLayoutParams().width);
        // Destroyed here because this class has no after-test teardown.
        screen.destroy();
    }
}
