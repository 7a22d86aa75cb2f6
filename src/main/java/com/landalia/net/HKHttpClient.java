/*
 * Sends requests to the cloud services over one shared OkHttp client with 20-second connect, read
 * and write timeouts. asyncPost turns any object into a JSON body with Gson and posts it, and
 * nonSyncGetAuthorization sends a plain GET. Both go through enqueue, which passes OkHttp's
 * failure or response on to the caller's HKCallback.
 */
package com.landalia.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP to the app's cloud services: a request object goes out as JSON, the answer comes back on
 * OkHttp's thread.
 */
public class HKHttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HKHttpClient instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    public interface HKCallback {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response);
    }

    /**
     * Synchronized, so that concurrent first calls still create a single instance and every
     * request shares one client and its connection pool.
     */
    public static synchronized HKHttpClient getInstance() {
        if (instance == null) {
            instance = new HKHttpClient();
        }
        return instance;
    }

    public void asyncPost(Object body, String url, HKCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(body)))
                .build();
        enqueue(request, callback);
    }

    public void nonSyncGetAuthorization(String url, HKCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    /**
     * OkHttp calls onResponse for any HTTP status, 404 or 500 included; onFailure comes only for
     * I/O errors such as a timeout or a cancelled call. The response is passed on without being
     * read or closed here.
     */
    private void enqueue(Request request, final HKCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.onResponse(call, response);
            }
        });
    }
}
