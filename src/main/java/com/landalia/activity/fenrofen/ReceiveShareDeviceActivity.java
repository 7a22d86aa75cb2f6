/*
 * Lists the pending device-share messages held in ContactFrag.messageList and lets the user accept
 * or refuse each one. A tap on a row's child view sends the choice for that message's ID through
 * FenrofenUser. On success the result goes to a DeviceEventDispatcher on the UI thread, and
 * showShareMessageDealt is the step that reports the outcome, reloads the device list after an
 * accept, drops the message and closes the screen. Errors show the server's message text.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.FenrofenShareMessageListAdapter;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.FenrofenDeviceUtils;
import com.landalia.utils.T;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.callback.IResultCallback;

public class ReceiveShareDeviceActivity extends BaseActivity implements View.OnClickListener {

    Context mContext;
    private RecyclerView recycler;
    private ImageView back_btn;
    private FenrofenShareMessageListAdapter adapter;

    public static void start(Context context){
        Intent intent = new Intent(context, ReceiveShareDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_share_device);
        mContext = this;
        intiData();
        initComponent();
    }

    private void intiData() {
    }


    private void initComponent() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        // The adapter is built over the same shared list that dealShareMessage reads by position
        // and that showShareMessageDealt removes from.
        adapter = new FenrofenShareMessageListAdapter(ContactFrag.messageList);
        recycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child view other than tv_receive counts as a refusal, sent as 0.
                int acceptFlag = 0;
                if (view.getId() == R.id.tv_receive) { //点击接受
                    acceptFlag = 1;
                }
                dealShareMessage(position, acceptFlag);
            }
        });
        back_btn.setOnClickListener(this);
    }

    private void dealShareMessage(int position, int result){
        // The message is looked up by its position at tap time. Its string ID must parse as a
        // long, or Long.parseLong throws NumberFormatException before any request goes out.
        ShareMessage message = ContactFrag.messageList.get(position);
        FenrofenUser.getInstance().dealShareMessage(Long.parseLong(message.getMsgID()), result, new IResultCallback(){

            @Override
            public void onSuccess() {
                // The tapped position and the result travel with the dispatcher and are used later
                // to remove that entry.
                runOnUiThread(new DeviceEventDispatcher(position, result, 1, ReceiveShareDeviceActivity.this));
            }

            @Override
            public void onError(int errno, String e) {
                runOnUiThread(()->{
                    // Shows the error text as received, instead of a fixed string resource.
                    T.showShort(mContext, e);
                });
            }
        });
    }

    /**
     * The server took the answer (result 1 accepts) to the message at position.
     */
    final void showShareMessageDealt(int position, int result) {
        //刷新设备列表
        if (result == 1){
            FenrofenDeviceUtils.getDeviceLIst();
            T.showShort(mContext, R.string.add_success);
        }else {
            T.showShort(mContext, "Refuse to success");
        }

        // Removes by the index captured at tap time, then closes the screen after this one message
        // is handled.
        ContactFrag.messageList.remove(position);
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        }
    }
    @Override
    public int getActivityInfo_2() {
        return 129;
    }
}
