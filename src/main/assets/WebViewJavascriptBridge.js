// Page side of the app bridge. Page to app: messages are queued and the app is told by loading
// yy://__QUEUE_MESSAGE__/ in a hidden frame; the app then calls _fetchQueue(), which hands the
// queue over as yy://return/_fetchQueue/<url-encoded JSON array>. App to page: the app calls
// _handleMessageFromNative(json). A message is {handlerName, data, callbackId} or, as an answer,
// {responseId, responseData}.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = 'yy://__QUEUE_MESSAGE__/';
    }

    var bridge = {
        init: function (defaultHandler) {
            bridge._messageHandler = defaultHandler;
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        send: function (data, responseCallback) {
            doSend({data: data}, responseCallback);
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: data}, responseCallback);
        },
        _fetchQueue: function () {
            var messageQueueString = JSON.stringify(sendMessageQueue);
            sendMessageQueue = [];
            messagingIframe.src = 'yy://return/_fetchQueue/' + encodeURIComponent(messageQueueString);
        },
        _handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var callback = responseCallbacks[message.responseId];
                delete responseCallbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var responseCallback = function () {};
            if (message.callbackId) {
                var callbackResponseId = message.callbackId;
                responseCallback = function (responseData) {
                    doSend({responseId: callbackResponseId, responseData: responseData});
                };
            }
            var handler = message.handlerName ? messageHandlers[message.handlerName] : bridge._messageHandler;
            if (handler) {
                handler(message.data, responseCallback);
            }
        }
    };
    window.WebViewJavascriptBridge = bridge;
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = bridge;
    document.dispatchEvent(readyEvent);
})();
