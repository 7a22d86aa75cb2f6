/*
 * Merges a sleep-mode reply into a list of camera infos before reporting a device. The reply's
 * "result" string is decoded into a map keyed by serial number, and each camera whose serial
 * matches gets its sleep mode from the value under "118". In every handled outcome the list
 * callback receives the same device object.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class SleepModeMergeCallback implements IStringResultCallback {
    final List cameras;
    final IDevListCallback listCallback;
    final FenrofenDevice device;

    SleepModeMergeCallback(List cameras, IDevListCallback listCallback, FenrofenDevice device) {
        this.cameras = cameras;
        this.listCallback = listCallback;
        this.device = device;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A failed request still reports the device; the cameras keep whatever sleep mode they
        // already had.
        this.listCallback.onSuccess(this.device);
    }

    @Override
    public void onSuccess(String result) {
        BaseJSONObject obj = null;
        try {
            // If parsing fails, the device is still reported, without sleep-mode data.
            obj = new BaseJSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            this.listCallback.onSuccess(this.device);
            return;
        }
        // Each key is a serial number and each value is a map of property keys to values, read
        // below by key.
        Map<String, Map<String, Object>> dataMap = (Map) GsonUtil.fromJson(obj.getString("result"), Map.class);
        for (String sn : dataMap.keySet()) {
            // Every camera with that serial is updated, so duplicate serials in the list all
            // receive the same mode.
            for (CameraInfo camera : (List<CameraInfo>) this.cameras) {
                if (sn.equals(camera.getSnNum())) {
                    // sleep mode code of the device, stored under key "118"
                    Object object = ((Map) dataMap.get(sn)).get("118");
                    // The value may arrive as Double, String or Integer; a missing key or any
                    // other type leaves mode at 0.
                    int mode = 0;
                    if (object instanceof Double) {
                        mode = ((Double) object).intValue();
                    } else if (object instanceof String) {
                        // Integer.valueOf throws NumberFormatException for a non-numeric string,
                        // and nothing here catches it.
                        mode = Integer.valueOf((String) object).intValue();
                    } else if (object instanceof Integer) {
                        mode = ((Integer) object).intValue();
                    }
                    camera.setSleepModeByCode(mode);
                }
            }
        }
        // Reported only after all matching cameras have been updated, so the receiver sees the
        // merged sleep modes.
        this.listCallback.onSuccess(this.device);
    }
}
