package com.fenrofen.sdk.callback2.http;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the reply of an HttpRequest: convertSuccess runs off the main thread and turns the
 * reply into T; onSuccess and onError run on the main thread. what is the HTTP status, or 0 when
 * no reply came.
 */
public abstract class RequestCallback<T> {

    /**
     * May throw; HttpRequest turns any exception thrown here into onError.
     */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T value, Call call, Response response, int what);

    /**
     * response is null when no reply came; in the shown calls e is never null.
     */
    public abstract void onError(Call call, Response response, Exception e, int what);
}
