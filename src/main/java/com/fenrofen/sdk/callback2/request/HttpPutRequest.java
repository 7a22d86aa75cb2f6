package com.fenrofen.sdk.callback2.request;

/**
 * A PUT request with the same body as a POST.
 */
public class HttpPutRequest extends HttpRequest {

    public HttpPutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        // Only the verb differs; body() is inherited, so params, files or JSON are sent as for
        // POST.
        return "PUT";
    }
}
