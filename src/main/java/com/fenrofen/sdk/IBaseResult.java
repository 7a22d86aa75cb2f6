package com.fenrofen.sdk;

/**
 * Result of a device command sent through the controller: the value it answered, or the error.
 */
public interface IBaseResult {

    void onSuccess(Object param);

    /**
     * Errors carry only a text message here, with no numeric code.
     */
    void onError(String error);
}
