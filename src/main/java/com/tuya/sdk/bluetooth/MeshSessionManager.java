/*
 * Keeps one shared list of mesh IDs and ties it to the MQTT traffic for those meshes. The first
 * addition initialises the mesh SDK and registers six device MQTT listeners plus a server-status
 * callback. Every addition then fetches that mesh's relation list over HTTP into
 * MeshRelationCache. Incoming MQTT messages are passed straight to DeviceDpsReporter, and each
 * successful MQTT connection fetches the relation lists again for every listed mesh. Removing the
 * last mesh calls stop() to unregister the listeners and the callback, so a later addition starts
 * the cycle again.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.bluemesh.bean.MeshRelationBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.confusebean.MQ_25_MeshOnlineStatusUpdateBean;
import com.tuya.smart.interior.device.confusebean.MQ_29_MeshRawReportBean;
import com.tuya.smart.interior.device.confusebean.MQ_30_MeshBatchReportBean;
import com.tuya.smart.interior.device.confusebean.MQ_35_MeshUpdateBean;
import com.tuya.smart.interior.device.confusebean.MQ_4_MeshDpUpdateBean;
import com.tuya.smart.interior.device.confusebean.MQ_54_MeshRelationUpdateBean;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;
import com.tuya.smart.sdk.TuyaBaseSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生命周期:
 * 第一次addMesh() -> 注册回调 -> 请求mesh关系列表 -> Mqtt连接成功回调 -> 重新请求Mesh关系列表 -> removeMeshId()移除最后一个mesh -> stop()取消订阅
 */
public class MeshSessionManager {

    public static class InstanceHolder {
        public static MeshSessionManager instance = new MeshSessionManager();

        /**
         * Returns the single manager that is created when the holder class loads; the outer
         * getInstance delegates here.
         */
        public static MeshSessionManager getInstance() {
            return instance;
        }
    }

    public static MeshSessionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Tag for the debug log written on each relation-list request.
     */
    public static final String LOG_TAG = "TuyaMeshInitialize";

    // 已添加的meshId列表
    public List<String> meshIds = new ArrayList<>();

    // 设备上下线
    public IDeviceMqttProtocolListener<MQ_25_MeshOnlineStatusUpdateBean> onlineStatusListener = new IDeviceMqttProtocolListener<MQ_25_MeshOnlineStatusUpdateBean>() {
        @Override
        public void onResult(MQ_25_MeshOnlineStatusUpdateBean mq_25_meshOnlineStatusUpdateBean) {
            // Passes the mesh ID, the device ID and the online and offline values from the message
            // to DeviceDpsReporter unchanged.
            DeviceDpsReporter.onMeshOnlineStatusUpdate(mq_25_meshOnlineStatusUpdateBean.getMeshId(),mq_25_meshOnlineStatusUpdateBean.getDevId(), mq_25_meshOnlineStatusUpdateBean.getOnline(),mq_25_meshOnlineStatusUpdateBean.getOffline());
        }
    };

    // DP更新
    public IDeviceMqttProtocolListener<MQ_4_MeshDpUpdateBean> dpUpdateListener = new IDeviceMqttProtocolListener<MQ_4_MeshDpUpdateBean>() {
        @Override
        public void onResult(MQ_4_MeshDpUpdateBean mq_4_meshDpUpdateBean) {
            // Passes the mesh ID, cid, device ID, type and dps to the reporter, with no filtering
            // by meshIds.
            DeviceDpsReporter.onMeshDpUpdate(mq_4_meshDpUpdateBean.getMeshId(), mq_4_meshDpUpdateBean.getCid(), mq_4_meshDpUpdateBean.getDevId(), mq_4_meshDpUpdateBean.getType(), mq_4_meshDpUpdateBean.getDps());
        }
    };

    // Raw上报
    public IDeviceMqttProtocolListener<MQ_29_MeshRawReportBean> rawReportListener = new IDeviceMqttProtocolListener<MQ_29_MeshRawReportBean>() {
        @Override
        public void onResult(MQ_29_MeshRawReportBean mq_29_meshRawReportBean) {
            DeviceDpsReporter.onMeshRawReport(mq_29_meshRawReportBean.getMeshId(), mq_29_meshRawReportBean.getRaw());
        }
    };

    // 批量上报
    public IDeviceMqttProtocolListener<MQ_30_MeshBatchReportBean> batchReportListener = new IDeviceMqttProtocolListener<MQ_30_MeshBatchReportBean>() {
        @Override
        public void onResult(MQ_30_MeshBatchReportBean mq_30_meshBatchReportBean) {
            DeviceDpsReporter.onMeshBatchReport(mq_30_meshBatchReportBean.getTopicId(), mq_30_meshBatchReportBean.getBlueMeshBatchReportBeen());
        }
    };

    // Mesh更新 35
    public IDeviceMqttProtocolListener<MQ_35_MeshUpdateBean> meshUpdateListener = new IDeviceMqttProtocolListener<MQ_35_MeshUpdateBean>() {
        @Override
        public void onResult(MQ_35_MeshUpdateBean mq_35_meshUpdateBean) {
            // 只有新增mesh的时候需要
            if (mq_35_meshUpdateBean.isMeshAdd()) {
                // Messages where isMeshAdd() is false are dropped here, so only additions reach
                // the reporter.
                DeviceDpsReporter.onMeshAdd(mq_35_meshUpdateBean.getHomeId(), mq_35_meshUpdateBean.getMeshId());
            }
        }
    };

    // Mesh关系列表更新 54
    public IDeviceMqttProtocolListener<MQ_54_MeshRelationUpdateBean> relationUpdateListener = new IDeviceMqttProtocolListener<MQ_54_MeshRelationUpdateBean>() {
        @Override
        public void onResult(MQ_54_MeshRelationUpdateBean mq_54_meshRelationUpdateBean) {
            // Passes the relation change straight to the reporter; a full relation list reaches
            // MeshRelationCache only through requestMeshRelationList.
            DeviceDpsReporter.onMeshRelationUpdate(mq_54_meshRelationUpdateBean.getMeshId(), mq_54_meshRelationUpdateBean.getCids(), mq_54_meshRelationUpdateBean.getType());
        }
    };

    /**
     * Registered on the MQTT server only when the first mesh is added, and unregistered in stop().
     */
    public IMqttServerStatusCallback mqttServerCallback = new IMqttServerStatusCallback() {
        @Override
        public void onConnectError(String s, String s1) {
            // A failed connection only reports a disconnected state; both error strings are
            // ignored.
            DeviceDpsReporter.onMqttConnectStatusChanged(false);
        }

        @Override
        public void onConnectSuccess() {
            // On each successful connection, every mesh in the list is asked for its relation list
            // before the connected state is reported; with an empty list, only the status is
            // reported.
            for (String meshId : meshIds) {
                requestMeshRelationList(meshId);
            }
            DeviceDpsReporter.onMqttConnectStatusChanged(true);
        }
    };

    /**
     * Requests the relation list for one mesh and stores it in MeshRelationCache on success. A
     * null or empty ID returns after logging and sends no request. A failure is ignored, so the
     * cache keeps whatever it held before.
     */
    private void requestMeshRelationList(final String meshId) {
        L.d(LOG_TAG, "requestMeshRelationList");
        if (TextUtils.isEmpty(meshId)) {
            return;
        }
        MeshRelationRequest meshRelationRequest = new MeshRelationRequest();
        meshRelationRequest.getMeshRelationList(meshId,
                new Business.ResultListener<Map<String, String>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse,
                            Map<String, String> strMap, String apiName) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Map<String, String> strMap, String apiName) {
                        // Each response value is a JSON array that is parsed into MeshRelationBean
                        // objects and kept under the same key; for example, a response with two
                        // keys gives a two-entry map.
                        HashMap<String, List<MeshRelationBean>> map = new HashMap<>();
                        for (Map.Entry<String, String> entry : strMap.entrySet()) {
                            List<MeshRelationBean> list = JSON.parseArray(entry.getValue(), MeshRelationBean.class);
                            map.put(entry.getKey(), list);
                        }
                        // The relations are stored before the change is announced, so anything
                        // that reacts to the notification can read the new data.
                        MeshRelationCache.getInstance().putMeshRelations(meshId, map);
                        MeshRelationCache.getInstance().notifyMeshRelationsChanged(meshId);
                    }
                });
    }


    /**
     * Same as addMeshWithInit with async set to false.
     */
    public void addMesh(String meshId) {
        addMeshWithInit(meshId, false);
    }

    public void addMeshWithInit(String meshId, boolean async) {
        // An empty list means this is the first mesh, or that all meshes were removed, so SDK init
        // and registration happen once per cycle. The ID is added only after this check, so later
        // calls skip it. Adding the same ID twice stores it twice and sends two requests.
        if (meshIds.isEmpty()) {
            MeshSdkConfigurator.init(TuyaBaseSdk.getApplication(), async);
            // 只有添加第一个mesh的时候注册监听
            registerDeviceListeners();
            registerMqttServerCallback();
        }
        meshIds.add(meshId);
        requestMeshRelationList(meshId);
    }

    /**
     * Removes one occurrence of the ID. When the list becomes empty, stop() runs; a later addition
     * will then register everything again.
     */
    public synchronized void removeMeshId(String meshId) {
        meshIds.remove(meshId);
        if (meshIds.isEmpty()) {
            stop();
        }
    }

    private void registerMqttServerCallback() {
        // When no MQTT plugin is available, nothing is registered and no error is raised.
        ITuyaMqttPlugin plugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (plugin != null) {
            plugin.getMqttServerInstance().registerMqttCallback(mqttServerCallback);
        }
    }

    private void unregisterMqttServerCallback() {
        ITuyaMqttPlugin plugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (plugin != null) {
            plugin.getMqttServerInstance().unRegisterMqttCallback(mqttServerCallback);
        }
    }

    private void unregisterDeviceListeners() {
        // Removes the same six listener field instances, under the same message classes used in
        // registerDeviceListeners, so each removal matches its registration.
        ITuyaDevicePlugin itdp = PluginManager.service(ITuyaDevicePlugin.class);
        if (itdp != null) {
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_4_MeshDpUpdateBean.class, dpUpdateListener);
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_25_MeshOnlineStatusUpdateBean.class, onlineStatusListener);
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_29_MeshRawReportBean.class, rawReportListener);
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_30_MeshBatchReportBean.class, batchReportListener);
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_35_MeshUpdateBean.class, meshUpdateListener);
            itdp.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(MQ_54_MeshRelationUpdateBean.class, relationUpdateListener);
        }
    }

    private void registerDeviceListeners() {
        // When no device plugin is available, no MQTT message reaches this manager, but relation
        // lists are still requested.
        ITuyaDevicePlugin itdp = PluginManager.service(ITuyaDevicePlugin.class);
        if (itdp != null) {
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_4_MeshDpUpdateBean.class, dpUpdateListener);
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_25_MeshOnlineStatusUpdateBean.class, onlineStatusListener);
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_29_MeshRawReportBean.class, rawReportListener);
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_30_MeshBatchReportBean.class, batchReportListener);
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_35_MeshUpdateBean.class, meshUpdateListener);
            itdp.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_54_MeshRelationUpdateBean.class, relationUpdateListener);
        }
    }

    /**
     * Leaves meshIds untouched. Listeners are registered again only when addMeshWithInit finds the
     * list empty.
     */
    public synchronized void stop() {
        unregisterDeviceListeners();
        unregisterMqttServerCallback();
    }


}
