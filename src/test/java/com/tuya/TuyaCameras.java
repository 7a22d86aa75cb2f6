package com.tuya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.hikam.R;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.global.MyApp;
import com.landalia.utils.EncryptDESUtil;
import com.tuya.activity.settings.TuyaSetActivity;
import com.tuya.global.TuyaDevListManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.TuyaCloud;

/**
 * The tests' Tuya account: cameras given to the stand-in cloud, and the app signed in to it.
 */
public final class TuyaCameras {
    public static final String EMAIL = "parent@example.com";

    /** the Tuya uid of an account, as the app signs in with it */
    public static String uid(String email) {
        // Not lower-cased, unlike the SDK account: the uid is the DES result as it stands.
        return new EncryptDESUtil(EncryptDESUtil.key).encrypt(email);
    }

    /** A camera of the account, with its data points: id, value, id, value ... */
    public static void addCamera(String devId, String name, Object... dps) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The values come in id/value pairs in the given order. An odd count throws at the last
        // id, and an id that is not a String fails the cast.
        for (int i = 0; i < dps.length; i += 2) {
            map.put((String) dps[i], dps[i + 1]);
        }
        TuyaCloud.get().addDevice(uid(EMAIL), devId, name, map);
    }

    /** Signs the account in as the app does, on to the device list, which loads the Tuya cameras. */
    public static MainActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The login's answer arrives from another thread, so the test waits until the next screen
        // has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    /** Opens a settings screen of the camera from the camera's settings hub, as the app does. */
    public static <T extends Activity> T open(Class<T> screen, String devId) {
        // The hub is set up and left paused beneath the screen, as it is when the app opens a
        // screen from it.
        Robolectric.buildActivity(TuyaSetActivity.class, new Intent().putExtra("devId", devId)).setup().pause();
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("devId", devId)).setup().get();
        idle();
        return activity;
    }

    /**
     * Picks a screen of the account's first Tuya camera in the device list, as the app offers
     * them: 0 live view, 1 playback, 2 alarm messages, 3 settings; the screen's intent.
     */
    public static Intent pick(MainActivity main, int which) {
        ListView list = main.findViewById(R.id.list_contact);
        // The Tuya cameras are the last count() rows, so this is the first of them.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - TuyaDevListManager.getInstance().count());
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(which);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds (answers from other threads arrive). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds, since answers from other threads do not follow the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // Yields so that other threads can deliver their answers between passes of the looper.
            Thread.yield();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the resource that a drawable was made from */
    public static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
