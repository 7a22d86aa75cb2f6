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
import com.landalia.activity.fenrofen.FenrofenCallActivity;
import com.landalia.activity.fenrofen.FenrofenLiveActivity;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.Utils;
import com.tuya.activity.live.TuyaLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.FenrofenCloud;
import standin.P2pCameras;
import standin.PpsCameras;
import standin.TuyaCloud;

/**
 * The app's start under Robolectric (README: the start command): starts the manifest's launcher
 * activity and follows the screens it opens, printing each with the texts it shows. On the
 * sign-in screen it signs in with -Demail and -Dpassword; the account holds a P2P camera of the
 * stand-in, which the device list shows, a camera of the stand-in Tuya cloud, whose live view it
 * opens from the list, and one of the camera SDK's stand-in cloud (which starts its MQTT broker
 * when it is not running), a stand-in camera whose live view it opens from the list next.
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
        // The contact belongs to the account that signs in.
        camera.activeUser = email;
        DataManager.insertContact(MyApp.app, camera);
        // and a camera of the stand-in Tuya cloud (stubs/standin/TuyaCloud)
        Map<String, Object> dps = new HashMap<>();
        dps.put("103", false);
        // and what its live view shows: temperature (°C), floodlight, projector, music
        dps.put("239", "0");
        dps.put("237", 215);
        dps.put("240", 300);
        dps.put("241", 150);
        dps.put("244", true);
        dps.put("245", true);
        dps.put("138", false);
        dps.put("247", false);
        dps.put("233", "0");
        // The Tuya account is the DES-encrypted email, as the app derives it.
        TuyaCloud.get().addDevice(new EncryptDESUtil(EncryptDESUtil.key).encrypt(email), "tuya-cam-1", "Baby camera", dps);
        // and a camera of the camera SDK's stand-in cloud (stubs/standin/FenrofenCloud), whose account
        // is the app's account as the app derives it
        String sdkAccount = new EncryptDESUtil(EncryptDESUtil.key).encrypt(email).toLowerCase();
        FenrofenCloud cloud = FenrofenCloud.start();
        // The cloud stores the MD5 of the password that the sign-in screen sends.
        cloud.addAccount(sdkAccount, Utils.MD5(System.getProperty("password", "demo")));
        cloud.bindCamera(sdkAccount, "FEN-000001", "Front door");
        // which answers as a stand-in camera (stubs/standin/PpsCameras); the cloud hands the
        // app no password for it
        PpsCameras.reset();
        // A name-based UUID of the device id gives the same camera id on every run. The empty
        // password matches the cloud handing none to the app.
        PpsCameras.addCamera(UUID.nameUUIDFromBytes("FEN-000001".getBytes(StandardCharsets.UTF_8)).toString(), "")
                .document("/devices/settings").put("wifiStrength", 80).put("batteryPercent", 60);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(MyApp.app.getPackageName());
        // The first activity that answers the launcher intent is the manifest's launcher activity.
        ResolveInfo launcher = MyApp.app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(MyApp.app, launcher.activityInfo.name);
        Intent deviceList = null;
        boolean sdkLiveShown = false;
        // At most 12 screens are followed, so a loop between screens still ends.
        for (int screens = 0; intent != null && screens < 12; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the looper clock by 1 s so that delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the SDK's cameras come from its cloud over HTTP, in real time
            for (int i = 0; activity instanceof MainActivity && ContactFrag.mearDevList.isEmpty() && i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the SDK camera's connection and preview run on the player's threads, in real time
            for (int i = 0; activity instanceof FenrofenLiveActivity && ((TextView) activity.findViewById(R.id.tv_wifi)).length() == 0 && i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(activity);
            if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
                ((EditText) activity.findViewById(R.id.edit_pwd)).setText(System.getProperty("password", "demo"));
                System.out.println("  (signs in)");
                activity.findViewById(R.id.btn_login).performClick();
                // the main screen opens once the P2P service has taken the sign-in
                for (int i = 0; shadowOf(activity).peekNextStartedActivity() == null && i < 50; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // The first device-list intent is kept so the run can return to it from a live view.
            if (activity instanceof MainActivity && deviceList == null) {
                deviceList = intent;
                ListView list = activity.findViewById(R.id.list_contact);
                // the Tuya cameras follow the P2P ones
                shadowOf(list).performItemClick(FList.getInstance().size());
                shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
                System.out.println("  (opens the Tuya camera's live view)");
            } else if (activity instanceof MainActivity) {
                ListView list = activity.findViewById(R.id.list_contact);
                // the SDK cameras follow the Tuya ones: their live view, then their settings
                shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
                // Item 3 opens the settings, and only once the SDK camera's live view has been
                // shown.
                shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(sdkLiveShown ? 3 : 0);
                System.out.println(sdkLiveShown ? "  (opens the SDK camera's settings)" : "  (opens the SDK camera's live view)");
            }
            // The call screen starts its next activity from the player's threads, so this waits up
            // to 5 s.
            for (int i = 0; activity instanceof FenrofenCallActivity && shadowOf(activity).peekNextStartedActivity() == null && i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // This removes the started intent, so each screen is followed once.
            intent = shadowOf(activity).getNextStartedActivity();
            // The live views start nothing, so the run goes back to the device list. sdkLiveShown
            // decides which item the next pass opens.
            if (intent == null && (activity instanceof TuyaLiveActivity || activity instanceof FenrofenLiveActivity)) {
                System.out.println("  (back to the device list)");
                sdkLiveShown = activity instanceof FenrofenLiveActivity;
                intent = deviceList;
            }
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint.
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
