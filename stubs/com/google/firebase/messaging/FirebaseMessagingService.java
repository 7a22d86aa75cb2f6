package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service (firebase-messaging, which no registry here
 * serves): the base of the app's push service, which gets each message that reaches the phone.
 * No message reaches this machine: a test hands its own to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
