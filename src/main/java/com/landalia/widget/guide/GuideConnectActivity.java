/*
 * Depending on isCreatePassword, save sends either setInitPassword or checkPassword to the camera
 * and swaps the save button for a progress bar. The receiver registered in onCreate restores the
 * button and, on success, calls add. Both calls end in result code 9997 for success, so add is
 * reached the same way for a new or an existing password. add writes the contact to FList,
 * refreshes online states and opens AddCompleteActivity.
 */
package com.landalia.widget.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

/**
 * Adds the camera that the guide found (its reply to the QR code, or a camera on the local
 * network) to the account: the user names it and types its device password, or gives a camera
 * that has none yet ("isCreatePassword") a new one. Once the camera holds the password, it is kept
 * in FList and the guide ends with AddCompleteActivity.
 */
public class GuideConnectActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    Contact mContact;
    /**
     * Read from the caller's extra, false when absent; it switches the hint and the extra rules in
     * save.
     */
    boolean isCreatePassword;
    EditText et_name, et_pwd;
    TextView bt_save;
    ProgressBar progressBar;
    /**
     * Kept as typed between save and the answer, because add stores it only once the camera
     * agrees.
     */
    String mInputPwd;
    boolean isRegFilter = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_connect);
        CacheActivity.addActivity(this);
        mContext = this;
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        isCreatePassword = getIntent().getBooleanExtra("isCreatePassword", false);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_id)).setText(Utils.showShortDevID(mContact.contactId));
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd.setHint(isCreatePassword ? R.string.create_device_password : R.string.device_password);
        bt_save = (TextView) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        regFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheActivity.delActivity(this);
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 137;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_save:
                save();
                break;
        }
    }

    private void save() {
        mInputPwd = et_pwd.getText().toString();
        // Blank input is refused, yet the untrimmed text is what gets sent, so leading or trailing
        // spaces stay part of the password.
        if (mInputPwd.trim().equals("")) {
            T.showShort(mContext, R.string.input_contact_pwd);
            return;
        }
        // The length and format rules hold only for a new password, while an existing one is
        // checked by the camera alone; for example, a new "abc12" stops here at five characters.
        if (isCreatePassword && mInputPwd.length() < 6) {
            T.showShort(mContext, R.string.new_pwd_too_short);
            return;
        }
        if (isCreatePassword && !Utils.checkDevicePwd(mInputPwd)) {
            T.showShort(mContext, R.string.device_pwd_format_error);
            return;
        }
        // The button stays hidden until the receiver answers, so a second request cannot be sent
        // meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        bt_save.setVisibility(View.GONE);
        if (isCreatePassword) {
            P2PHandler.getInstance().setInitPassword(mContact.contactModel, mContact.contactId, mInputPwd);
        } else {
            P2PHandler.getInstance().checkPassword(mContact.contactModel, mContact.contactId, mInputPwd);
        }
    }

    /** The camera holds the password: it joins the account under the typed name (its short id if none). */
    private void add() {
        String name = et_name.getText().toString().trim();
        mContact.contactName = name.equals("") ? Utils.showShortDevID(mContact.contactId) : name;
        // Stored as typed for models in HikamDeviceModelList and through EntryPassword for the
        // rest, the same split ApModeGuideDoneActivity uses.
        mContact.contactPassword = P2PValue.HikamDeviceModelList.contains(mContact.contactModel) ? mInputPwd
                : P2PHandler.getInstance().EntryPassword(mInputPwd);
        // A camera already in FList is updated with the new name and password instead of being
        // added twice.
        if (FList.getInstance().isContact(mContact.contactId) != null) {
            FList.getInstance().update(mContact);
        } else {
            FList.getInstance().insert(mContact);
        }
        FList.getInstance().updateOnlineState();
        AddCompleteActivity.start(mContext, mContact);
    }

    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD2");
        filter.addAction("com.hikam.pro.RET_SET_INIT_PASSWORD");
        registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int result = intent.getIntExtra("result", -1);
            // Only the init-password answer is matched to this camera's id; the two check-password
            // actions are taken whatever camera they name.
            if ("com.hikam.pro.RET_SET_INIT_PASSWORD".equals(action)) {
                if (!mContact.contactId.equals(intent.getStringExtra("contactId"))) {
                    return;
                }
                // a camera that refuses a first password has one already
                result = result == 0 ? 9997 : result;
            }
            // Any answer, good or bad, restores the button so the user can try again.
            progressBar.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
            // 9999 shows the password error; any other code, including -1 for a missing result,
            // shows the generic one.
            if (result == 9997) {
                add();
            } else if (result == 9999) {
                T.showShort(mContext, R.string.password_error);
            } else {
                T.showShort(mContext, R.string.net_error_operator_fault);
            }
        }
    };
}
