/*
 * Carries messages both ways between app code and the page script. Outgoing calls are built on the
 * main thread and held in startupMessage until the owner sets it to null; after that they are
 * evaluated in the page as script. Callbacks waiting for an answer sit in responseCallbacks under
 * their callback id, and under "_fetchQueue" while a queue fetch is pending. flushMessageQueue and
 * handlerReturnData together drain the page's queue, settle answers and route page calls to
 * handlers by name.
 */
package com.example.myzce.library.safeweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView speaking the `yy://` message protocol (see BridgeUtil). It sets no WebViewClient of its
 * own: the owner installs a BridgeWebViewClient, which hands `yy://` loads to
 * flushMessageQueue / handlerReturnData.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /**
     * Callbacks waiting for the page, keyed by callback id or by the fetch function name; each is
     * removed when used, so an answer reaches its callback at most once.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Messages sent before the first page finished; BridgeWebViewClient dispatches them once the
     * page script is in and then sets this to null.
     */
    private List<Message> startupMessage = new ArrayList<>();
    /**
     * Counter for callback ids, touched only from doSend on the main thread.
     */
    private long uniqueId = 0;
    private OnScrollChangeListener mOnScrollChangeListener;

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The page-side bridge script cannot run without JavaScript.
        getSettings().setJavaScriptEnabled(true);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * A null handler is ignored; registering a name again replaces its handler.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            // getContentHeight is in CSS pixels, so it is scaled by density to compare with view
            // pixels. Example: content 1000 at density 2 is 2000; a view 800 high scrolled to t
            // 1200 leaves 0, within 1, so onPageEnd fires. Because the end test comes first, a
            // page shorter than the view reports end rather than top at t 0.
            float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
            if (contentHeight - (getHeight() + t) <= 1) {
                mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            } else if (t == 0) {
                mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
            }
        }
    }

    private void doSend(final String handlerName, final String data, final CallBackFunction responseCallback) {
        // Reposts itself to the main looper when called from another thread, so ids, maps and
        // startupMessage are used from one thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doSend(handlerName, data, responseCallback);
                }
            });
            return;
        }
        Message m = new Message();
        // Empty data or an empty name leave the field null, so toJson leaves that key out.
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // The counter is incremented before use, so the first id is "JAVA_CB_1_" followed by
            // the current milliseconds.
            String callbackId = String.format(BridgeUtil.CALLBACK_ID_FORMAT, ++uniqueId + "_" + System.currentTimeMillis());
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * Once startupMessage is null, messages go straight to the page, including answers that
     * handlers queue.
     */
    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Hands one message to the page script. Runs on the main thread.
     */
    public void dispatchMessage(Message m) {
        // toJsString escapes the JSON so it survives inside the single quotes of the script
        // template.
        final String script = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, BridgeUtil.toJsString(m.toJson()));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            // View.post runs the script on the view's UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * A `yy://return/<function>/<data>` load: passes the data to the callback waiting for that
     * function and drops the callback.
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // Removing the callback means a second return for the same function finds nothing and is
        // ignored.
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /**
     * The page has messages waiting: asks it for its queue, then handles each message. An answer
     * goes to the callback of the call it answers; a call goes to its named handler (or the
     * default handler), with a function that sends the handler's reply back to the page.
     */
    public void flushMessageQueue() {
        // Off the main thread the request is dropped without fetching, not reposted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        responseCallbacks.put(BridgeUtil.FETCH_QUEUE, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                List<Message> list = Message.toArrayList(data);
                for (Message m : list) {
                    String responseId = m.getResponseId();
                    // A message with a responseId answers an earlier app call: it settles that
                    // callback and is not handled as a call.
                    if (!TextUtils.isEmpty(responseId)) {
                        CallBackFunction function = responseCallbacks.remove(responseId);
                        if (function != null) {
                            function.onCallBack(m.getResponseData());
                        }
                        continue;
                    }
                    CallBackFunction responseFunction;
                    final String callbackId = m.getCallbackId();
                    if (!TextUtils.isEmpty(callbackId)) {
                        // The reply goes back through queueMessage as a message whose responseId
                        // is the page's callbackId.
                        responseFunction = new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                Message responseMsg = new Message();
                                responseMsg.setResponseId(callbackId);
                                responseMsg.setResponseData(data);
                                queueMessage(responseMsg);
                            }
                        };
                    } else {
                        // Without a callbackId the page wants no answer, so the handler gets a
                        // function that does nothing.
                        responseFunction = new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        };
                    }
                    // An empty name selects defaultHandler; a name not registered gives null, and
                    // the message is skipped.
                    BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName())
                            ? defaultHandler : messageHandlers.get(m.getHandlerName());
                    if (handler != null) {
                        handler.handler(m.getData(), responseFunction);
                    }
                }
            }
        });
        // The page answers asynchronously; the callback above runs when its return load reaches
        // handlerReturnData.
        evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, null);
    }
}
