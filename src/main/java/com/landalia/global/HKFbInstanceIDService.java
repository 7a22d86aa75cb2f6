/*
 * Handles a refreshed Firebase messaging token by reporting it twice: through postPushToken and as
 * a deviceUpdateCamera command posted to the push server. The command carries the new token, the
 * token saved after the previous successful post, the language, the time zone offset and the
 * daylight-saving offset. The saved token is replaced only once the server responds.
 */
package com.landalia.global;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdTokenUpdate;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class HKFbInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FbInstanceIdService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
        FenrofenDeviceUtils.postPushToken(1, refreshedToken,1);
    }


    private void sendRegistrationToServer(String refreshedToken) {
        CmdTokenUpdate cmdTokenUpdate = new CmdTokenUpdate();
        cmdTokenUpdate.setMagic_number("1Q2W3E4R5T6Y7U8I9O0P");
        // The message id is the current Unix time in seconds, cast to int.
        cmdTokenUpdate.setMessage_id((int) (System.currentTimeMillis() / 1000));
        cmdTokenUpdate.setDate_time(CMD.getDateTime());
        cmdTokenUpdate.setMessage_cmd("deviceUpdateCamera");

        CmdTokenUpdate.CmdParamBean cmdParamBean = new CmdTokenUpdate.CmdParamBean();
        SharedPreferencesManager spm = SharedPreferencesManager.getInstance();
        // Because the new token is saved only in onResponse, a failed post leaves the older value
        // in place to be sent as the old token on the next refresh.
        String oldToken = spm.getFbPushToken(MyApp.app);
        cmdParamBean.setNewToken(refreshedToken);
        cmdParamBean.setOldToken(oldToken);
        cmdParamBean.setDeviceLang(CMD.getLanguage(MyApp.app));
        cmdParamBean.setDeviceZoneOffset(CMD.getTimeZoneOffset());
        cmdParamBean.setDeviceDstOffset(CMD.getDST());
        cmdTokenUpdate.setCmd_param(cmdParamBean);
        HKHttpClient.getInstance().asyncPost(cmdTokenUpdate, CMD.URL_PUSH_SERVER, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // the old token of the next update
                spm.setFbPushToken(MyApp.app, refreshedToken);
            }
        });
    }

}
