/*
 * Robolectric tests that run the app's P2P settings screens against the cameras in P2pCameras.
 * Each test files a contact under the signed-in account and signs in through LoginActivity. It
 * then taps the camera in the device list and a row of the choice dialog, opens the started screen
 * and changes one setting. Opening the screen again from the same intent builds a fresh activity,
 * which must show the change. The shared helpers poll with waitFor, which pumps the main looper
 * between checks, so replies posted there get handled. setUp resets P2pCameras before every test.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.lib.addBar.AddBar;
import com.p2p.core.P2PHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.P2pCameras;

/**
 * The P2P cameras from the device list: each settings screen reads the stand-in camera, changes
 * it and reads the change back; a refused device password; the account's deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pCameraTest {
    /**
     * Default account for signInToMain and the four-argument addToAccount; signInToMain always
     * pairs it with the password "secret".
     */
    public static final String EMAIL = "user@example.com";
    /**
     * Tests pass this id both to P2pCameras.addCamera and to addToAccount, so the listed contact
     * and the camera in P2pCameras share one id.
     */
    public static final String CAMERA = "ABC-123456-ABCDE";

    @Before
    public void setUp() {
        // Reset first, so zones, switches, passwords and sign-ins changed by an earlier test do
        // not leak into the next.
        P2pCameras.reset();
        // P2pCameras holds abc123 for this camera; the refused-password test files old111 in the
        // account to make the two differ.
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
    }

    /** Lets the main looper run (the camera's answers) until the condition holds, 5 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds of a 10 ms sleep give the 5 s bound (time spent idling comes on top). The
        // looper is idled before the first check, so a condition met by pending messages returns
        // without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so neither this method nor its callers need a throws clause.
                throw new IllegalStateException(e);
            }
        }
        // fail throws AssertionError, so no caller ever runs past an unmet condition.
        fail("the condition does not hold after 5 s");
    }

    public static void addToAccount(String id, String name, String model, String password) {
        addToAccount(EMAIL, id, name, model, password);
    }

    public static void addToAccount(String account, String id, String name, String model, String password) {
        // The contact is filled field by field; activeUser ties it to an account, and
        // findContactByActiveUserAndContactId later finds it by that account and the id.
        Contact contact = new Contact();
        contact.contactId = id;
        contact.contactName = name;
        contact.contactModel = model;
        contact.contactPassword = password;
        contact.activeUser = account;
        DataManager.insertContact(MyApp.app, contact);
    }

    public static MainActivity signInToMain() {
        return signInToMain(EMAIL);
    }

    public static MainActivity signInToMain(String email) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // the main screen opens once the P2P service has taken the sign-in
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The wait above uses peek, which leaves the intent queued; getNextStartedActivity here
        // takes that same intent to build the main screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps the camera in the device list and the screen's row in the offered choice. */
    public static void choose(MainActivity main, int camera, int row) {
        // Position is the adapter index; every test here files a single contact, so index 0 is it.
        ListView list = main.findViewById(R.id.list_contact);
        shadowOf(list).performItemClick(camera);
        // The latest dialog is the one the item click just created. The rows used here are 0 human
        // detection, 1 radar, 2 night vision timing and 3 e-mail, or the password screen when the
        // stored password is refused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.list)).performItemClick(row);
    }

    /** The screen that this one opens next. */
    public static Intent nextScreen(Activity from) {
        // A one-element array lets the lambda store the intent it dequeues. getNextStartedActivity
        // consumes, so successive calls return successive screens once each.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Comparing class names first makes a wrong dialog row fail with both names shown, instead
        // of starting the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static int drawableOf(View view) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so it
        // can be compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void deviceListShowsTheAccountsCamera() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        ListView list = main.findViewById(R.id.list_contact);
        View row = list.getAdapter().getView(0, null, list);
        // Exactly one contact was filed for EMAIL, so the adapter holds one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Garden", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("C123456", ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
        // The online state arrives later than the list itself, so it is polled rather than
        // asserted.
        waitFor(() -> FList.getInstance().get(0).onLineState == 1);
    }

    @Test
    public void humanDetectionIsReadChangedAndReadBack() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        choose(main, 0, 0);
        Intent intent = nextScreen(main);
        HumanDetectionActivity human = open(HumanDetectionActivity.class, intent);
        View img = human.findViewById(R.id.humanoid_img);
        // The checkbox image counts as loaded once it is visible; only then is its drawable read.
        waitFor(() -> img.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_off, drawableOf(img));

        // Toggles off to on; the same visibility wait lets the reply be handled before the
        // drawable is read.
        human.findViewById(R.id.humanoid_detection).performClick();
        waitFor(() -> img.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_on, drawableOf(img));

        // Same intent, new activity: it reads the setting again, so on here shows that the camera
        // kept it.
        HumanDetectionActivity again = open(HumanDetectionActivity.class, intent);
        View img2 = again.findViewById(R.id.humanoid_img);
        waitFor(() -> img2.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_on, drawableOf(img2));
    }

    @Test
    public void radarIsReadChangedAndReadBack() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        choose(main, 0, 1);
        RadarActivity radar = open(RadarActivity.class, nextScreen(main));
        // Read right after setup with no wait: the off state and the hidden human-detection row
        // are already shown at creation.
        assertEquals(R.drawable.ic_checkbox_off, drawableOf(radar.findViewById(R.id.switch_btn)));
        assertEquals(View.GONE, radar.findViewById(R.id.humanoid_detection).getVisibility());

        radar.findViewById(R.id.switch_btn).performClick();
        waitFor(() -> radar.findViewById(R.id.switch_btn).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_on, drawableOf(radar.findViewById(R.id.switch_btn)));
        // Switching radar on makes the human-detection row visible.
        assertEquals(View.VISIBLE, radar.findViewById(R.id.humanoid_detection).getVisibility());

        choose(main, 0, 1);
        Intent again = nextScreen(main);
        // The second choice passes the radar state as the isMicrowaveRadar extra (default false),
        // and the screen built from that intent shows the switch on.
        assertTrue(again.getBooleanExtra("isMicrowaveRadar", false));
        assertEquals(R.drawable.ic_checkbox_on, drawableOf(open(RadarActivity.class, again).findViewById(R.id.switch_btn)));
    }

    /** The camera's alarm zones screen, from the device list through human detection. */
    private Intent zonesScreen() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        choose(main, 0, 0);
        HumanDetectionActivity human = open(HumanDetectionActivity.class, nextScreen(main));
        // rl_area on the human detection screen starts the zone drawing screen; its intent is
        // returned so a test can open that screen twice.
        human.findViewById(R.id.rl_area).performClick();
        return nextScreen(human);
    }

    @Test
    public void alarmZonesAreReadChangedAndReadBack() {
        Intent intent = zonesScreen();
        AlarmAreaDrawActivity zones = open(AlarmAreaDrawActivity.class, intent);
        com.landalia.widget.ZoneView zoneView = zones.findViewById(R.id.zoneView);
        // lo_bottom becoming visible marks the zones as read; the count is checked only after
        // that.
        waitFor(() -> zones.findViewById(R.id.lo_bottom).getVisibility() == View.VISIBLE);
        assertEquals(0, zoneView.getZoneCount());

        zones.findViewById(R.id.tv_add).performClick();
        zones.findViewById(R.id.tv_save).performClick();
        // A save_success toast marks the save as answered.
        waitFor(() -> zones.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        AlarmAreaDrawActivity again = open(AlarmAreaDrawActivity.class, intent);
        com.landalia.widget.ZoneView zoneView2 = again.findViewById(R.id.zoneView);
        // A fresh screen from the same intent reads one zone back.
        waitFor(() -> zoneView2.getZoneCount() == 1);
    }

    @Test
    public void aZoneOnAPictureFittedToTheViewsHeightIsSavedInThePicturesPixels() throws IOException {
        Intent intent = zonesScreen();
        // the camera's picture kept from before is 4:3, taller than the view holds at its width
        File kept = new File(Environment.getExternalStorageDirectory(), "screenshot/tempHead/"
                + AccountPersist.getInstance().getActiveAccountInfo(MyApp.app).three_number + "/" + CAMERA + ".jpg");
        // The kept picture sits under the account's three_number and the camera id; mkdirs creates
        // the folders, so a missing tree is no failure.
        kept.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(kept)) {
            // 640x480 picture: with an equal margin m the zone is x = m and width 640 - 2m, so x +
            // width/2 = 320; likewise y + height/2 = 240.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AlarmAreaDrawActivity zones = open(AlarmAreaDrawActivity.class, intent);
        waitFor(() -> zones.findViewById(R.id.lo_bottom).getVisibility() == View.VISIBLE);
        zones.findViewById(R.id.tv_add).performClick();
        zones.findViewById(R.id.tv_save).performClick();
        waitFor(() -> zones.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // a new zone keeps the same margin on every side, so its middle is the picture's
        int[] zone = P2pCameras.find(CAMERA).zones;
        assertEquals(320, zone[0] + zone[2] / 2, 2);
        assertEquals(240, zone[1] + zone[3] / 2, 2);
    }

    @Test
    public void alarmZonesReadBackAlsoReachTheScreenThatHoldsThem() {
        Intent intent = zonesScreen();
        AlarmAreaDrawActivity zones = open(AlarmAreaDrawActivity.class, intent);
        waitFor(() -> zones.findViewById(R.id.lo_bottom).getVisibility() == View.VISIBLE);
        zones.findViewById(R.id.tv_add).performClick();
        // Two taps add two zones before one save.
        zones.findViewById(R.id.tv_add).performClick();
        zones.findViewById(R.id.tv_save).performClick();
        waitFor(() -> zones.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        // the zones read for the second screen reach the first one too, which holds two already
        AlarmAreaDrawActivity again = open(AlarmAreaDrawActivity.class, intent);
        com.landalia.widget.ZoneView zoneView2 = again.findViewById(R.id.zoneView);
        waitFor(() -> zoneView2.getZoneCount() == 2);
        // Checked after the wait: the first screen, which already drew two, still counts 2, not 4.
        assertEquals(2, ((com.landalia.widget.ZoneView) zones.findViewById(R.id.zoneView)).getZoneCount());
    }

    @Test
    public void nightVisionTimingIsReadChangedAndReadBack() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        choose(main, 0, 2);
        Intent intent = nextScreen(main);
        NightVisionTimingActivity night = open(NightVisionTimingActivity.class, intent);
        // The timing bar starts with no items, checked without waiting.
        assertEquals(0, ((AddBar) night.findViewById(R.id.add_bar)).getItemCount());

        // Adds one timing item, which save_btn then sends.
        night.findViewById(R.id.add_alarm_items).performClick();
        night.findViewById(R.id.save_btn).performClick();
        waitFor(() -> night.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));

        NightVisionTimingActivity again = open(NightVisionTimingActivity.class, intent);
        AddBar bar2 = again.findViewById(R.id.add_bar);
        waitFor(() -> bar2.getItemCount() == 1);
    }

    @Test
    public void alarmEmailIsReadChangedAndReadBack() {
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        MainActivity main = signInToMain();
        choose(main, 0, 3);
        ModifyBoundEmailNewActivity email = open(ModifyBoundEmailNewActivity.class, nextScreen(main));
        // The sender field starts empty, checked without waiting.
        assertEquals("", ((EditText) email.findViewById(R.id.edit_sender_account)).getText().toString());

        ((EditText) email.findViewById(R.id.edit_sender_account)).setText("me@gmail.com");
        ((EditText) email.findViewById(R.id.edit_sender_password)).setText("mailpw");
        email.findViewById(R.id.btn_ok).performClick();
        // This screen confirms with a modify_success toast, not save_success.
        waitFor(() -> email.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));

        choose(main, 0, 3);
        ModifyBoundEmailNewActivity again = open(ModifyBoundEmailNewActivity.class, nextScreen(main));
        // The saved address comes back split: the spinner shows its domain part and the account
        // field keeps the whole address.
        assertEquals("@gmail.com", ((TextView) again.findViewById(R.id.spinner)).getText().toString());
        assertEquals("me@gmail.com", ((EditText) again.findViewById(R.id.edit_sender_account)).getText().toString());
    }

    @Test
    public void olderCameraAlarmEmailIsReadChangedAndReadBack() {
        // The older camera is added only to P2pCameras and is the account's sole contact, so list
        // index 0 is it.
        P2pCameras.addCamera("DEF-654321-FGHIJ", "NPC-OLD", "123456");
        // The contact stores the password as EntryPassword turns it out, while P2pCameras holds it
        // as given.
        addToAccount("DEF-654321-FGHIJ", "Door", "NPC-OLD", P2PHandler.getInstance().EntryPassword("123456"));
        MainActivity main = signInToMain();
        choose(main, 0, 3);
        ModifyBoundEmail2Activity email = open(ModifyBoundEmail2Activity.class, nextScreen(main));
        // One idle lets the camera's reply fill the form before the fields are typed over.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) email.findViewById(R.id.et_smtp_server)).setText("smtp.example.com");
        ((EditText) email.findViewById(R.id.et_smtp_port)).setText("25");
        ((EditText) email.findViewById(R.id.et_email_addr1)).setText("alarm@example.com");
        email.findViewById(R.id.save).performClick();
        // This screen confirms by closing itself.
        waitFor(email::isFinishing);

        choose(main, 0, 3);
        Intent again = nextScreen(main);
        assertEquals(ModifyBoundEmail2Activity.class.getName(), again.getComponent().getClassName());
        // The read-back values reach the screen as extras of its intent, so the checks need not
        // open it; the port travels as an int.
        assertEquals("smtp.example.com", again.getStringExtra("smtp_server"));
        assertEquals(25, again.getIntExtra("smtp_port", 0));
        assertEquals("alarm@example.com", again.getStringExtra("email_addr1"));
    }

    @Test
    public void refusedDevicePasswordAsksForItAndOnlyTheRightOneIsKept() {
        // old111 differs from the abc123 that P2pCameras holds, so the e-mail row opens the
        // password screen instead.
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "old111");
        MainActivity main = signInToMain();
        choose(main, 0, 3);
        ModifyLocalPwdActivity pwd = open(ModifyLocalPwdActivity.class, nextScreen(main));

        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("xyz789");
        pwd.findViewById(R.id.bt_save).performClick();
        waitFor(() -> pwd.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves the screen open and the stored password unchanged.
        assertFalse(pwd.isFinishing());
        assertEquals("old111", DataManager.findContactByActiveUserAndContactId(MyApp.app, EMAIL, CAMERA).contactPassword);

        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("abc123");
        pwd.findViewById(R.id.bt_save).performClick();
        waitFor(pwd::isFinishing);
        // Only the password the camera accepted is written to the contact.
        assertEquals("abc123", DataManager.findContactByActiveUserAndContactId(MyApp.app, EMAIL, CAMERA).contactPassword);
        choose(main, 0, 3);
        // With the password right, the same row now opens the e-mail screen; open asserts the
        // class.
        open(ModifyBoundEmailNewActivity.class, nextScreen(main));
    }

    /** From the main screen, the account deletion asked for with "ok". */
    private DeleteUserAccountActivity askToDelete(MainActivity main) {
        // Waits until FList's hikam_sdk_register_state reads 0 before pressing delete.
        waitFor(() -> FList.getInstance().hikam_sdk_register_state == 0);
        main.findViewById(R.id.btn_delete_account).performClick();
        DeleteUserAccountActivity delete = open(DeleteUserAccountActivity.class, nextScreen(main));
        ((EditText) delete.findViewById(R.id.et_input_ok)).setText("ok");
        delete.findViewById(R.id.bt_delete_account).performClick();
        return delete;
    }

    @Test
    public void aDeletionLeftBeforeItsAnswerShowsNoDialogOnTheClosedScreen() {
        MainActivity main = signInToMain();
        DeleteUserAccountActivity delete = askToDelete(main);
        // Captured right after the request: the dialog created when deleting begins.
        Dialog loading = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.back_btn).performClick();
        // Leaves the screen at once and waits until P2pCameras reports no account signed in, so
        // the deletion's answer is pending or handled.
        waitFor(() -> P2pCameras.signedIn() == null);
        shadowOf(Looper.getMainLooper()).idle();
        // One more idle runs any posted answer; the latest dialog is still the captured one, so
        // the closed screen created none.
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deletingTheAccountGoesBackToSignIn() {
        MainActivity main = signInToMain();
        DeleteUserAccountActivity delete = askToDelete(main);
        // The success dialog is polled for being shown and for its text, since it comes when the
        // answer does.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && delete.getString(R.string.delete_account_sucess).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());

        // the next start finds no account active: the main screen sends it to sign-in
        SharedPreferencesManager.getInstance().setIsFirstInstall(MyApp.app);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Advances the looper clock by 500 ms, so the logo screen's timed step runs and starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        MainActivity next = open(MainActivity.class, nextScreen(logo));
        // With no active account, the main screen finishes during setup and starts sign-in.
        assertTrue(next.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(next).getComponent().getClassName());
    }
}
