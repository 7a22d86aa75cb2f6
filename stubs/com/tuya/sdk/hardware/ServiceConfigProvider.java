package com.tuya.sdk.hardware;

import android.app.Notification;

/**
 * The SDK's holder of the app's settings for its services, of this package, missing from the tree: written from its
 * caller (ServiceStarter). The app gives the SDK no notification for a foreground service, so there is none.
 */
public class ServiceConfigProvider {
    private static final ServiceConfigProvider INSTANCE = new ServiceConfigProvider();

    public static ServiceConfigProvider getInstance() {
        return INSTANCE;
    }

    public Notification getNotification() {
        return null;
    }
}
