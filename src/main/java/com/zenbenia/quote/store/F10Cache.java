/*
 * Keeps a concurrent map of F10Content by string key and an OSS client, and broadcasts content
 * through EventBus. The constructor builds the client from plain-text access keys, a fixed
 * regional endpoint and a configuration with 15-second connect and socket timeouts, at most 5
 * concurrent requests and 2 retries on error.
 */
package com.zenbenia.quote.store;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.bean.quote.F10Content;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public final class F10Cache {
    public final ConcurrentHashMap<String, F10Content> f10Cache = new ConcurrentHashMap<>();

    public final OSSClient ossClient;

    public F10Cache(Context context) {
        OSSPlainTextAKSKCredentialProvider credentialProvider
                = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(15 * 1000);
        config.setSocketTimeout(15 * 1000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        ossClient = new OSSClient(context, "https://cn-shanghai.oss.aliyuncs.com", credentialProvider, config);
    }

    /**
     * Wraps the content in a NewsEvent of code 49 and posts it on the default EventBus; being
     * static, it needs no cache instance.
     */
    public static void postF10Event(F10Content content) {
        NewsEvent.Builder builder = new NewsEvent.Builder(49);
        builder.setData(content);
        EventBus.getDefault().post(builder.buildEvent());
    }
}
