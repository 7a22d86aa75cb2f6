/*
 * Polls the getDevicesByToken request for one device every 2000 ms and turns the answer into a
 * TaskMessage posted through HandlerTaskManager under taskKey. An EXPIRE error posts what 1001. An
 * online first success device is fetched from the device cache and posted as 1002 with its
 * DeviceBean, and an offline one posts 1012 with its id. poll returns false only after posting
 * 1001 or 1002; every other path, including errors and cache timeouts, returns true.
 */
package com.tuya.sdk.hardware;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.config.bean.ConfigDevResp;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PollingGetDeviceTask extends PollingController {

    public static final String TAG = "activator_PollingGetDevice";
    public static final int INTERVAL_TIME = 2000;
    public final ActivatorApi requester = new ActivatorApi();
    public final String taskKey;
    public final String devId;
    public static final String EXPIRE_ERROR_CODE = "EXPIRE";

    public PollingGetDeviceTask(String devId, String taskKey) {
        // Ids of length 10 or more keep characters 2 through 9, e.g. "ab12345678cd" becomes
        // "12345678"; shorter and null ids pass unchanged.
        this.devId = devId != null && devId.length() >= 10 ? devId.substring(2, 10) : devId;
        this.taskKey = taskKey;
    }

    @Override
    public long getIntervalMillis() {
        return INTERVAL_TIME;
    }

    @Override
    public boolean poll() {
        L.d(TAG, "task.");
        BusinessResult<ConfigDevResp> result = requester.getDevicesByToken(devId);
        // Only a response with a non-null success flag is examined; a null result, response or
        // flag falls through to return true.
        if (result != null && result.getBizResponse() != null && result.getBizResponse().getSuccess() != null) {
            if (!result.getBizResponse().getSuccess() && EXPIRE_ERROR_CODE.equals(result.getBizResponse().getErrorCode())) {
                L.d(TAG, "EXPIRE.");
                HandlerTaskManager.getInstance().post(taskKey, new HandlerTaskManager.TaskMessage(1001));
                return false;
            } else if (result.getBizResponse().getSuccess()) {
                L.d(TAG, "getDevsByToken2 success.");
                ConfigDevResp configDevResp = result.getBizResult();
                List<GwDevResp> successDevices = configDevResp.getSuccessDevices();
                // Only the first success device is used; a null or empty list returns true without
                // posting.
                if (successDevices != null && successDevices.size() != 0) {

                    if (successDevices.get(0).isOnline) {
                        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                        if (devicePlugin == null) {
                            L.d(TAG, "devicePlugin is null");
                            return true;
                        }

                        // The cache answers through a callback, so the latch turns it into a
                        // blocking wait; onError also counts down so the wait ends without a bean.
                        CountDownLatch latch = new CountDownLatch(1);
                        final List<DeviceBean> collected = new ArrayList<>();

                        devicePlugin.newTuyaDeviceDataCacheManager().getDevice(successDevices.get(0).getId(), new ITuyaDataCallback<DeviceBean>() {
                            @Override
                            public void onSuccess(DeviceBean result) {
                                collected.add(result);
                                latch.countDown();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                SdkHelper.logJoined("cacheManager getDevice onError errorCode:", errorCode
                                        , ", errorMessage:", errorMessage, TAG);
                                latch.countDown();
                            }
                        });

                        try {
                            // Waits at most 30 seconds; on timeout the poll returns true without
                            // posting. An interrupt is caught and the check of collected still
                            // runs.
                            boolean await = latch.await(30, TimeUnit.SECONDS);
                            if (!await) {
                                return true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (collected.size() > 0) {
                            HandlerTaskManager.getInstance().post(taskKey, new HandlerTaskManager.TaskMessage(1002, collected.get(0)));
                            return false;
                        }
                    } else {
                        // Posts 1012 but still falls through to the final return true.
                        HandlerTaskManager.getInstance().post(taskKey, new HandlerTaskManager.TaskMessage(1012, successDevices.get(0).getId()));
                    }
                }
            } else {
                L.d(TAG, "getDevsByToken2 error erroCode:" + result.getBizResponse().getErrorCode() + ", errorMsg:" + result.getBizResponse().getErrorMsg());
            }
        }
        return true;
    }
}
