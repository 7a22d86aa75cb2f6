/*
 * Lists one camera's alarm messages from the last thirty days, page by page, and lets the user
 * open a snapshot, delete one message or clear them all. onCreate registers a connection broadcast
 * receiver, reads devId from the intent and requests the first page; later pages are requested by
 * the adapter's load-more listener through getDataList. msgList is shared by the adapter and the
 * request callbacks, and loadOffset follows its size and is sent as the next page's offset.
 * Deletes use the CameraMessageBusiness that the latest list request created, so a list request
 * must run first. onPause unregisters the receiver and sends a usage report at most once per
 * device per day.
 */
package com.tuya.activity.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdReportOperReq;
import com.landalia.entity.CmdReportOperResp;
import com.landalia.global.NpcCommon;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.tuya.adapter.TuyaAlarmRecordAdapter;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.utils.DateUtils;
import com.tuya.utils.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TuyaAlarmRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code for mHandler; each message with it ends the adapter's current load-more state.
     */
    private static final int UPDATA_UISAFE = 2049;

    private ImageView back_btn;
    private ImageView clear;
    private ListView list_allarm;
    private RecyclerView recycler;

    Context mContext;
    NormalDialog loading;

    String devId;

    private CameraMessageBusiness messageBusiness;

    /**
     * Backing list of the adapter and the list that page results are appended to;
     * deleteAlarmMessage reads it through adapter.getData().
     */
    List<CameraMessageBean> msgList = new ArrayList<>();
    /**
     * Guards unRegFilter so the receiver is not unregistered twice.
     */
    private boolean isRegFilter = false;
    /**
     * Count of messages currently held, sent as the request offset: raised by each page's size,
     * lowered by one on a single delete, and reset to 0 on clear. For example, two pages of 30
     * give 60, and one delete then gives 59.
     */
    int loadOffset = 0;

    TuyaAlarmRecordAdapter adapter;
    /**
     * True while a page request is in flight, so a second load-more trigger returns early instead
     * of sending an overlapping request.
     */
    boolean isLoadMoreData = false;

    @Override
    public int getActivityInfo_2() {
        return 155;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_record);
        mContext = this;
        regFilter();
        intiData();
        initComponent();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The receiver is registered only in onCreate, so after the first pause it stays
        // unregistered even if the activity resumes.
        unRegFilter();
        pushDevInfo();
    }

    /**
     * Reports that this device was viewed today, at most once per device per date. The check and
     * the request are built on a new thread; the flag in SharedPreferencesManager, keyed by devId
     * and the yyyy-MM-dd date, is set only after a 200 reply whose result_code is 0. On any other
     * outcome the flag stays unset, so the report is tried again on the next pause.
     */
    private void pushDevInfo() {
        new Thread() {
            @Override
            public void run() {
                String date = CMD.getDateTime("yyyy-MM-dd");
                if (!SharedPreferencesManager.getInstance().getReportDeviceOperFlag(mContext, devId, date)) {
                    // Language and country of the current locale go into the report, e.g. "en" and
                    // "US".
                    Locale locale = getResources().getConfiguration().locale;
                    String language = locale.getLanguage();
                    String region = locale.getCountry();
                    CmdReportOperReq req = new CmdReportOperReq();
                    req.setService_token("YOUR_SERVICE_TOKEN");
                    req.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
                    // The current time in milliseconds serves as the message id.
                    req.setMessage_id(System.currentTimeMillis());
                    req.setMessage_cmd("app_report_oper_req");

                    CmdReportOperReq.CmdParamBean cmdParamBean = new CmdReportOperReq.CmdParamBean();
                    cmdParamBean.setApp_account(NpcCommon.mThreeNum);
                    cmdParamBean.setApp_type("Android");
                    cmdParamBean.setApp_lang(language);
                    cmdParamBean.setApp_region(region);
                    cmdParamBean.setDevice_model("BabyCamera");
                    cmdParamBean.setSub_type(0);
                    cmdParamBean.setDevice_id(devId);

                    cmdParamBean.setOper_type(1);
                    cmdParamBean.setOper_date(date);
                    req.setCmd_param(cmdParamBean);

                    HKHttpClient.getInstance().asyncPost(req, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response.code() == 200) {
                                {
                                    ResponseBody body = response.body();
                                    if (body != null) {
                                        try {
                                            String json = body.string();
                                            if (json != null) {
                                                CmdReportOperResp resp = new Gson().fromJson(json, CmdReportOperResp.class);
                                                // A reply that parses to null counts as -1, so it
                                                // never marks the report as done.
                                                int result_code = resp == null ? -1 : resp.getResult_code();
                                                if (result_code == 0) {
                                                    // The date captured before the request is used here,
                                                    // so a reply arriving after midnight still marks the
                                                    // day on which the report was sent.
                                                    SharedPreferencesManager.getInstance().setReportDeviceOperFlag(mContext, devId, date, true);
                                                }
                                            }
                                        } catch (IOException | JsonParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Shows the loading dialog, reads devId (empty when the extra is missing) and starts the first
     * page request.
     */
    private void intiData() {
        // 显示加载框
        loading = new NormalDialog(mContext);
        loading.showLoadingDialog2();
        Bundle bundle = getIntent().getExtras();
        devId = bundle.getString("devId", "");

        // 获取告警消息列表
        getDataList();
    }

    /**
     * Builds the query window and asks for the next page at the current loadOffset. For example,
     * on a 31st the start is the beginning of the 1st of the same month, 30 days earlier, and the
     * end is today's end minus one.
     */
    private void getDataList() {
        if (isLoadMoreData) {
            return;
        }
        // Set before the request is sent; cleared at the end of onSuccess and in showListFailure.
        isLoadMoreData = true;
        // The end time is one second before the end of today, as DateUtils defines that day
        // end. Month has +1 added because Calendar months start at 0.
        long endTime = DateUtils.getTodayEnd(DateUtils.getCurrentTime(Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))) - 1;

        // 往前推三十天作为起始日期
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.add(Calendar.DATE, -30);
        long startTime = DateUtils.getTodayStart(DateUtils.getCurrentTime(calendarStart.get(Calendar.YEAR), (calendarStart.get(Calendar.MONTH) + 1), calendarStart.get(Calendar.DAY_OF_MONTH)));

        getAlarmDetectionMessageList(devId, "", startTime, endTime, 30);
    }

    /**
     * Binds the views and wires the adapter: a child click opens the snapshot, a long click asks
     * to delete that message, and scrolling to the end loads the next page.
     */
    private void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        clear = (ImageView) findViewById(R.id.clear);
        back_btn.setOnClickListener(this);
        clear.setOnClickListener(this);
        list_allarm = (ListView) findViewById(R.id.list_allarm);
        // The ListView is hidden and the RecyclerView is used instead.
        list_allarm.setVisibility(View.GONE);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // The adapter is built over msgList itself, so adding to or clearing msgList changes what
        // it shows after a notify.
        adapter = new TuyaAlarmRecordAdapter(msgList, devId);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // When the exit transition ends, any DecryptImageView among the shared views is
                // made visible again, so the thumbnail shows once the transition has played.
                setExitSharedElementCallback(new SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                        for (View view1 : sharedElements) {
                            if (view1 instanceof DecryptImageView) {
                                view1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                Intent imageIntent = new Intent(mContext, TuyaImageActivity.class);
                // The message's attachPics value is passed under "imgUrl", the key
                // TuyaImageActivity reads.
                imageIntent.putExtra("imgUrl", msgList.get(position).getAttachPics());
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((Activity) mContext, view, "sharedImageView");
                mContext.startActivity(imageIntent, options.toBundle());

            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The item is fetched only for its date, which is shown in the confirm text.
                CameraMessageBean item = (CameraMessageBean) adapter.getItem(position);

                // 长按删除告警记录
                NormalDialog dialog = new NormalDialog(mContext
                        , getResources().getString(R.string.delete_alarm_records)
                        , getResources().getString(R.string.are_you_sure_delete)
                        + " " + item.getDateTime() + "?"
                        , getResources().getString(R.string.delete)
                        , getResources().getString(R.string.cancel));
                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        // 删除此位置的消息
                        deleteAlarmMessage(position, false);
                        adapter.remove(position);
                        // Keeps loadOffset equal to the number of items held after one is removed.
                        loadOffset--;
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.showDialog();

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Ignored while a page request is already running, because getDataList checks
                // isLoadMoreData.
                getDataList();
                Log.i("RinTestFresh", "run: setOnLoadMoreListener");
            }
        }, recycler);

        recycler.setAdapter(adapter);

    }

    /**
     * Sends a delete request for either every held message or the one at position. With isClear,
     * ids are joined with commas, e.g. ids 11, 12 and 13 become "11,12,13"; an empty list sends an
     * empty string. A single delete with a position outside the data shows a toast and sends
     * nothing. The result is posted to the UI thread as SwitchActionRunnable with 0 for failure
     * and 1 for success.
     */
    private void deleteAlarmMessage(int position, boolean isClear) {
        // 拼接要删除的消息id
        String msgIds = "";
        List<CameraMessageBean> data = adapter.getData();
        StringBuilder msgIdsList = new StringBuilder();
        if (isClear) {
            for (int i = 0; i < data.size(); i++) {
                // 删除所有数据
                msgIds = String.valueOf(data.get(i).getId());
                msgIdsList.append(msgIds);
                // No comma after the last id.
                if (i != data.size() - 1) {
                    msgIdsList.append(",");
                }
            }
        }else {
            if(position<0 || position >= data.size()){
                T.showShort(mContext, R.string.none);
                return;
            }
            msgIds = String.valueOf(data.get(position).getId());
            msgIdsList.append(msgIds);
        }

        messageBusiness.deleteAlarmDetectionMessageList(msgIdsList.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean deleteAlarmDetectionMessageBean, String errorMessage) {
                runOnUiThread(new SwitchActionRunnable(0, TuyaAlarmRecordActivity.this));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean deleteAlarmDetectionMessageBean, String deviceId) {
                runOnUiThread(new SwitchActionRunnable(1, TuyaAlarmRecordActivity.this));
            }
        });
    }

    // The request callbacks' UI steps, posted through SwitchActionRunnable (delete) and
    // AlarmRecordRunnable (a page of messages).
    void showDeleteFailure() {
        T.showShort(mContext, R.string.operator_error);
        dismissLoading();
    }

    /**
     * Also clears isLoadMoreData so that a later load-more can send a new request.
     */
    void showListFailure() {
        T.showShort(mContext, R.string.conn_fail);
        dismissLoading();
        isLoadMoreData = false;
    }

    /**
     * Sets loading to null after dismissing it, which is why the clear action creates a new dialog
     * when none is held.
     */
    void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear:
                // loading may have been nulled by dismissLoading after the first page loaded.
                if (loading == null) {
                    loading = new NormalDialog(mContext);
                }

                NormalDialog dialog = new NormalDialog(mContext
                        , getResources().getString(R.string.delete_alarm_records)
                        , getResources().getString(R.string.confirm_clear)
                        , getResources().getString(R.string.clear)
                        , getResources().getString(R.string.cancel));

                dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        loading.showLoadingDialog();
                        // 删除所有数据: deleteAlarmMessage reads the adapter data, which is msgList,
                        // so the request is built before the list is cleared.
                        deleteAlarmMessage(0, true);
                        msgList.clear();
                        // The list is empty now, so the next page starts again from offset 0.
                        loadOffset = 0;
                        adapter.notifyDataSetChanged();

                        // The loading dialog is cancelled right after the request is sent, not when
                        // the delete finishes.
                        loading.cancel();
                    }
                });
                dialog.showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so loadMoreComplete is called there even when a list callback posts
     * from elsewhere. The value given as the second argument to MessageUtil.getMessage is not read
     * here.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_UISAFE:
                    adapter.loadMoreComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests one page of messages for id between start and end, at offset loadOffset, with a
     * page size of 30. It stores a new CameraMessageBusiness in messageBusiness on every call, and
     * that instance is the one later deletes use.
     */
    public void getAlarmDetectionMessageList(String id, String keyWord, long start, long end, int limit) {
        messageBusiness = new CameraMessageBusiness();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgSrcId", id);
        jsonObject.put("startTime", start);
        jsonObject.put("endTime", end);
        jsonObject.put("msgType", 4);
        jsonObject.put("limit", 30);
        // Map keys and values are sent as a JSON string built with fastjson.
        jsonObject.put("keepOrig", true);
        jsonObject.put("offset", loadOffset);
        messageBusiness.getAlarmDetectionMessageList(jsonObject.toJSONString(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String errorMessage) {

                // Ends the load-more spinner, then posts AlarmRecordRunnable with 0 for failure.
                mHandler.sendMessage(MessageUtil.getMessage(UPDATA_UISAFE, 1));

                runOnUiThread(new AlarmRecordRunnable(TuyaAlarmRecordActivity.this, 0));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String deviceId) {

                AlarmRecordRunnable action = new AlarmRecordRunnable(TuyaAlarmRecordActivity.this, 1);

                List<CameraMessageBean> tempMsgList = null;

                try {
                    // A missing or malformed "datas" field leaves tempMsgList null, which is then
                    // handled like an empty page.
                    tempMsgList = JSON.parseArray(jsonObject.getString("datas"), CameraMessageBean.class);
                } catch (Exception e) {

                }

                if (tempMsgList != null && tempMsgList.size() > 0) {
                    // The offset grows by the number of items received, e.g. 30 after a first full
                    // page and 42 after a second page of 12.
                    loadOffset += tempMsgList.size();
                    // 拼接
                    msgList.addAll(tempMsgList);
                    Log.i("RainTestTuya", "msgList: " + msgList.size());
                    Log.i("RainTestTuya", "tempMsgList: " + tempMsgList.size());
                    mHandler.sendMessage(MessageUtil.getMessage(UPDATA_UISAFE, 0));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(UPDATA_UISAFE, 1));
                    // An empty or unreadable page turns load-more off, so scrolling to the end
                    // sends no further requests.
                    adapter.setEnableLoadMore(false);
                }
                runOnUiThread(action);
                // Cleared only after the new items are appended and the UI step is posted.
                isLoadMoreData = false;

            }
        });

    }

    /**
     * Maps the load-more states (loading, failed, ended) to views in the view_load_more layout.
     */
    class CustomLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.view_load_more;
        }

        @Override
        protected final int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected final int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected final int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }

    /**
     * Only the fail action has an effect, a connection error toast; the success action does
     * nothing.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.hikam.pro.TUYA_CONNECT_SUCCESS")) {

            } else if (action.equals("com.hikam.pro.TUYA_CONNECT_FAIL")) {
                T.showShort(mContext, R.string.conn_fail);
            }
        }
    };

    /**
     * 注册广播
     */
    public void regFilter() {
        IntentFilter connectFilter = new IntentFilter();

        connectFilter.addAction("com.hikam.pro.TUYA_CONNECT_SUCCESS");
        connectFilter.addAction("com.hikam.pro.TUYA_CONNECT_FAIL");

        // isRegFilter is set even when mContext is null and nothing was registered.
        if (mContext != null) {
            mContext.registerReceiver(connectReceiver, connectFilter);
        }
        isRegFilter = true;
    }

    /**
     * 取消注册广播
     */
    public void unRegFilter() {
        if (connectReceiver != null) {
            if (isRegFilter) {
                mContext.unregisterReceiver(connectReceiver);
                isRegFilter = false;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键抬起时关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
