package com.landalia;

import com.fenrofen.sdk.callback2.HttpManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.landalia.net.HKHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Robolectric starts each test's app in the same JVM, where a phone starts a new process: before
 * each app's start, this waits for the HTTP calls that the previous test's app left in flight (the
 * camera SDK's and the app's clients) to be answered, so that what their answers post to the main
 * looper is dropped when Robolectric resets it next and none runs in this test, and it clears the
 * Firebase instances that the previous test's app set up (with the libraries' own test hooks), so
 * that the app's start (MyApp) sets up its own. Registered in META-INF/services of the test
 * resources.
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {
    /** whether an app has been started in this sandbox (Firebase's classes may be loaded only then) */
    private static boolean started;

    @Override
    public void onSetupApplicationState() {
        // The first app in the sandbox has nothing left to wait for, and Firebase's classes may
        // not be loaded yet.
        if (started) {
            // Both clients are drained before the Firebase instances are cleared.
            awaitCalls(HttpManager.getInstance().getClient().dispatcher());
            awaitCalls(appClient().dispatcher());
            FirebaseApp.clearInstancesForTest();
            FirebaseInstanceId.clearInstancesForTest();
        }
        started = true;
    }

    /** Waits until the client's calls have been answered and their callbacks have returned. */
    private static void awaitCalls(Dispatcher dispatcher) {
        // Fails after 60 s rather than letting the next test hang.
        long end = System.currentTimeMillis() + 60_000;
        // Queued calls count too, because they would start and answer later.
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("HTTP calls of the previous test still in flight");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Reads HKHttpClient's private field "client" by reflection. If that field is renamed, this
     * throws IllegalStateException.
     */
    private static OkHttpClient appClient() {
        try {
            java.lang.reflect.Field client = HKHttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(HKHttpClient.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
