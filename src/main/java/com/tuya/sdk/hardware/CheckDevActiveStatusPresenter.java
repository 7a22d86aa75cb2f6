/*
 * Polls the server by token to report which gateways have become active. startSearch queues
 * message 23 after 2 seconds, and each 23 asks the config session for devices. A device list (what
 * 9) queues the next poll and is deduplicated by gwId before the listener hears of it. A token
 * failure (what 8) retries unless the error is "EXPIRE". Unlike a presenter that stops at the
 * first online gateway, this one keeps polling until stopSearch, reports raw GwDevResp objects,
 * and passes only newly seen gateways to onFind.
 */
package com.tuya.sdk.hardware;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.tuya.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.interior.device.bean.GwDevResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckDevActiveStatusPresenter extends BasePresenter implements ICheckDevAcitveStatusByToken {
    public static final int MSG_RETRY_TOKEN = 23;
    public static final String TAG = "CheckDevActiveStatusByToken";
    public final ConfigSession configSession;
    public ConfigState configState;
    /**
     * gwIds already passed to onFind; stopSearch clears it.
     */
    public Map<String, Boolean> foundGwIds;
    public ICheckDevActiveStatusByTokenListener listener;
    public Map<String, Boolean> onlineGwIds;
    /**
     * Set by stopSearch and cleared by startSearch. While true, handleMessage drops messages and
     * no poll is queued.
     */
    public boolean stopped;
    public String token;

    public CheckDevActiveStatusPresenter(Context context, String str, ICheckDevActiveStatusByTokenListener iCheckDevActiveStatusByTokenListener) {
        super(context);
        // The raw string goes through ActiveTokenBean, and only the token it yields is kept for
        // every poll.
        this.token = new ActiveTokenBean(str).getToken();
        this.configSession = new ConfigSessionImpl(TuyaSmartNetWork.getAppContext(), this.handler);
        this.listener = iCheckDevActiveStatusByTokenListener;
        this.foundGwIds = new HashMap();
        this.onlineGwIds = new HashMap();
        // The same ConfigState instance is shared with the session, so both write step values into
        // the same maps.
        ConfigState state = new ConfigState(new HashMap(), new HashMap(), new HashMap());
        this.configState = state;
        this.configSession.setConfigState(state);
    }

    public ConfigState getConfigState() {
        return this.configState;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (this.stopped) {
            return false;
        }
        int i = message.what;
        if (i != 8) {
            if (i != 9) {
                if (i != 18) {
                    if (i == 23) {
                        ConfigState state = this.configState;
                        if (state != null) {
                            state.getStepParams().put("step", "token");
                        }
                        this.configSession.startWithToken(this.token);
                    }
                } else {
                    ICheckDevActiveStatusByTokenListener iCheckDevActiveStatusByTokenListener = this.listener;
                    if (iCheckDevActiveStatusByTokenListener != null) {
                        iCheckDevActiveStatusByTokenListener.onFindErrorList((List) ((Result) message.obj).getObj());
                    }
                }
            } else {
                // Queues the next poll before handling the list, so polling goes on every 2
                // seconds until stopSearch.
                scheduleTokenRetry();
                handleGwDevices((ArrayList) ((Result) message.obj).getObj());
            }
        } else {
            ConfigState state = this.configState;
            if (state != null) {
                state.getStepParams().put("step", "token_failure");
                if (message.obj instanceof Result) {
                    state.getStepParams().put("errorCode", ((Result) message.obj).errorCode);
                }
            }
            // An "EXPIRE" error ends polling; any other failure tries again in 2 seconds.
            if (!TextUtils.equals(((Result) message.obj).getErrorCode(), "EXPIRE")) {
                scheduleTokenRetry();
            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        this.configSession.onDestroy();
        stopSearch();
    }

    @Override
    public void startSearch() {
        L.d(TAG, "startSearch");
        this.stopped = false;
        // The first lookup runs 2 seconds after the call, not at once.
        scheduleTokenRetry();
    }

    @Override
    public void stopSearch() {
        L.d(TAG, "stopSearch");
        this.foundGwIds.clear();
        this.onlineGwIds.clear();
        this.stopped = true;
        // Drops any queued poll so no lookup runs after stopping.
        this.handler.removeMessages(23);
    }

    /**
     * For example, with A online and new and B offline and seen before, A is reported once through
     * onDevOnline, the "online" step is recorded for B, and onFind receives only [A].
     */
    private void handleGwDevices(ArrayList<GwDevResp> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        ArrayList<GwDevResp> arrayList2 = new ArrayList<>();
        for (GwDevResp gwDevResp : arrayList) {
            String gwId = gwDevResp.getGwId();
            if (this.foundGwIds.get(gwId) == null) {
                arrayList2.add(gwDevResp);
                this.foundGwIds.put(gwId, true);
            }
            if (gwDevResp.getIsOnline()) {
                if (this.onlineGwIds.get(gwId) == null) {
                    notifyDeviceOnline(gwDevResp);
                    this.onlineGwIds.put(gwId, true);
                }
            } else {
                ConfigState state = this.configState;
                if (state != null) {
                    state.getStepParams().put("step", "online");
                }
            }
        }
        if (this.listener == null || arrayList2.isEmpty()) {
            return;
        }
        this.listener.onFind(arrayList2);
    }

    private void scheduleTokenRetry() {
        if (this.stopped) {
            return;
        }
        this.handler.sendEmptyMessageDelayed(23, 2000L);
    }

    private void notifyDeviceOnline(GwDevResp gwDevResp) {
        L.d(TAG, "configSuccess dev:" + gwDevResp.getGwId());
        ICheckDevActiveStatusByTokenListener iCheckDevActiveStatusByTokenListener = this.listener;
        if (iCheckDevActiveStatusByTokenListener != null) {
            iCheckDevActiveStatusByTokenListener.onDevOnline(gwDevResp);
        }
    }
}
