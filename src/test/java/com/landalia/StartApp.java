package com.landalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.widget.guide.IndexGuideActivity;
import com.p2p.shake.ShakeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.LanCameras;
import standin.P2pCameras;
import standin.TuyaCloud;

/**
 * The app's start under Robolectric (README: the start command): starts the manifest's launcher
 * activity and follows the screens it opens, printing each with the texts it shows. On the
 * sign-in screen it signs in with -Demail and -Dpassword; the account holds a P2P camera of the
 * stand-in, which the device list shows, and a camera of the stand-in Tuya cloud. From the main
 * screen it opens the add-device guide, which finds the camera on the stand-in local network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // a P2P camera of the stand-in (stubs/standin/P2pCameras) in the account that signs in
        String email = System.getProperty("email", "demo@example.com");
        P2pCameras.reset();
        P2pCameras.addCamera("ABC-123456-ABCDE", "IPCG1-E200-Q3", "abc123");
        Contact camera = new Contact();
        camera.contactId = "ABC-123456-ABCDE";
        camera.contactName = "Garden camera";
        camera.contactModel = "IPCG1-E200-Q3";
        camera.contactPassword = "abc123";
        camera.activeUser = email;
        DataManager.insertContact(MyApp.app, camera);
        // and a camera of the stand-in Tuya cloud (stubs/standin/TuyaCloud)
        Map<String, Object> dps = new HashMap<>();
        dps.put("103", false);
        TuyaCloud.get().addDevice(new EncryptDESUtil(EncryptDESUtil.key).encrypt(email), "tuya-cam-1", "Baby camera", dps);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MyApp.app.getPackageName());
        ResolveInfo launcher = MyApp.app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(MyApp.app, launcher.activityInfo.name);
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (activity instanceof IndexGuideActivity) {
                // the search's answers come over the network: a few moments
                ListView found = activity.findViewById(R.id.list_local_device);
                for (int i = 0; i < 50 && found.getAdapter().getCount() == 0; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            print(activity);
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
                ((EditText) activity.findViewById(R.id.edit_pwd)).setText(System.getProperty("password", "demo"));
                System.out.println("  (signs in)");
                activity.findViewById(R.id.btn_login).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else if (activity instanceof MainActivity) {
                // the add-device guide, and the camera that the stand-in network holds (stubs/standin/LanCameras)
                LanCameras.start().join("EUCAM-654321-ABCDE", "IPCG1-E200-Q3", "abc123");
                System.out.println("  (adds a camera)");
                activity.findViewById(R.id.btn_add_device).performClick();
            } else if (activity instanceof IndexGuideActivity) {
                ShakeManager.getInstance().stopShaking();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
