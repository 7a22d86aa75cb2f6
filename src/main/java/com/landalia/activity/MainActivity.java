/*
 * onCreate either redirects to sign-in when no account is active or builds the screen, adds
 * ContactFrag once and registers a receiver for ACTION_SWITCH_USER. isRegFilter ties the
 * unregistering in onDestroy to that registration, and the static isInited turns true only once
 * setup completes.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.entity.Account;
import com.landalia.fragment.ContactFrag;
import com.landalia.global.AccountPersist;
import com.landalia.global.NpcCommon;

/**
 * The main screen of the signed-in account: its device list (ContactFrag) and the account's
 * deletion. ACTION_SWITCH_USER (account deleted, signed in
 * elsewhere, session lost) leaves no account active and sends the user back to sign-in, as a
 * start with no active account does.
 */
public class MainActivity extends BaseActivity {
    public static boolean isInited = false;

    Context mContext;
    TextView tv_account;
    private boolean isRegFilter = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.hikam.pro.ACTION_SWITCH_USER".equals(intent.getAction())) {
                AccountPersist.getInstance().setActiveAccount(mContext, new Account());
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Returning here skips the receiver registration, so isRegFilter stays false and onDestroy
        // unregisters nothing.
        if (AccountPersist.getInstance().getActiveAccountInfo(mContext) == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // The account label shows the user id kept for the active account, which is also stored in
        // NpcCommon.mThreeNum.
        NpcCommon.mThreeNum = AccountPersist.getInstance().getUserId(mContext);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account.setText(NpcCommon.mThreeNum);
        // On recreation savedInstanceState is non-null and the fragment manager brings back the
        // earlier ContactFrag, so the fragment is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new ContactFrag()).commit();
        }
        findViewById(R.id.btn_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DeleteUserAccountActivity.class));
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.ACTION_SWITCH_USER");
        registerReceiver(mReceiver, filter);
        isRegFilter = true;
        // Set last, so it is true only after a start that had an active account; nothing here sets
        // it back to false.
        isInited = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only what onCreate registered.
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
    }
}
