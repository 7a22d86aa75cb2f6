/*
 * Holds the process-wide HTTP state for the SDK. This state is one OkHttpClient with 20-second
 * connect, read and write timeouts and a custom hostname verifier, a Handler bound to the main
 * looper, and factory methods that create POST, PUT and GET request objects for a URL. The client
 * is built lazily from the builder on first use, and the two cancel methods work through its
 * dispatcher.
 */
package com.fenrofen.sdk.callback2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.callback2.cache.CacheConfig;
import com.fenrofen.sdk.callback2.request.HttpPutRequest;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.callback2.request.HttpRequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpManager {

    public static int maxRequests = 100;

    private Handler mainHandler;

    private OkHttpClient.Builder clientBuilder;

    private OkHttpClient client;

    private CacheConfig cacheConfig;

    private com.fenrofen.sdk.callback2.config.RequestConfig requestConfig;

    private com.fenrofen.sdk.callback2.converter.ResponseConverter converter;

    private int retryCount = 1;
    private long cacheTime = -1;

    private static Application appContext;

    /**
     * The nested holder class is initialized on the first call, once, under the JVM's
     * class-initialization lock, so the constructor runs a single time.
     */
    public static HttpManager getInstance() {
        return InstanceHolder.instance;
    }

    private HttpManager() {
        // Builder settings apply only to clients built afterwards; once getClient has built the
        // client, later changes to clientBuilder are not seen.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.hostnameVerifier(com.fenrofen.sdk.callback2.https.HostnameVerifierHolder.verifier);

        clientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(20000L, TimeUnit.MILLISECONDS);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static class InstanceHolder {
        private static HttpManager instance = new HttpManager();
    }

    /**
     * Caches the Application context after the first successful lookup; the cast relies on the SDK
     * context's application context being an Application.
     */
    public static Context getAppContext() {
        // Taken from the context that FenrofenSdk.init stores, so this throws only before init.
        if (appContext == null && FenrofenSdk.getInstance().getContext() != null) {
            appContext = (Application) FenrofenSdk.getInstance().getContext().getApplicationContext();
        }
        if (appContext == null) {
            throw new IllegalStateException("请先在全局Application中调用 FenrofenSdk.init() 初始化！");
        }
        return appContext;
    }

    public static HttpRequest newPostRequest(String url) {
       return new HttpRequest(url);
    }

    public static HttpPutRequest newPutRequest(String url) {
        return new HttpPutRequest(url);
    }

    public static HttpRequestBuilder newGetRequest(String url) {
        return new HttpRequestBuilder(url);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public com.fenrofen.sdk.callback2.converter.ResponseConverter getConverter() {
        return converter;
    }

    public com.fenrofen.sdk.callback2.config.RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public OkHttpClient getClient() {
        // Built on the first call and reused afterwards, so all requests and both cancel methods
        // share one dispatcher.
        if(client == null)client = clientBuilder.build();
        return client;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Cancels every queued and running call regardless of tag, queued ones first.
     */
    public void cancelAll() {
        Dispatcher dispatcher = getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            call.cancel();
        }
    }

    /**
     * A null tag returns without cancelling anything; otherwise a call is cancelled when
     * tag.equals on its request tag holds, so a call without a tag never matches.
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
