/*
 * onClick checks the two fields and passes them to login, which stores the account and
 * credentials, starts FList.signIn(), and polls the returned list's hikam_sdk_register_state on a
 * background thread. Once the state leaves 1, the result is handled on the UI thread: 0 opens
 * MainActivity and closes this screen, and any other value resets the active account.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;

/**
 * Sign-in: the e-mail becomes the active account; e-mail and password are kept where the camera
 * platforms read them back ("gwell": recentName_email, recentPass_email) to sign in themselves.
 * The main screen opens once the P2P service takes the sign-in; a refusal is told here, and leaves
 * no account active.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;
    EditText edit_email;
    EditText edit_pwd;
    Button btn_login;
    TextView tv_forget_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        initComponent();
    }

    private void initComponent() {
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_login.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Only the e-mail is trimmed; the password is kept exactly as typed, spaces
                // included.
                String email = edit_email.getText().toString().trim();
                String pwd = edit_pwd.getText().toString();
                // An empty field shows its own prompt and returns before anything is stored or
                // sent.
                if (email.equals("")) {
                    T.showShort(mContext, R.string.please_input_email);
                    return;
                }
                if (pwd.equals("")) {
                    T.showShort(mContext, R.string.please_input_password);
                    return;
                }
                login(email, pwd);
                break;
            case R.id.tv_forget_pwd:
                RecoverPwdActivity.start(mContext);
                break;
        }
    }

    private void login(String email, String pwd) {
        Account account = new Account();
        account.three_number = email;
        // Everything is stored before FList.signIn() is called, so a refused sign-in has already
        // written the credentials to preferences; only the active account is undone.
        AccountPersist.getInstance().setActiveAccount(mContext, account);
        SharedPreferencesManager.getInstance().putData(mContext, "gwell", "recentName_email", email);
        SharedPreferencesManager.getInstance().putData(mContext, "gwell", "recentPass_email", pwd);
        NpcCommon.mThreeNum = email;
        final FList list = FList.signIn();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits in 100 ms steps for as long as the state is 1, with no time limit; an
                // interrupt ends the thread without any result shown.
                while (list.hikam_sdk_register_state == 1) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // The outcome is handled on the main thread, where the toast and the switch of
                // screens are made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.hikam_sdk_register_state == 0) {
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        } else {
                            // An empty Account replaces the one set in login; this is how no
                            // account is left active after a refusal.
                            AccountPersist.getInstance().setActiveAccount(mContext, new Account());
                            T.showShort(mContext, R.string.login_refused);
                        }
                    }
                });
            }
        }).start();
    }
}
