package com.fenrofen.sdk.callback2.converter;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a reply into its body text.
 */
public class ResponseConverter {
    /**
     * There is no state, so one shared instance serves every request and thread.
     */
    private static final ResponseConverter INSTANCE = new ResponseConverter();

    public static ResponseConverter getInstance() {
        return INSTANCE;
    }

    /**
     * The body text, or null when the reply has no body; a body that cannot be read throws
     * UncheckedIOException, which the request reports as an error.
     */
    public String convertSuccess(Response response) {
        ResponseBody body = response.body();
        try {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
            return body == null ? null : body.string();
        } catch (IOException e) {
            // Unchecked, so the method needs no throws clause; a caller catching Exception still
            // sees it.
            throw new UncheckedIOException(e);
        }
    }
}
