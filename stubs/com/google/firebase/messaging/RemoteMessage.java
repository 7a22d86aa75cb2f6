package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (firebase-messaging, which no registry here
 * serves): the data of a push message, its keys and values as the sender set them.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        // Every key goes into the map here, unlike Firebase, which leaves out its own keys
        // ("from", "google.", "gcm.").
        for (String key : bundle.keySet()) {
            data.put(key, bundle.getString(key));
        }
        return data;
    }
}
