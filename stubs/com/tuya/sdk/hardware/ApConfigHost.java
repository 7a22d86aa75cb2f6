package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IApConnectListener;

/**
 * The SDK's owner of an AP-mode pairing of this package, missing from the tree: written from its callers
 * (ApConfigManager, ApSearcher, ApUdpConfigPresenter): what it hands the pairing.
 */
public interface ApConfigHost {
    Context getContext();

    String getSsid();

    String getPassword();

    String getToken();

    IApConnectListener getConnectListener();
}
