package com.landalia;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric starts each test's app in the same JVM, where a phone starts a new process: before
 * each app's start, this clears the Firebase instances that the previous test's app set up (with
 * the libraries' own test hooks), so that the app's start (MyApp) sets up its own. Registered in
 * META-INF/services of the test resources.
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {
    /** whether an app has been started in this sandbox (Firebase's classes may be loaded only then) */
    private static boolean started;

    @Override
    public void onSetupApplicationState() {
        if (started) {
            FirebaseApp.clearInstancesForTest();
            FirebaseInstanceId.clearInstancesForTest();
        }
        started = true;
    }
}
