/*
 * Collects the Wi-Fi name and password, then branches on the "family" extra set by the screen that
 * opened it. Family 1 first asks the camera SDK's user object for a token. Family 2 asks Tuya's
 * activator for a token under the home id kept in SharedPreferencesManager. Any other value,
 * including 0 when the extra is absent, goes straight to HikamShowQRcodeActivity with the Wi-Fi as
 * JSON. Both token requests are asynchronous, so the next screen opens only from their success
 * callbacks, and an error shows its message and stays here.
 */
package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.FenrofenQRcodeLinkActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.T;
import com.tuya.activity.common.TuyaQRcodeLinkActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Wi-Fi that a new camera is to join: its name (the phone's Wi-Fi to start with) and
 * password, which HikamShowQRcodeActivity shows to a P2P camera as a QR code ({"ssid", "pwd"}).
 * A camera of the camera SDK ("family" 1) or a Tuya camera (2) also needs a pairing token of its
 * cloud: its own QR screen (FenrofenQRcodeLinkActivity, TuyaQRcodeLinkActivity) gets the Wi-Fi
 * and the token. instance lets the QR screen close this one once the camera has answered.
 */
public class AirLinkGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so another screen can reach and close this one; it is set in onCreate and cleared in
     * onDestroy.
     */
    public static AirLinkGuideActivity instance;

    private EditText et_ssid, et_wifi_pwd;
    private WifiManager wifiManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_airlink);
        instance = this;
        et_ssid = (EditText) findViewById(R.id.et_ssid);
        et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // The platform reports a known SSID wrapped in double quotes, so "Home" in quotes becomes
        // Home here; a name without both quotes leaves the field empty for the user to type.
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            et_ssid.setText(ssid.substring(1, ssid.length() - 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so an older copy destroyed after a newer one
        // opened does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 131;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_next:
                // The name is trimmed and must not be empty; the password is passed exactly as
                // typed, spaces included, and may be empty.
                String ssid = et_ssid.getText().toString().trim();
                String password = et_wifi_pwd.getText().toString();
                if (ssid.equals("")) {
                    T.showShort(this, R.string.input_wifi_ssid);
                    return;
                }
                // An absent extra reads as 0, which takes the plain QR-code path below.
                int family = getIntent().getIntExtra("family", 0);
                if (family == 1) {
                    // The callback captures ssid and password; the return below leaves onClick at
                    // once, and the QR screen opens later, only on success.
                    FenrofenUser.getInstance().getToken(new IGetTokenCallback() {
                        @Override
                        public void onSuccess(String token, int timeExpire, int smartSwitch) {
                            openQRcode(FenrofenQRcodeLinkActivity.class, ssid, password, token);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            T.showShort(AirLinkGuideActivity.this, errorMsg);
                        }
                    });
                    return;
                }
                if (family == 2) {
                    // Tuya's token is requested for the home id stored in preferences; on success
                    // the Tuya QR screen opens with the same three extras as the SDK path.
                    TuyaHomeSdk.getActivatorInstance().getActivatorToken(SharedPreferencesManager.getInstance().getTuyaHomeId(this),
                            new ITuyaDataCallback<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    openQRcode(TuyaQRcodeLinkActivity.class, ssid, password, token);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    T.showShort(AirLinkGuideActivity.this, errorMessage);
                                }
                            });
                    return;
                }
                // JSONObject.put throws only for a null key or a non-finite number, so with two
                // string values the catch should not fire; if it ever does, nothing opens.
                JSONObject json = new JSONObject();
                try {
                    json.put("ssid", ssid);
                    json.put("pwd", password);
                } catch (JSONException e) {
                    return;
                }
                Intent intent = new Intent(this, HikamShowQRcodeActivity.class);
                intent.putExtra("jsonData", json.toString());
                intent.putExtra("ssid", ssid);
                intent.putExtra("password", password);
                // The phone's IPv4 address as the int that WifiManager gives, not a dotted string.
                intent.putExtra("LocalIp", wifiManager.getConnectionInfo().getIpAddress());
                startActivity(intent);
                break;
        }
    }

    private void openQRcode(Class<?> screen, String ssid, String password, String token) {
        // Both token families share these extra keys (ssidname, wifiPwd, token), which differ from
        // the keys sent to HikamShowQRcodeActivity.
        startActivity(new Intent(this, screen).putExtra("ssidname", ssid).putExtra("wifiPwd", password).putExtra("token", token));
    }
}
