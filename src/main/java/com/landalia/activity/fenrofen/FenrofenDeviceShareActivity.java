/*
 * Lets the user share the current camera with another account by email and take existing shares
 * back. intiData loads the camera from the FenrofenUser singleton before getShareList runs,
 * because every SDK call here uses camera.getDeviceID(). The list field backs the adapter:
 * getShareList refills it, cancelShare removes one row, and a successful share triggers a refresh.
 * View updates and toasts from SDK callbacks are posted through runOnUiThread.
 */
package com.landalia.activity.fenrofen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.adapter.FenrofenShareListAdapter;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;

import java.util.ArrayList;
import java.util.List;

public class FenrofenDeviceShareActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_email;
    private ImageView back_btn;
    private Button btn_share;
    private RecyclerView recycler;
    private CameraInfo camera;
    private String email;
    Context mContext;
    /**
     * Backing data of the adapter; the code changes it in place and never reassigns it, so the
     * adapter always sees the same list object.
     */
    List<ShareUserInfo> list = new ArrayList<>();
    FenrofenShareListAdapter adapter;

    /**
     * Puts the camera in the intent under "cameraInfo", but onCreate takes the camera from
     * FenrofenUser rather than from this extra.
     */
    public static void start(Context mContext, CameraInfo camera) {
        Intent intent = new Intent(mContext, FenrofenDeviceShareActivity.class);
        intent.putExtra("cameraInfo", camera);
        mContext.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        return 128;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share);
        mContext = this;
        // This has to come before getShareList, which dereferences camera.
        intiData();
        initComponent();
        getShareList();


    }


    private void intiData() {
        camera = FenrofenUser.getInstance().getCameraInfo();

    }


    private void initComponent() {
        et_email = (EditText) findViewById(R.id.et_email);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        btn_share = (Button) findViewById(R.id.btn_share);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new FenrofenShareListAdapter(list);
        recycler.setAdapter(adapter);
        btn_share.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // The clicked position is used as an index into list, so list and the adapter rows must
        // stay in the same order.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {//设置item子控件点击事件
                cancelShare(position);//取消分享

            }
        });


    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_share) {
            // The blank check trims the text, but the stored email is the raw text, so any
            // surrounding spaces reach checkEmail and the share call.
            if (!TextUtils.isEmpty(et_email.getText().toString().trim())) {//判断邮箱是否为空
                email = et_email.getText().toString();//获取邮箱
                if (Utils.checkEmail(email)) {//验证邮箱
                    share();//分享设备
                } else {//添加域名
                    email = email + "@mail.example";
                    share();//分享设备
                }
            } else {
                T.showShort(mContext, R.string.inputemail);
            }

        } else if (i == R.id.back_btn) {
            finish();

        }
    }

    private void searchUser() {
        String md5_email = com.landalia.utils.Utils.MD5(email);//MD5编码邮箱
        FenrofenUser.getInstance().searchUser(md5_email, camera.getDeviceID(), new ISearchUserCallback() {
            @Override
            public void onSuccess(ShareUserInfo shareUserInfo) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }


    private void share() {
        // The email is DES-encrypted with EncryptDESUtil's shared key, and shareDevice receives
        // only that encrypted form.
        EncryptDESUtil encryptDESUtil = new EncryptDESUtil(EncryptDESUtil.key);
        String email_str = encryptDESUtil.encrypt(email);//加密邮箱
        FenrofenUser.getInstance().shareDevice(email_str, camera.getDeviceID(), new IResultCallback() {
            @Override
            public void onSuccess() {//分享成功
                // Reloads the list first, then posts ShareDeviceResultTask with result 1.
                getShareList();//更新分享列表
                runOnUiThread(new ShareDeviceResultTask(FenrofenDeviceShareActivity.this, 1));
            }

            @Override
            public void onError(int errorCode, String msg) {// 分享失败
                // Code 1002 posts ShareDeviceResultTask with 0; every other code shows the SDK
                // message as a long toast.
                if (errorCode==1002){
                    runOnUiThread(new ShareDeviceResultTask(FenrofenDeviceShareActivity.this, 0));
                }else {
                    runOnUiThread(()->{
                        T.showLong(mContext, msg);

                    });
                }

            }
        });
    }

    private void cancelShare(final int position) { //取消分享
        // The account is read from the row at click time, and on success the row at the same
        // position is removed.
        ShareUserInfo shareUserInfo = list.get(position);
        FenrofenUser.getInstance().cancelShareDevice(shareUserInfo.getUserAccount(), camera.getDeviceID(), new IResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(()->{
                    T.showShort(mContext,"success");
                    list.remove(position);
                    adapter.notifyDataSetChanged();

                });
            }


            @Override
            public void onError(int errorCode, String msg) {

                runOnUiThread(()->{
                    T.showLong(mContext,msg);
                });
            }
        });
    }


    void getShareList() {
        FenrofenUser.getInstance().getShareListForDevice(camera.getDeviceID(), new IShareUserListCallback() {
            @Override
            public void onSuccess(ArrayList<ShareUserInfo> shareUserInfos) {
                // An empty result is ignored, so the rows already shown stay; a non-empty result
                // replaces the whole list.
                if (shareUserInfos.size()>0){
                    list.clear();
                    list.addAll(shareUserInfos);
                    runOnUiThread(()->{
                        adapter.notifyDataSetChanged();
                    });
                }


            }

            // Errors leave the list and the screen unchanged.
            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
