package com.fenrofen.sdk.callback2.request;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * A GET request: the parameters go into the query of the url. Given a JSON body it is sent as a
 * POST, since a GET carries no body.
 */
public class HttpRequestBuilder extends HttpRequest {

    public HttpRequestBuilder(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return jsonBody != null ? "POST" : "GET";
    }

    @Override
    protected RequestBody body() {
        // OkHttp rejects a body on a GET, so a body is returned only when method() says POST.
        return jsonBody != null ? super.body() : null;
    }

    @Override
    protected HttpUrl httpUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // With a JSON body the params are left out of the query, and the url stays as given.
        if (jsonBody == null) {
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }
}
