/*
 * Drives a camera's cloud recording screen and its cloud access under Robolectric, using
 * P2pCameraTest's helpers for sign-in, menu choice, screen opening and polling. setUp gives every
 * test the same camera, registered both with P2pCameras and in the account. The first two tests go
 * through the screen's switch: it is refused with no plan, switched on with one, and shown off
 * again when the camera refuses it. The third binds AuthorizedService for an AWS token and passes
 * that token to HKS3Client to download a clip that the test put into S3Storage beforehand.
 */
package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.CAMERA;
import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.addToAccount;
import static com.landalia.activity.P2pCameraTest.choose;
import static com.landalia.activity.P2pCameraTest.drawableOf;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.open;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.global.AuthorizedService;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.net.HKS3Client;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.com.streamax.miotp.jni.DeviceCloudConfig;
import standin.CloudServices;
import standin.P2pCameras;
import standin.S3Storage;

/**
 * A camera's cloud recording: switched on only with a plan from the cloud service; the AWS token
 * that AuthorizedService gets for it, and a recording fetched with it from S3.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    /**
     * Set in setUp; tests call setPlan and addRecording on it.
     */
    private CloudServices cloud;

    @Before
    public void setUp() {
        cloud = CloudServices.start();
        // Resets P2pCameras before the camera is added with password abc123, the same password
        // addToAccount stores, so the switch test starts with matching passwords.
        P2pCameras.reset();
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
    }

    @Test
    public void cloudRecordingIsSwitchedOnOnlyWithAPlan() {
        MainActivity main = signInToMain();
        // The menu is used only after FList's hikam_sdk_register_state has reached 0.
        waitFor(() -> FList.getInstance().hikam_sdk_register_state == 0);
        choose(main, 0, 6);
        // Kept so the same screen can be opened a second time at the plan step.
        Intent intent = nextScreen(main);
        CloudStorageActivity screen = open(CloudStorageActivity.class, intent);
        TextView tips = screen.findViewById(R.id.tv_cloud_tips);
        // The screen loads its state after it opens, so the test waits for both the no-plan tip
        // and the visible switch before it taps.
        waitFor(() -> screen.getString(R.string.cloud_no_tips).equals(tips.getText().toString())
                && screen.findViewById(R.id.img_switch).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.layout_alarm_switch).performClick();
        assertEquals(screen.getString(R.string.no_open_cloud_recording),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // The refused tap sent nothing: the camera's cloudSwitch is still 0.
        assertEquals(0, P2pCameras.find(CAMERA).cloudSwitch);

        // The expiry "2030-01-31 00:00:00" is expected back in the tip as "2030.01.31".
        cloud.setPlan("C123456", 30, "30day_cloudrecording_1month", "2030-01-31 00:00:00");
        // A new instance, because the first one loaded its state before the plan existed.
        CloudStorageActivity again = open(CloudStorageActivity.class, intent);
        TextView tips2 = again.findViewById(R.id.tv_cloud_tips);
        waitFor(() -> tips2.getText().toString().startsWith("Cloud plan of 30 days. Expires on 2030.01.31")
                && again.findViewById(R.id.img_switch).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.layout_alarm_switch).performClick();
        // Waits until the camera has taken cloudSwitch 1 and the switch image is visible again.
        waitFor(() -> P2pCameras.find(CAMERA).cloudSwitch == 1 && again.findViewById(R.id.img_switch).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_checkbox_on, drawableOf(again.findViewById(R.id.img_switch)));
        // Switching on also makes the signed-in account the camera's masterAccount.
        assertEquals(EMAIL, P2pCameras.find(CAMERA).masterAccount);
    }

    @Test
    public void aSwitchThatTheCameraRefusesShowsItAsItWasAndCanBeTappedAgain() {
        // The plan is set before sign-in, so the first screen already shows it.
        cloud.setPlan("C123456", 30, "30day_cloudrecording_1month", "2030-01-31 00:00:00");
        MainActivity main = signInToMain();
        waitFor(() -> FList.getInstance().hikam_sdk_register_state == 0);
        choose(main, 0, 6);
        CloudStorageActivity screen = open(CloudStorageActivity.class, nextScreen(main));
        TextView tips = screen.findViewById(R.id.tv_cloud_tips);
        View img = screen.findViewById(R.id.img_switch);
        waitFor(() -> tips.getText().toString().startsWith("Cloud plan of 30 days") && img.getVisibility() == View.VISIBLE);

        // the camera's password is changed meanwhile: it refuses the switch that the screen sends
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "xyz789");
        screen.findViewById(R.id.layout_alarm_switch).performClick();
        waitFor(() -> img.getVisibility() == View.VISIBLE);
        // After the refusal the switch is back to off, the progress bar is hidden and the layout
        // takes taps again.
        assertEquals(R.drawable.ic_checkbox_off, drawableOf(img));
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertTrue(screen.findViewById(R.id.layout_alarm_switch).isClickable());
    }

    @Test
    public void aTokenFromAuthorizedServiceFetchesARecordingFromS3() throws IOException {
        S3Storage s3 = S3Storage.start();
        // Both fields are set before sign-in, so the signed-in account is master and cloud master
        // when the token is asked for.
        P2pCameras.find(CAMERA).masterAccount = EMAIL;
        P2pCameras.find(CAMERA).cloudMaster = EMAIL;
        signInToMain();
        // The service is bound only once the first contact reports onLineState 1.
        waitFor(() -> FList.getInstance().get(0).onLineState == 1);
        Contact contact = FList.getInstance().get(0);

        Intent bind = new Intent(MyApp.app, AuthorizedService.class).putExtra("userId", EMAIL).putExtra("contact", contact);
        AuthorizedService service = Robolectric.buildService(AuthorizedService.class, bind).create().bind().get();
        // A one-element array, so the anonymous callback can hand the token back to the test
        // method.
        CmdGetAWSTokenRes[] token = new CmdGetAWSTokenRes[1];
        service.requestAuthorized(new AuthorizedService.OnTokenCallback() {
            @Override
            public void onSuccess(CmdGetAWSTokenRes tokenRes, DeviceCloudConfig config) {
                token[0] = tokenRes;
            }

            @Override
            public void onFailed(int errCode) {
                // A failed request fails the test with its error code.
                throw new AssertionError("no token: " + errCode);
            }
        });
        waitFor(() -> token[0] != null);

        byte[] clip = "a recorded clip".getBytes(StandardCharsets.UTF_8);
        // The cloud lists the recording under the same key and byte length that S3 stores under
        // bucket "hfclips".
        cloud.addRecording("C123456", "2024-03-05_10-00-00", "C123456/2024-03-05/10-00-00.avx", clip.length);
        s3.putObject("hfclips", "C123456/2024-03-05/10-00-00.avx", clip);
        File file = new File(MyApp.app.getCacheDir(), "clip.avx");
        File[] fetched = new File[1];
        // The token and its own region are passed to the download.
        HKS3Client.getInstance().syncS3Media("C123456/2024-03-05/10-00-00.avx", file.getPath(), token[0], token[0].getRegion(),
                new HKS3Client.FileCallback() {
                    @Override
                    public void onFailure(String error) {
                        throw new AssertionError("no recording: " + error);
                    }

                    @Override
                    public void onResponse(File file) {
                        fetched[0] = file;
                    }
                });
        // This is checked straight after the call with no waitFor, so the test needs onResponse to
        // have run before syncS3Media returned.
        assertNotNull(fetched[0]);
        assertArrayEquals(clip, Files.readAllBytes(fetched[0].toPath()));
    }
}
