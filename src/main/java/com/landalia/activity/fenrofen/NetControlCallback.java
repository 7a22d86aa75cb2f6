/*
 * Fills the network screen from the device params the SDK returns, running on the UI thread. On
 * success it dismisses the owner's loading dialog if it is showing, shows the Wi-Fi name and picks
 * one of five strength icons. On failure it only dismisses the dialog and shows an error toast.
 */
package com.landalia.activity.fenrofen;

import android.view.View;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

class NetControlCallback implements IGetDeviceParamsCallback {
    final FenrofenNetControlActivity owner;

    NetControlCallback(FenrofenNetControlActivity netControlActivity) {
        this.owner = netControlActivity;
    }

    private void applyFailed() {
        if (owner.loading != null) {
            if (owner.loading.isShowing()) {
                owner.loading.dismiss();
                owner.loading = null;
            }
        }

        T.showShort(owner.mContext, R.string.net_error_operator_fault);
    }

    private void applySuccess(DeviceParams deviceParams) {
        if (owner.loading != null) {
            if (owner.loading.isShowing()) {
                owner.loading.dismiss();
                owner.loading = null;
            }
        }

        String wifiName = deviceParams.getWifiName();
        owner.tv_wifi_name.setText(wifiName);

        // Bands 20 wide from 10 upward choose the icon: for example, 65 falls in the 50 band and
        // shows ic_strength3. 90 or more shows ic_strength5, and anything under 10, negatives
        // included, shows ic_strength1 like the 10 band.
        int wifiStrength = deviceParams.getWifiStrength();
        // The icon is made visible only here, so after a failure it keeps its layout visibility.
        owner.iv_wifi_strength.setVisibility(View.VISIBLE);
        if (wifiStrength >= 90) {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength5);
        } else if (wifiStrength >= 70) {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength4);
        } else if (wifiStrength >= 50) {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength3);
        } else if (wifiStrength >= 30) {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength2);
        } else if (wifiStrength >= 10) {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength1);
        } else {
            owner.iv_wifi_strength.setImageResource(R.drawable.ic_strength1);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        Runnable task = () -> applyFailed();
        owner.runOnUiThread(task);
    }

    @Override
    public void onSuccess(DeviceParams deviceParams) {
        Runnable task = () -> applySuccess(deviceParams);
        owner.runOnUiThread(task);
    }
}
