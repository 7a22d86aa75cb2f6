package com.fenrofen.sdk.callback;

/**
 * Marker of the callbacks that the login flow hands around.
 */
public interface ICallBack {
}
