/*
 * Single-method callback receiving the parsed response and its result code.
 */
package com.fenrofen.sdk.callback2;

public interface ResponseHandler {
    void callback(ResponseData responseData, int resultCode);
}
