/*
 * Collects headers, form parameters, files and an optional JSON body through chained calls into
 * insertion-ordered maps. build then turns them into an OkHttp Request whose verb and body come
 * from the overridable method and body hooks. execute enqueues that request on HttpManager's
 * client and resends it after a transport failure up to retryCount times. It converts a 2xx reply
 * through the callback on OkHttp's thread and posts every outcome to HttpManager's main handler.
 */
package com.fenrofen.sdk.callback2.request;

import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.http.RequestCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request of the SDK, built by chained calls and sent on HttpManager's shared client: a
 * POST here (form parameters, or multipart when files are added, or a JSON body); the subclasses
 * send GET and PUT.
 */
public class HttpRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Insertion order is kept, so fields go out in the order they were added. A repeated key keeps
     * its first position but takes the later value.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, List<File>> files = new LinkedHashMap<>();
    protected String jsonBody;
    protected Object tag;
    /**
     * Read from HttpManager when the request object is created, so a later change there does not
     * reach a request already made.
     */
    protected int retryCount = HttpManager.getInstance().getRetryCount();

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest headers(Map<String, String> values) {
        if (values != null) {
            headers.putAll(values);
        }
        return this;
    }

    /**
     * The flags of the request library this follows (replace or keep a repeated key) are not
     * used: a later value replaces an earlier one.
     */
    public HttpRequest params(Map<String, String> values, boolean... replace) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public HttpRequest params(String key, String value, boolean... replace) {
        params.put(key, value);
        return this;
    }

    public HttpRequest addFileParams(String key, List<File> list) {
        // Copies the list, so later changes by the caller do not alter the request. A second call
        // with the same key replaces the earlier files.
        files.put(key, new ArrayList<>(list));
        return this;
    }

    public HttpRequest addFileParams(String key, File file) {
        return addFileParams(key, Collections.singletonList(file));
    }

    public HttpRequest addJsonBody(BaseJSONObject json) {
        // Replaces any earlier JSON body. Once one is set, body ignores params and files entirely.
        jsonBody = json.toString();
        return this;
    }

    public HttpRequest tag(Object value) {
        tag = value;
        return this;
    }

    /**
     * How often a request that fails before any reply is sent again.
     */
    public HttpRequest retryCount(int count) {
        retryCount = count;
        return this;
    }

    protected String method() {
        return "POST";
    }

    protected RequestBody body() {
        // Body choice order: a JSON body first, then multipart if any file was added, else a form.
        // For example, two params and one file give a multipart body with the two text parts
        // followed by one file part.
        if (jsonBody != null) {
            return RequestBody.create(jsonBody, JSON);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                for (File file : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, STREAM));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    protected HttpUrl httpUrl() {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, and execute catches
        // that.
        return HttpUrl.get(url);
    }

    Request build() {
        Request.Builder builder = new Request.Builder().url(httpUrl()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers whose value is null are skipped. header() replaces any earlier header of the
            // same name.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.method(method(), body());
        return builder.build();
    }

    /**
     * Sends the request; the reply, converted off the main thread, reaches the callback on the main
     * thread. A reply other than 2xx, or a failure after the retries, goes to onError.
     */
    public <T> void execute(final RequestCallback<T> callback) {
        final Call first;
        try {
            first = HttpManager.getInstance().getClient().newCall(build());
        } catch (IllegalArgumentException e) {
            // This call is never enqueued. It exists only so onError gets a Call that carries the
            // request's tag; what is 0 because no reply came.
            final Call none = HttpManager.getInstance().getClient().newCall(
                    new Request.Builder().url("http://localhost/").tag(tag).build());
            post(() -> callback.onError(none, null, e, 0));
            return;
        }
        first.enqueue(new Callback() {
            // One counter per execute. The same Callback instance is passed to every clone, so the
            // count carries across attempts: retryCount 2 allows up to three sends in all.
            int retries = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled call is not resent. clone is needed because an OkHttp Call can be
                // executed only once.
                if (!call.isCanceled() && retries < retryCount) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                post(() -> callback.onError(call, null, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                if (!response.isSuccessful()) {
                    // Closed here because the callback never reads the body of a failed reply. For
                    // example, a 404 reaches onError with what set to 404.
                    response.close();
                    post(() -> callback.onError(call, response, new IOException("HTTP " + code), code));
                    return;
                }
                try {
                    T value = callback.convertSuccess(response);
                    post(() -> callback.onSuccess(value, call, response, code));
                } catch (Exception e) {
                    // Closed after conversion fails. what still carries the 2xx status, so onError
                    // can tell this case from a transport failure, where what is 0.
                    response.close();
                    post(() -> callback.onError(call, response, e, code));
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        HttpManager.getInstance().getMainHandler().post(runnable);
    }
}
