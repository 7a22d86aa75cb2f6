/*
 * Holds one shared controller for a single Tuya device. init builds the ITuyaDevice for a device
 * id, registers an inner listener and loads the DeviceBean; getDpByDpId, sendDp, sendDps and
 * release all dereference mDevice, so init must come first. Data point changes reported by the
 * SDK, and the outcome of each query or publish, are forwarded to whichever IDevControlMsgListener
 * was last set through registerDevMsg. Each forward is skipped while no listener is set. Calling
 * init again replaces the device and data held by the single instance.
 */
package com.tuya.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landalia.utils.LogUtils;
import com.tuya.global.IDevControlMsgListener;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @name 此类控制 设备比较完整
 * @describe 对设备的操作 主要是对dp值的设置和获取 以及发送指令的成功失败相应回调
 */
public final class TuyaDevControlUtils {

    private ITuyaDevice mDevice;//涂鸦SDK开放的设备的操作类
    private Context mContext;
    private IDevControlMsgListener msgListener; //回调
    /**
     * Created lazily by getInstance and shared by every caller, so all screens using it control
     * the same device.
     */
    private static TuyaDevControlUtils INSTANCE;//单例
    private DeviceBean mDevInfo;// 设备基本信息

    //单例
    private TuyaDevControlUtils() {
    }

    public static TuyaDevControlUtils getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed it from each creating one.
        if (INSTANCE == null) {
            synchronized (TuyaDevControlUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TuyaDevControlUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取当前dp值
     */
    public void getDpByDpId(String dpId) {
        // The outcome is reported asynchronously through msgListener, and the success callback
        // carries no dp value.
        mDevice.getDp(dpId, new IResultCallback() {//涂鸦sdk 这个接口会返回 ITuyaDevice 失败或者成功
            @Override
            public void onError(String code, String errorMsg) {
                if (msgListener != null) {
                    msgListener.getDpByDpIdError(code, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (msgListener != null) {
                    msgListener.getDpByDpIdSuccess();
                }
            }
        });
        mDevInfo.getDps();
    }

    /**
     * 过滤掉只读(RO)模式的 dp
     */
    public JSONObject getDpValueWithOutROMode(String devId, String ddpStr) {

        // Keys absent from the schema, or without a schema map at all, are kept. For
        // {"1":true,"2":30} where dp 2 has mode RO, the result is {"1":true}.
        JSONObject dpJsonObj = JSON.parseObject(ddpStr);
        ArrayList<String> deleteDpList = new ArrayList<>();
        Set<Map.Entry<String, Object>> dpSet = dpJsonObj.entrySet();
        for (Map.Entry<String, Object> dpEntry : dpSet) {
            String key = dpEntry.getKey();
            Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(devId);
            if (schemaMap != null) {
                SchemaBean schema = schemaMap.get(key);
                if (schema != null) {
                    String modeType = schema.getMode();
                    if (TextUtils.equals(modeType, ModeEnum.RO.getType())) {
                        // Keys are collected and removed after the loop, because removing entries
                        // while iterating entrySet could throw ConcurrentModificationException.
                        deleteDpList.add(key);
                    }
                }
            }
        }
        for (String key : deleteDpList) {
            dpJsonObj.remove(key);
        }
        return dpJsonObj;
    }

    /**
     * 初始化 ：上下文，设备id
     *
     * @param mContext 上下文
     * @param devId    设备id
     */
    public void init(Context mContext, String devId) {
        this.mContext = mContext;
        //创建设备操作对象
        mDevice = TuyaHomeSdk.newDeviceInstance(devId);
        //注册设备回调
        mDevice.registerDevListener(new DevListener());

        mDevInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public void registerDevMsg(IDevControlMsgListener msgListener) {
        // Only one listener is held; a later call replaces the earlier one.
        this.msgListener = msgListener;
    }

    /**
     * 释放设备操作对象
     */
    public void release() {
        // Unregisters the listener before dropping the device, so no further dp updates are
        // forwarded.
        mDevice.unRegisterDevListener();
        mDevice = null;
        mDevInfo = null;
    }

    private class DevListener implements IDevListener {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            LogUtils.logInfo("onDpUpdate: ", dpStr, "RainTestTuya");
            if (msgListener != null) {
                msgListener.dpMsg(devId, dpStr);
            }
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {

        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }


    /**
     * 对dp的值 进行修改
     */
    public void sendDp(String type, Object value) {
        // The single dp is wrapped in a map and serialized, so type "1" with value true is
        // published as {"1":true}.
        Map<String, Object> dps = new HashMap<>();
        dps.put(type, value);
        String ddpStr = JSON.toJSONString(dps);
        LogUtils.logInfo("sendDp:", ddpStr, "RainTestTuya");
        mDevice.publishDps(ddpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (msgListener != null) {
                    // type is passed back so the listener can tell which dp the result belongs to
                    // when several sends are in flight.
                    msgListener.sendDpError(type, code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (msgListener != null) {
                    msgListener.sendDpSuccess(type);
                }
            }
        });


    }
    /**
     * 对dp的值 进行修改
     */
    public void sendDps(String type, String value) {
        // value is already a serialized dp map such as "{\"1\":true}" and is published as is;
        // type is only used for the callbacks.
        String ddpStr = value;
        LogUtils.logInfo("sendDp:", value, "RainTestTuya");
        mDevice.publishDps(ddpStr, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (msgListener != null) {
                    msgListener.sendDpError(type, code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (msgListener != null) {
                    msgListener.sendDpSuccess(type);
                }
            }
        });


    }

    public void unRegisterDevMsg() {
        // The device listener stays registered, but its updates are discarded until a new
        // msgListener is set.
        msgListener = null;
    }


}
