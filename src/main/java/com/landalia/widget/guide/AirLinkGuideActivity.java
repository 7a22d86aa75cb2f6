package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Wi-Fi that a new camera is to join: its name (the phone's Wi-Fi to start with) and
 * password, which HikamShowQRcodeActivity shows to the camera as a QR code ({"ssid", "pwd"}).
 * instance lets the QR screen close this one once the camera has answered.
 */
public class AirLinkGuideActivity extends BaseActivity implements View.OnClickListener {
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
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            et_ssid.setText(ssid.substring(1, ssid.length() - 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
                String ssid = et_ssid.getText().toString().trim();
                String password = et_wifi_pwd.getText().toString();
                if (ssid.equals("")) {
                    T.showShort(this, R.string.input_wifi_ssid);
                    return;
                }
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
                intent.putExtra("LocalIp", wifiManager.getConnectionInfo().getIpAddress());
                startActivity(intent);
                break;
        }
    }
}
