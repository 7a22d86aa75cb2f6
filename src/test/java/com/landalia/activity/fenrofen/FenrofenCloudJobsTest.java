/*
 * Robolectric tests of the camera SDK's cloud path. setUp starts FenrofenCloud with two accounts,
 * each keyed by the account sdkAccount derives and by the MD5 of its password, and empties
 * ContactFrag's static device and message lists. tearDown signs the SDK out, because its session
 * outlives each test. A test binds cameras in the cloud and signs in through LoginActivity;
 * signedIn waits for the expected number of cameras and for MQTT. It then opens a screen from the
 * list's last row and checks the views against what the cloud or CloudServices recorded. Cloud
 * pushes arrive on the MQTT thread, so checks poll with waitFor.
 */
package com.landalia.activity.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrofen.sdk.FenrofenSdk;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.fenrofen.sdk.FenrofenUser;
import com.hikam.R;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.HKFbInstanceIDService;
import com.landalia.global.MyApp;
import com.landalia.net.CMD;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.CloudServices;
import standin.FenrofenCloud;
import standin.P2pCameras;
import standin.PpsCameras;

/**
 * The camera SDK's cloud jobs as the app runs them, against the stand-in cloud and the MQTT broker
 * on loopback: sign-in, the device list, rename, sharing, alarm messages, and the MQTT messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FenrofenCloudJobsTest {
    private static final String EMAIL = "owner@example.com";
    /**
     * Second account, used as the receiver of shares and as a signed-in owner of no camera.
     */
    private static final String FRIEND = "friend@example.com";
    private FenrofenCloud cloud;

    @Before
    public void setUp() {
        // A fresh cloud for each test, so bindings, alarms and shares start empty.
        cloud = FenrofenCloud.start();
        cloud.addAccount(sdkAccount(EMAIL), Utils.MD5("secret"));
        cloud.addAccount(sdkAccount(FRIEND), Utils.MD5("friend-pw"));
        // Both lists are static and survive across tests in the process, so they are emptied
        // before each one.
        ContactFrag.mearDevList.clear();
        ContactFrag.messageList.clear();
        // the P2P service's accounts: each test's sign-in is its first
        P2pCameras.reset();
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the next sign-in starts with no SDK session.
        signOut();
    }

    static void signOut() {
        // the SDK's session, requests and MQTT connection live as long as the process
        FenrofenSdk.getInstance().cancelAllRequest();
        FenrofenUser.getInstance().disConnectMqttService();
        FenrofenUser.getInstance().removeUserInfo();
        // the device list's SDK cameras are static: none is left for the next test class
        ContactFrag.mearDevList.clear();
    }

    /** The account of the SDK that the app derives from the e-mail (lower case, as the SDK sends it). */
    static String sdkAccount(String email) {
        return new EncryptDESUtil(EncryptDESUtil.key).encrypt(email).toLowerCase();
    }

    static void waitFor(BooleanSupplier condition) {
        // Deadline by wall clock, 15 s. The condition is checked before any idling, so one already
        // true returns with no pumping at all.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Evaluates the condition once more. A condition met right at the deadline still passes,
        // and one never met fails with an AssertionError.
        assertTrue(condition.getAsBoolean());
    }

    static MainActivity signIn(String email, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // peek keeps the intent queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Signs in and waits for the account's SDK cameras and the MQTT connection. */
    static MainActivity signedIn(String email, String pwd, int cameras) {
        MainActivity main = signIn(email, pwd);
        // Both must hold at once: the cameras counted, then an MQTT connection.
        waitFor(() -> ContactFrag.mearDevList.size() == cameras && FenrofenUser.getInstance().isMqttConnected());
        // the subscription follows the connection
        waitFor(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        return main;
    }

    private static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a new row, so its text can be read without
        // any layout.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the last camera of the device list and picks a row of the dialog; the started screen. */
    static <T extends Activity> T openFromList(MainActivity main, int row, Class<T> screen) {
        return screenFromList(main, row, screen).get();
    }

    private static <T extends Activity> ActivityController<T> screenFromList(MainActivity main, int row, Class<T> screen) {
        ListView list = main.findViewById(R.id.list_contact);
        // SDK cameras sit at the end of the list: with two bound, the later-bound one is last and
        // the earlier one last - 1.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rows used: 0 live view, 1 rename, 2 alarm messages, 5 sharing.
        shadowOf((ListView) dialog.findViewById(R.id.list)).performItemClick(row);
        // Read without waiting: the row click starts the screen at once.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The controller is returned after setup so callers can run the screen through pause, stop
        // and destroy.
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void signInShowsTheAccountsCameras() {
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        MainActivity main = signedIn(EMAIL, "secret", 1);
        ListView list = main.findViewById(R.id.list_contact);
        int last = list.getAdapter().getCount() - 1;
        assertEquals("Porch", rowText(list, last, R.id.tv_name));
        assertEquals("SN-100", rowText(list, last, R.id.tv_id));
        // The SDK's stored account equals the derived form of the e-mail.
        assertEquals(sdkAccount(EMAIL), FenrofenUser.getInstance().getUserInfo().getUserAccount());
    }

    private static String uuid(String snNum) {
        // nameUUIDFromBytes always gives the same UUID for the same bytes, so PpsCameras entries
        // registered under it match the serial.
        return UUID.nameUUIDFromBytes(snNum.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Test
    public void theListShowsACameraThatIsOffAndAPtzCamerasLiveViewItsDirectionPad() {
        cloud.bindCamera(sdkAccount(EMAIL), "SN-200", "Garage");
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // Clears cameras that earlier tests added to PpsCameras.
        PpsCameras.reset();
        PpsCameras.addCamera(uuid("SN-200"), "");
        // SN-200 was bound first, so it is the next-to-last row and shows offline.
        PpsCameras.setOnline(uuid("SN-200"), false);
        // ptz on SN-100 is what the live view's direction pad is expected to follow.
        PpsCameras.addCamera(uuid("SN-100"), "").ptz = true;
        MainActivity main = signedIn(EMAIL, "secret", 2);
        ListView list = main.findViewById(R.id.list_contact);
        int last = list.getAdapter().getCount() - 1;
        assertEquals(main.getString(R.string.offline), rowText(list, last - 1, R.id.tv_state));
        assertEquals(main.getString(R.string.online), rowText(list, last, R.id.tv_state));

        FenrofenCallActivity call = openFromList(main, 0, FenrofenCallActivity.class);
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        // The call screen starts the live screen by itself; the test only builds what it started.
        ActivityController<FenrofenLiveActivity> live = Robolectric.buildActivity(FenrofenLiveActivity.class,
                shadowOf(call).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, live.get().findViewById(R.id.steering_wheel).getVisibility());
        // Runs the live screen's teardown callbacks before the test ends.
        live.pause().stop().destroy();
    }

    @Test
    public void aCamerasAlarmPopsUp() {
        String deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        signedIn(EMAIL, "secret", 1);
        // An alarm dated now, with 0 as its third argument.
        cloud.addAlarm(deviceID, new Date(), 0);
        Intent[] popup = new Intent[1];
        waitFor(() -> {
            // The popup is started from the application context; every queued intent is drained
            // and the last popup kept, so other started screens do not stop the search.
            for (Intent next; (next = shadowOf(MyApp.app).getNextStartedActivity()) != null; ) {
                popup[0] = FenrofenAlarmPopupActivity.class.getName().equals(next.getComponent().getClassName()) ? next : popup[0];
            }
            return popup[0] != null;
        });
        FenrofenAlarmPopupActivity alarm = Robolectric.buildActivity(FenrofenAlarmPopupActivity.class, popup[0]).setup().get();
        // The popup shows the camera's name, not its serial.
        assertEquals("Porch", ((TextView) alarm.findViewById(R.id.alarm_id_text)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // the P2P service, which holds no account yet (setUp), takes the password: the main screen opens
        signIn(EMAIL, "wrong");
        // A copy of the broadcast list is streamed because the MQTT thread may add to it. The
        // default 0 means an intent without a state extra never matches -1.
        waitFor(() -> new ArrayList<>(shadowOf(MyApp.app).getBroadcastIntents()).stream().anyMatch(
                i -> "com.hikam.pro.FENROFEN_GET_DEVICE_LIST".equals(i.getAction()) && i.getIntExtra("state", 0) == -1));
        // The SDK sign-in failed, so it holds no session and the list no SDK cameras.
        assertFalse(FenrofenUser.getInstance().isLogin());
        assertTrue(ContactFrag.mearDevList.isEmpty());
    }

    @Test
    public void renameReachesTheCloudAndTheList() {
        String deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        MainActivity main = signedIn(EMAIL, "secret", 1);
        SetDeviceNameActivity rename = openFromList(main, 1, SetDeviceNameActivity.class);
        ((EditText) rename.findViewById(R.id.contactName)).setText("Front door");
        rename.findViewById(R.id.save).performClick();
        // The list entry is polled because the rename answer arrives asynchronously.
        waitFor(() -> "Front door".equals(ContactFrag.mearDevList.get(0).getDeviceName()));
        // Checked after the wait: the cloud stores the new name and the screen's title field shows
        // it.
        assertEquals("Front door", cloud.deviceName(deviceID));
        assertEquals("Front door", ((TextView) rename.findViewById(R.id.contactId)).getText().toString());
        assertEquals(rename.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToAnEmailWaitsForItsAnswer() {
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        MainActivity main = signedIn(EMAIL, "secret", 1);
        FenrofenDeviceShareActivity share = openFromList(main, 5, FenrofenDeviceShareActivity.class);
        ((EditText) share.findViewById(R.id.et_email)).setText(FRIEND);
        share.findViewById(R.id.btn_share).performClick();
        RecyclerView users = share.findViewById(R.id.recycler);
        // One row appears once the cloud has answered the share.
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView makes it create its child views; without that
        // getChildAt(0) would have nothing.
        users.measure(0, 0);
        users.layout(0, 0, 1000, 1000);
        View row = users.getChildAt(0);
        assertEquals(FRIEND, ((TextView) row.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("Waiting for validation", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        // an account that the cloud does not know
        ((EditText) share.findViewById(R.id.et_email)).setText("nobody@example.com");
        share.findViewById(R.id.btn_share).performClick();
        // An unknown account gets a toast instead of a row.
        waitFor(() -> "This account is not exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aShareRequestComesByMqttAndIsAccepted() {
        String deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // FRIEND signs in owning no camera, so one device afterwards can only come from the
        // accepted share.
        MainActivity main = signedIn(FRIEND, "friend-pw", 0);
        cloud.share(sdkAccount(EMAIL), deviceID, sdkAccount(FRIEND));
        waitFor(() -> {
            // The MQTT share message makes the main screen start the request screen; peek leaves
            // it queued for the build below.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && ReceiveShareDeviceActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ReceiveShareDeviceActivity receive = Robolectric.buildActivity(ReceiveShareDeviceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView requests = receive.findViewById(R.id.recycler);
        requests.measure(0, 0);
        requests.layout(0, 0, 1000, 1000);
        View row = requests.getChildAt(0);
        assertEquals("Porch", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // Accepting adds the shared camera, empties the message list and closes the screen.
        row.findViewById(R.id.tv_receive).performClick();
        waitFor(() -> ContactFrag.mearDevList.size() == 1);
        assertEquals("Porch", ContactFrag.mearDevList.get(0).getDeviceName());
        assertTrue(ContactFrag.messageList.isEmpty());
        assertTrue(receive.isFinishing());
    }

    @Test
    public void aCameraOfTheListOpensItsLiveView() {
        cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // the camera answers the connection (the cloud hands the app no password for it)
        PpsCameras.Camera camera = PpsCameras.addCamera(uuid("SN-100"), "");
        MainActivity main = signedIn(EMAIL, "secret", 1);
        FenrofenCallActivity call = openFromList(main, 0, FenrofenCallActivity.class);
        waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        FenrofenLiveActivity live = Robolectric.buildActivity(FenrofenLiveActivity.class,
                shadowOf(call).getNextStartedActivity()).setup().get();
        // Waits until the screen's loading indicator is cleared and the camera reports stream() ==
        // 1.
        waitFor(() -> live.loading == null && camera.stream() == 1);
    }

    @Test
    public void alarmMessagesAreListedKeptAndDeleted() {
        String deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // the camera answers the screen's connection (the cloud hands the app no password for it)
        PpsCameras.addCamera(uuid("SN-100"), "");
        // Two alarms 600000 ms apart, that is ten minutes, so their order is known.
        cloud.addAlarm(deviceID, new Date(1700000000000L), 0);
        cloud.addAlarm(deviceID, new Date(1700000600000L), 0);
        MainActivity main = signedIn(EMAIL, "secret", 1);
        FenrofenAlarmRecordActivity record = openFromList(main, 2, FenrofenAlarmRecordActivity.class);
        String uuid = ContactFrag.mearDevList.get(0).getDeviceUUID();
        // Waits for both the screen's list and the phone's database to hold the two messages.
        waitFor(() -> record.messagesList.size() == 2 && DataManager.findAlarmMsgByDeviceUUID(MyApp.app, uuid).size() == 2);
        // newest first
        assertTrue(record.messagesList.get(0).getCreateDate().compareTo(record.messagesList.get(1).getCreateDate()) > 0);

        // a long press deletes one
        RecyclerView recycler = record.findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        // The second entry is the older alarm; the long press below hits the first row, the newer
        // one.
        long kept = record.messagesList.get(1).getMsgID();
        recycler.getChildAt(0).performLongClick();
        // btn_ok confirms; the screen's list drops the entry at once, so no wait is needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, record.messagesList.size());
        assertEquals(kept, DataManager.findAlarmMsgByDeviceUUID(MyApp.app, uuid).get(0).getMsgID());

        // read once: they come from the phone's database when the screen opens again
        FenrofenAlarmRecordActivity again = Robolectric.buildActivity(FenrofenAlarmRecordActivity.class,
                record.getIntent()).setup().get();
        // Only the kept message comes back.
        waitFor(() -> again.messagesList.size() == 1);

        // clear deletes the rest
        again.findViewById(R.id.clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The screen's list empties at once; the database is polled because its deletion lands
        // later.
        assertTrue(again.messagesList.isEmpty());
        waitFor(() -> DataManager.findAlarmMsgByDeviceUUID(MyApp.app, uuid).isEmpty());
    }

    @Test
    public void anAlarmScreenWhoseCameraCannotBeReachedStopsLoadingAndSaysSo() {
        // no camera answers the screen's connection
        cloud.bindCamera(sdkAccount(EMAIL), "SN-400", "Shed");
        // SN-400 is never added to PpsCameras in this class, so the connection gets no answer.
        FenrofenAlarmRecordActivity record = openFromList(signedIn(EMAIL, "secret", 1), 2, FenrofenAlarmRecordActivity.class);
        waitFor(() -> record.loading == null);
        // showedToast searches every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast(record.getString(R.string.conn_fail)));
    }

    @Test
    public void theAlarmScreensUseIsReportedOnceADay() throws InterruptedException {
        String deviceID = cloud.bindCamera(sdkAccount(EMAIL), "SN-100", "Porch");
        // deviceID is the cloud's id for the camera, which the report must carry.
        reportedOnceADay(signedIn(EMAIL, "secret", 1), 2, FenrofenAlarmRecordActivity.class, deviceID);
    }

    /**
     * A screen of the list's last camera closes three times: its use is reported once, as the
     * cloud services answer the second time; the report.
     */
    static JsonObject reportedOnceADay(MainActivity main, int row, Class<? extends Activity> screen, String deviceID)
            throws InterruptedException {
        // The flag is keyed by device and this date string, so only today's flag is read.
        String today = CMD.getDateTime("yyyy-MM-dd");
        // the cloud services do not answer: the day's flag stays unset
        CloudServices.stop();
        screenFromList(main, row, screen).pause().stop().destroy();
        // With nothing to wait for, a fixed 500 ms pause gives the failed report time to end
        // before the flag is read.
        Thread.sleep(500);
        assertFalse(SharedPreferencesManager.getInstance().getReportDeviceOperFlag(MyApp.app, deviceID, today));

        CloudServices services = CloudServices.start();
        screenFromList(main, row, screen).pause().stop().destroy();
        waitFor(() -> SharedPreferencesManager.getInstance().getReportDeviceOperFlag(MyApp.app, deviceID, today));
        // The second close reports once; device_id and oper_date carry the camera and today.
        assertEquals(1, services.operReports().size());
        assertEquals(deviceID, services.operReports().get(0).get("device_id").getAsString());
        assertEquals(today, services.operReports().get(0).get("oper_date").getAsString());

        screenFromList(main, row, screen).pause().stop().destroy();
        // After the flag is set, a third close sends nothing within 300 ms.
        Thread.sleep(300);
        assertEquals(1, services.operReports().size());
        // The report is returned so callers can check more of its fields.
        return services.operReports().get(0);
    }

    @Test
    public void aRefreshedPushTokenReachesThePushServerAndTheSdk() throws Exception {
        CloudServices services = CloudServices.start();
        signedIn(EMAIL, "secret", 0);
        // the phone's Firebase, which the app set up at its start, holds a new token (as its own sync keeps it)
        String version = String.valueOf(MyApp.app.getPackageManager().getPackageInfo(MyApp.app.getPackageName(), 0).versionCode);
        MyApp.app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + FirebaseApp.getInstance().getOptions().getGcmSenderId() + "|*", "{\"token\":\"token-2\",\"appVersion\":\""
                        + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();

        // onTokenRefresh is called directly on a created service, with no real refresh event.
        Robolectric.buildService(HKFbInstanceIDService.class).create().get().onTokenRefresh();
        // The new token must reach both the push server and the SDK cloud, the latter recorded as
        // account, 1 and token.
        waitFor(() -> services.pushTokens().size() == 1 && cloud.pushTokens().contains(sdkAccount(EMAIL) + " 1 token-2"));
        assertEquals("token-2", services.pushTokens().get(0).get("newToken").getAsString());
        // No token was saved before, so the old token goes out as an empty string.
        assertEquals("", services.pushTokens().get(0).get("oldToken").getAsString());
        assertTrue(services.pushTokens().get(0).has("deviceLang"));
        // the new token is the old one of the next update
        waitFor(() -> "token-2".equals(SharedPreferencesManager.getInstance().getFbPushToken(MyApp.app)));
    }

    @Test
    public void aCameraAddedComesByMqttAndShowsInTheList() {
        MainActivity main = signedIn(EMAIL, "secret", 0);
        // Bound after sign-in, so the camera can only reach the app through the MQTT message.
        cloud.bindCamera(sdkAccount(EMAIL), "SN-200", "Garage");
        // the MQTT thread sends broadcasts meanwhile: the check reads a copy
        waitFor(() -> new ArrayList<>(shadowOf(MyApp.app).getBroadcastIntents()).stream().anyMatch(
                i -> "com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS".equals(i.getAction())
                        && i.getStringExtra("camera").contains("SN-200")));
        // The list is polled separately, because the broadcast can come before the list entry.
        waitFor(() -> ContactFrag.mearDevList.size() == 1);
        ListView list = main.findViewById(R.id.list_contact);
        assertEquals("Garage", rowText(list, list.getAdapter().getCount() - 1, R.id.tv_name));
    }

    @Test
    public void signingInElsewhereSendsBackToSignIn() {
        MainActivity main = signedIn(EMAIL, "secret", 0);
        // The cloud reports the account signed in somewhere else, over MQTT.
        cloud.signInElsewhere(sdkAccount(EMAIL));
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // After being sent back to sign-in, the main screen is no longer marked inited and the SDK
        // holds no session.
        assertFalse(MainActivity.isInited);
        assertFalse(FenrofenUser.getInstance().isLogin());
        // MQTT disconnection is polled rather than asserted right away.
        waitFor(() -> !FenrofenUser.getInstance().isMqttConnected());
    }
}
