package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A string-result callback for callers that read the JSON of a reply themselves: the reply goes to
 * onSuccess as a JSONObject; an error reply goes to onError with its code, and a request that got
 * no reply (code 0) or a reply that is no JSON goes to onFailure with the text.
 */
public abstract class BaseDispatcher implements IStringResultCallback {
    protected final Object tag;
    protected final int kind;

    public BaseDispatcher(Object tag, int kind) {
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String result) {
        try {
            onSuccess(new JSONObject(result));
        } catch (JSONException | NullPointerException e) {
            onFailure(result);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (errorCode == 0) {
            onFailure(errorMsg);
        } else {
            // Only the code reaches onError, as text, and errorMsg is dropped: onError(404, "x")
            // calls onError("404").
            onError(String.valueOf(errorCode));
        }
    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFailure(String content);

    public abstract void onError(String errorCode);
}
