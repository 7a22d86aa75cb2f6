/*
 * Drives RecoverPwdActivity's email form against CloudServices, which knows one account. Each test
 * types an address and taps the enter button, then waits with this class's own waitFor on the
 * result: a link mailed to a known account, a toast for an unknown one, a refusal before sending
 * for empty or malformed input, and an unchanged form when the service is stopped.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hikam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.CloudServices;

@RunWith(RobolectricTestRunner.class)
public class RecoverPwdActivityTest {
    private CloudServices cloud;
    private RecoverPwdActivity activity;

    @Before
    public void setUp() {
        cloud = CloudServices.start();
        // The only account the service knows; any other address is unknown.
        cloud.addAccount("user@example.com");
        activity = Robolectric.buildActivity(RecoverPwdActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Starts the service again, so the test that stops it at 688 does not leave it stopped for
        // later tests.
        CloudServices.start();
    }

    private void send(String email) {
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        activity.findViewById(R.id.btn_enter).performClick();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and yielding on each pass so that replies
     * from other threads can arrive; past the deadline it fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void resetLinkIsMailedToAKnownAccount() {
        send("user@example.com");
        waitFor(() -> activity.findViewById(R.id.content_text).getVisibility() == View.VISIBLE);
        // Exactly one mail was sent, and it went to the typed address.
        assertEquals("[user@example.com]", cloud.sentEmails().toString());
        assertEquals(activity.getString(R.string.okay), ((Button) activity.findViewById(R.id.btn_enter)).getText().toString());
        // After the mail is sent, the same button reads "okay" and closes the screen.
        activity.findViewById(R.id.btn_enter).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownAccountIsToldSo() {
        send("nobody@example.com");
        waitFor(() -> activity.getString(R.string.account_no_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cloud.sentEmails().isEmpty());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeSending() {
        // The empty address is refused at once, without idling; the malformed one brings up a
        // dialog instead of a request.
        send("");
        assertEquals(activity.getString(R.string.please_input_email), ShadowToast.getTextOfLatestToast());
        send("user.example.com");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cloud.sentEmails().isEmpty());
    }

    @Test
    public void unreachableServiceLeavesTheFormAsItWas() {
        // With the service stopped, the test waits for the progress dialog to close and then finds
        // the email field still shown and the result text hidden.
        CloudServices.stop();
        send("user@example.com");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.content_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_email).getVisibility());
    }
}
