/*
 * Shares one device with another account entered by e-mail. The share button trims the field and
 * rejects an empty entry with a prompt. It then turns the e-mail into a uid with EncryptDESUtil
 * under that class's key, and passes devId and the uid to the Tuya device share API. Either result
 * only shows a short message, and the screen stays open.
 */
package com.tuya.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hikam.R;
import com.landalia.activity.BaseActivity;
import com.landalia.utils.AppUtils;
import com.landalia.utils.EncryptDESUtil;
import com.landalia.utils.T;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Shares one device with another account, named by its e-mail; the Tuya uid of an account is its
 * encrypted e-mail, as TuyaUtils signs in with it.
 */
public class TuyaDeviceShareActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private String devId;
    private EditText et_email;
    private ImageView back_btn;
    private Button btn_share;

    public static void start(Context context, String devId) {
        AppUtils.startActivityWithExtra(context, TuyaDeviceShareActivity.class, "devId", devId);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya_device_share);
        mContext = this;
        devId = getIntent().getStringExtra("devId");
        et_email = findViewById(R.id.et_email);
        back_btn = findViewById(R.id.back_btn);
        btn_share = findViewById(R.id.btn_share);
        back_btn.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    @Override
    public int getActivityInfo_2() {
        return 151;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        } else if (view.getId() == R.id.btn_share) {
            // Trimmed so that stray spaces around the address do not change the encrypted text.
            String email = AppUtils.getTrimmedText(et_email);
            if (TextUtils.isEmpty(email)) {
                T.showShort(mContext, R.string.inputemail);
                return;
            }
            // Only the encrypted form of the e-mail reaches addShare, never the address itself.
            String uid = new EncryptDESUtil(EncryptDESUtil.key).encrypt(email);
            // The screen stays open after either outcome, so the field can be changed and shared
            // again.
            TuyaHomeSdk.getDeviceShareInstance().addShare(devId, uid, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    runOnUiThread(() -> T.showShort(mContext, R.string.share_failed));
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> T.showShort(mContext, R.string.share_success));
                }
            });
        }
    }
}
