package com.tuya.sdk.hardware;

/**
 * The SDK's description of a frame from a device on the local network, of this package, missing from the tree:
 * its callers (DpResponseHandler, Protocol34ResponseHandler) only hand it to LocalResponseBase, which reads the
 * frame from DeviceContext.
 */
public class ResponseConfig {
}
