/*
 * Drives the splash and sign-in screens under Robolectric. startFromSplash builds LogoActivity,
 * advances the main looper and returns the intent of the screen it opened. signIn fills the email
 * and password fields and clicks the login button. The tests check where the first and later
 * starts lead, the toast for each empty field, a sign-in that P2pCameras refuses, and a successful
 * sign-in that keeps the account and opens MainActivity. Where the result arrives on another
 * thread, they wait with waitFor from P2pCameraTest.
 */
package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.P2pCameras;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Intent startFromSplash() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Advances the main looper's clock by 500 ms so that posts the splash screen delayed can
        // run; the next line requires it to have finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(logo.isFinishing());
        return shadowOf(logo).getNextStartedActivity();
    }

    private LoginActivity signIn(String email, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void firstStartGoesToLoginThenLaterStartsToMain() {
        // The first start leads to login and clears the first-install flag. The second start in
        // the same test sees the cleared flag and leads to MainActivity.
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
        assertFalse(SharedPreferencesManager.getInstance().getIsFirstInstall(MyApp.app));
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void emptyFieldStaysOnLogin() {
        // Each field is left empty in turn; the toast names the missing field, and no account is
        // stored.
        LoginActivity login = signIn("", "secret");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.please_input_email), ShadowToast.getTextOfLatestToast());
        login = signIn("user@example.com", "");
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", AccountPersist.getInstance().getUserId(MyApp.app));
    }

    @Test
    public void aSignInThatTheServiceRefusesStaysOnLoginAndSaysSo() {
        P2pCameras.reset();
        // This first sign-in with "secret" is accepted and its started activity is consumed, so
        // that the refused attempt with "wrong" is the only one checked afterwards.
        LoginActivity first = signIn("user@example.com", "secret");
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        shadowOf(first).getNextStartedActivity();
        LoginActivity login = signIn("user@example.com", "wrong");
        // The refusal arrives asynchronously, so the test waits for its toast before it checks the
        // screen.
        waitFor(() -> login.getString(R.string.login_refused).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AccountPersist.getInstance().getUserId(MyApp.app));
    }

    @Test
    public void signInReachesMainWithAccountKept() {
        LoginActivity login = signIn("user@example.com", "secret");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@example.com", AccountPersist.getInstance().getUserId(MyApp.app));
        // The password is kept in the "gwell" preferences under the key "recentPass_email".
        assertEquals("secret", SharedPreferencesManager.getInstance().getData(MyApp.app, "gwell", "recentPass_email"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // isInited is a static flag, set once MainActivity has gone through setup.
        assertTrue(MainActivity.isInited);
        assertEquals("user@example.com",
                ((android.widget.TextView) main.findViewById(R.id.tv_account)).getText().toString());
        // The switch-user broadcast is delivered only once the looper idles, and only then has
        // MainActivity started LoginActivity.
        main.sendBroadcast(new Intent("com.hikam.pro.ACTION_SWITCH_USER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
