/*
 * Controls one camera by dp id. Writes go through DpCamOperatorManager, which turns a value into a
 * dps string that the Tuya device publishes; for ids in the manager's second list, it only asks
 * the device for the dp's value instead. Each write can record an OperatorMsgBean in
 * mOperatorMsgCache. When the device later reports dps in onDpUpdate, the manager's values are
 * updated first, and then each reported id that clears a pending message triggers that operator's
 * success callback. A publish error clears the message and triggers the failure callback instead.
 * Device events are also forwarded to an optional outside IDevListener.
 */
package com.syteno.camera.devicecontrol;

import android.text.TextUtils;

import com.landalia.utils.LogUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.syteno.camera.devicecontrol.bean.OperatorMsgBean;
import com.syteno.camera.devicecontrol.utils.CRC32;
import com.syteno.camera.devicecontrol.utils.CameraUtils;
import com.syteno.camera.devicecontrol.utils.IntToButeArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraDeviceCotroller implements ITuyaCameraDevice {
    private static final String TAG = "CameraDeviceCotroller";
    private ITuyaDevice mDevice;
    private DpCamOperatorManager mDpCamOperatorManager;
    private IDevListener devListener;
    /**
     * Pending commands; the two-argument publishCameraDps adds one per write, and onClearMsg
     * removes it on the first matching report or on a publish error.
     */
    private List<OperatorMsgBean> mOperatorMsgCache = new ArrayList<>();
    private OnOperatorMsgListener mOnOperatorMsgListener = new OnOperatorMsgListener() {
        @Override
        public boolean onClearMsg(String id) {
            if (TextUtils.isEmpty(id))
                return false;

            OperatorMsgBean operatorMsgBean = null;
            for (OperatorMsgBean msgBean : mOperatorMsgCache) {
                if (msgBean.getId() != null && msgBean.getId().equals(id)) {
                    operatorMsgBean = msgBean;
                    break;
                }
            }

            if (operatorMsgBean != null) {
                mOperatorMsgCache.remove(operatorMsgBean);
            }

            L.d(TAG, "onClearMsg " + id + " found " + (operatorMsgBean != null) + " size " + mOperatorMsgCache.size());

            return operatorMsgBean != null ? true : false;

        }
    };

    protected IDevListener innerDevListener = new IDevListener() {
        @Override
        public void onDevInfoUpdate(String s) {
            if(devListener != null) {
                devListener.onDevInfoUpdate(s);
            }
        }

        @Override
        public void onDpUpdate(String devId, String dps) {
            LogUtils.logInfo("onDpUpdate devId:" + devId + "  dps ", dps, TAG);
            if(devListener != null) {
                devListener.onDpUpdate(devId, dps);
            }
            // Values are stored before any notification, so the success callback's getCurValue
            // carries the reported value.
            Map<String, Object> map = CameraUtils.toMap(dps);
            mDpCamOperatorManager.updateDpValues(map);
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

            // The inner loop advances the iterator and returns once every entry has been seen.
            // Each key that clears a pending message notifies the main-list operator for that id,
            // so a report with no pending command only updates the stored value.
            while(true) {
                Map.Entry<String, Object> entry;
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    entry = iterator.next();
                } while(mOnOperatorMsgListener == null);

                if(mOnOperatorMsgListener.onClearMsg(entry.getKey())) {
                   IDpOperator dpOperator = mDpCamOperatorManager.findOperatorById(entry.getKey());
                    if(dpOperator != null) {
                        dpOperator.notifySuccess();
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean isOnLine) {
            if(devListener != null) {
                devListener.onNetworkStatusChanged(devId, isOnLine);
            }
        }

        @Override
        public void onRemoved(String devId) {
            if(devListener != null) {
                devListener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean isOnLine) {
            if(devListener != null) {
                devListener.onStatusChanged(devId, isOnLine);
            }
        }
    };

    /**
     * s is the device id, used both for the SDK device handle and for the cached DeviceBean that
     * the operators read their schema and current dps from.
     */
    public CameraDeviceCotroller(String s) {
        mDevice = TuyaHomeSdk.newDeviceInstance(s);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(s);

        mDevice.registerDevListener(innerDevListener);
        mDpCamOperatorManager = new DpCamOperatorManager(deviceBean);
    }

    /**
     * The bean is cached with only its timestamp; dpOperate fills in its id and command code
     * afterwards.
     */
    private OperatorMsgBean generateOperatorMsgBean() {
        OperatorMsgBean operatorMsgBean = new OperatorMsgBean(System.currentTimeMillis());
        mOperatorMsgCache.add(operatorMsgBean);
        return operatorMsgBean;
    }

    private void publishDpValue(String value, final String id, final OperatorMsgBean operatorMsgBean) {
        // An empty or null value, as produced for an unknown id or an operator without a bean,
        // returns without publishing and without any callback.
        if (mDevice == null || TextUtils.isEmpty(value)) {

            return;
        }

        mDevice.publishDps(value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "dpOperate error " + code + " msg " + error);
                //response wrong
                if (mOnOperatorMsgListener != null && operatorMsgBean != null) {
                    mOnOperatorMsgListener.onClearMsg(operatorMsgBean.getId());
                }
                mDpCamOperatorManager.notifyFailByID(id, code, error);
            }

            // The publish call's own success is not reported; the success callback comes from
            // onDpUpdate when the device reports the dp.
            @Override
            public void onSuccess() {

            }
        });
    }

    private void dpOperate(String id, Object newValue, OperatorMsgBean operatorMsgBean) {
        // The failure goes to the main-list operator for id, if there is one.
        if (mDevice == null) {
            mDpCamOperatorManager.notifyFailByID(id, "-111", "device is not exist");
            return;
        }

        // Ids in the manager's second list are read, not written: newValue is ignored, the command
        // code is set to "", and the device is asked for the dp; its report then clears the
        // pending message in onDpUpdate.
        IDpOperator dpOperator = mDpCamOperatorManager.findNullOperatorById(id);
        if (dpOperator != null) {
            LogUtils.logInfo("dpOperate ", id, TAG);
            if (operatorMsgBean != null) {
                operatorMsgBean.setId(id);
                operatorMsgBean.setCommandCode("");
            }
            requestDpValue(id);
        } else {
            String value = mDpCamOperatorManager.generateDps(id, newValue);
            if (operatorMsgBean != null) {
                operatorMsgBean.setId(id);
                operatorMsgBean.setCommandCode(value);
            }
            LogUtils.logInfo("dpOperate ", value, TAG);
            publishDpValue(value, id, operatorMsgBean);
        }
    }

    private void requestDpValue(String id) {

        if (mDevice == null) {

            return;
        }
        // Both results are ignored; the value arrives through onDpUpdate.
        mDevice.getDp(id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
            }
        });

    }


    @Override
    public boolean isSupportCameraDps(String id) {
        return this.mDpCamOperatorManager.querySupportByID(id);
    }

    @Override
    public void onDestroy() {

        // Clears pending commands and detaches the listener before destroying the device.
        // Afterwards the manager and device fields are null, so no other method of this object may
        // be called.
        this.mOperatorMsgCache.clear();
        this.mDevice.unRegisterDevListener();
        this.mDevice.onDestroy();
        this.mDpCamOperatorManager.onDestory();
        this.mDpCamOperatorManager = null;
        this.mDevice = null;
    }


    @Override
    public void publishCameraDps(String id, Object newValue) {
        dpOperate(id, newValue, generateOperatorMsgBean());
    }

    @Override
    public void publishCameraDps(String id, Object newValue, OperatorMsgBean operatorMsgBean) {
        dpOperate(id, newValue, operatorMsgBean);
    }

    @Override
    public boolean queryBooleanCameraDps(String id) {
        boolean isOpen = false;
        if (this.mDpCamOperatorManager.queryCurValueByID(id) instanceof Boolean) {
            isOpen = (Boolean) mDpCamOperatorManager.queryCurValueByID(id);
        }

        return isOpen;
    }

    @Override
    public int queryIntegerCurrentCameraDps(String id) {
        int curSpeed = -1;
        if (mDpCamOperatorManager.queryCurValueByID(id) instanceof Integer)
            curSpeed = (Integer) mDpCamOperatorManager.queryCurValueByID(id);
        return curSpeed;
    }

    @Override
    public Object queryObjectCameraDps(String id) {
        return mDpCamOperatorManager.queryCurValueByID(id);
    }

    @Override
    public String queryStringCurrentCameraDps(String id) {
        return (String) mDpCamOperatorManager.queryCurValueByID(id);
    }

    @Override
    public void registorTuyaCameraDeviceControlCallback(String id, ITuyaCameraDeviceControlCallback callback) {
        this.mDpCamOperatorManager.registorTuyaCameraDeviceControlCallback(id, callback);
    }

    @Override
    public void setRegisterDevListener(IDevListener iDevListener) {
        this.devListener = iDevListener;
    }

    @Override
    public void unRegistorTuyaCameraDeviceControlCallback(String id) {
        this.mDpCamOperatorManager.unRegistorTuyaCameraDeviceControlCallback(id);
    }

    @Override
    public void wirelessWake(String val,String devId) {
        int outCrc32 = CRC32.getChecksum(val.getBytes());
        String topic = "m/w/" + devId;

        byte[] checkByte = IntToButeArray.intToByteArray(outCrc32);
        TuyaHomeSdk.getCameraInstance().publishWirelessWake(topic, checkByte);
    }

    /**
     * Lets the controller find and remove pending commands by dp id.
     */
    public interface OnOperatorMsgListener {
        boolean onClearMsg(String id);
    }


}
