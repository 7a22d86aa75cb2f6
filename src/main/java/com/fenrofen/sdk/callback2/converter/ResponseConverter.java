package com.fenrofen.sdk.callback2.converter;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a reply into its body text.
 */
public class ResponseConverter {
    private static final ResponseConverter INSTANCE = new ResponseConverter();

    public static ResponseConverter getInstance() {
        return INSTANCE;
    }

    /**
     * The body text, or null when the reply has no body.
     */
    public String convertSuccess(Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
