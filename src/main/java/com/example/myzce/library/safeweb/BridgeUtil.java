package com.example.myzce.library.safeweb;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The `yy://` protocol between the page script (assets/WebViewJavascriptBridge.js) and
 * BridgeWebView. The page signals waiting messages by loading `yy://__QUEUE_MESSAGE__/`; the app
 * then runs `_fetchQueue()`, and the page answers by loading
 * `yy://return/_fetchQueue/<url-encoded JSON array of messages>`. App-to-page messages go to
 * `_handleMessageFromNative(json)`.
 */
public class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative('%s');";
    public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

    /**
     * "yy://return/_fetchQueue/[...]" gives "_fetchQueue".
     */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.substring(YY_RETURN_DATA.length());
        int index = temp.indexOf('/');
        return index < 0 ? temp : temp.substring(0, index);
    }

    /**
     * "yy://return/_fetchQueue/[...]" gives "[...]"; no data gives "".
     */
    public static String getDataFromReturnUrl(String url) {
        String temp = url.substring(YY_RETURN_DATA.length());
        int index = temp.indexOf('/');
        return index < 0 ? "" : temp.substring(index + 1);
    }

    /**
     * Escapes text for a single-quoted JavaScript string.
     */
    public static String toJsString(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Runs the script in the given asset file in the page.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view.getContext(), path);
        if (jsContent != null) {
            view.evaluateJavascript(jsContent, null);
        }
    }

    public static String assetFile2Str(Context c, String urlStr) {
        try (InputStream in = c.getAssets().open(urlStr)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
