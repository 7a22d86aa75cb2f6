package com.fenrofen.sdk.callback2.config;

/**
 * Request settings of HttpManager beyond its client builder; nothing sets one.
 */
public class RequestConfig {
}
