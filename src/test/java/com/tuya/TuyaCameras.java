package com.tuya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.landalia.global.MyApp;
import com.landalia.utils.EncryptDESUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.utils.Md5Utils;
import com.tuya.utils.TuyaDevControlUtils;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.TuyaCloud;

/**
 * The tests' Tuya account: cameras given to the stand-in cloud, and the app signed in to it.
 */
public final class TuyaCameras {
    public static final String EMAIL = "parent@example.com";

    /** the Tuya uid of an account, as the app signs in with it */
    public static String uid(String email) {
        return new EncryptDESUtil(EncryptDESUtil.key).encrypt(email);
    }

    /** A camera of the account, with its data points: id, value, id, value ... */
    public static void addCamera(String devId, String name, Object... dps) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < dps.length; i += 2) {
            map.put((String) dps[i], dps[i + 1]);
        }
        TuyaCloud.get().addDevice(uid(EMAIL), devId, name, map);
    }

    /** Signs the account in and loads its home, as the app does before it opens a camera. */
    public static void signIn() {
        TuyaHomeSdk.init(MyApp.app); // TEMP until MyApp runs TuyaUtils.initTuya
        String uid = uid(EMAIL);
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("49", uid, Md5Utils.encode(uid), true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long homeId) {
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorCode);
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code);
            }
        });
        idle();
    }

    /** Opens a settings screen of the camera, its control helper set up as the settings hub does. */
    public static <T extends Activity> T open(Class<T> screen, String devId) {
        TuyaDevControlUtils.getInstance().init(MyApp.app, devId);
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("devId", devId)).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the resource that a drawable was made from */
    public static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
