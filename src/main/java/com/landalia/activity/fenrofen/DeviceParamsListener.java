/*
 * Bridges the SDK's device-parameter callback to the live screen. Both callbacks post a task to
 * the UI thread through runOnUiThread: success posts a FenrofenCallbackDispatcher carrying the
 * parameters, failure posts a SwitchRunnable. The static invoke methods are the way code outside
 * this class reaches the private display methods.
 */
package com.landalia.activity.fenrofen;

import com.hikam.R;
import com.landalia.utils.T;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

class DeviceParamsListener implements IGetDeviceParamsCallback {
    /**
     * The live screen whose views are updated; it is set once and shared with nothing else here.
     */
    final FenrofenLiveActivity activity;

    DeviceParamsListener(FenrofenLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeviceParams params) {
        activity.runOnUiThread(new FenrofenCallbackDispatcher(7, this, params));
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        activity.runOnUiThread(new SwitchRunnable(8, this));
    }

    /**
     * Writes the Wi-Fi strength with a percent sign, so a strength of 80 shows as "80%", then
     * passes the battery percent and the premium_bg colour to the BatteryView. It touches views,
     * so it must run on the UI thread.
     */
    private void showDeviceParams(DeviceParams deviceParams) {
        activity.wifiText.setText(deviceParams.getWifiStrength() + "%");
        int powerNum = deviceParams.getBatteryPercent();
        activity.battery.setPower(powerNum);
        activity.battery.setBatteryPaintColor(activity.getColor(R.color.premium_bg));
    }

    private void showDeviceError() {
        // Passes the net_error_operator_fault string to T.showShort using the screen's mContext.
        T.showShort(activity.mContext, R.string.net_error_operator_fault);
    }

    public static void invokeError(DeviceParamsListener listener) {
        listener.showDeviceError();
    }

    public static void invokeParams(DeviceParamsListener listener, DeviceParams value) {
        listener.showDeviceParams(value);
    }
}
