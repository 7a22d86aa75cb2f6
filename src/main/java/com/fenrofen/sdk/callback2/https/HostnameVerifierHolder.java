package com.fenrofen.sdk.callback2.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The hostname verifier of HttpManager's client: the platform's own.
 */
public class HostnameVerifierHolder {
    /**
     * Read once, when the class loads; a platform default set later is not seen.
     */
    public static final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
}
