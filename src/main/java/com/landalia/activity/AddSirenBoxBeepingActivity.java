/*
 * Screen in the siren-box flow that sends one siren-box request to the device and, once the device
 * reports success, opens AddSirenBoxCompletedActivity. The contact, box index array and five
 * switch flags arrive as extras from start. They are passed on unchanged to the next screen. The
 * result receiver is registered in onResume and removed in onPause, so a reply is acted on only
 * while this screen is in the foreground. A help link opens a page in HKWebView chosen by the
 * default locale's language.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.SirenBoxCacheActivity;
import com.landalia.web.HKWebView;

import java.util.Locale;

/**
 * add-remove box BEEP界面
 */
public class AddSirenBoxBeepingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnBack;
    private TextView tv_solution;
    private Button btnEnter;
    private Contact mContact;
    private boolean isRegFilter;

    /**
     * Not used on this screen; they are only forwarded to the completed screen.
     */
    private boolean isSwitchMotion, isSwitchHuman, isSwitchSensor;
    private boolean isSwitchPet, isSwitchRadar;
    private int[] boxIndexArray;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SirenBoxCacheActivity.addActivity(this);
        setContentView(R.layout.activity_add_siren_box_beeping);

        // A flag missing from the intent defaults to false.
        isSwitchMotion = getIntent().getBooleanExtra("isSwitchMotion", false);
        isSwitchHuman = getIntent().getBooleanExtra("isSwitchHuman", false);
        isSwitchSensor = getIntent().getBooleanExtra("isSwitchSensor", false);
        isSwitchPet = getIntent().getBooleanExtra("isSwitchPet", false);
        isSwitchRadar = getIntent().getBooleanExtra("isSwitchRadar", false);

        initComponent();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Paired with regFilter in onResume; the flag makes sure unregister runs only after a
        // registration.
        if (this.isRegFilter) {
            unregisterReceiver(this.mReceiver);
            this.isRegFilter = false;
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        regFilter();
    }

    @Override
    public int getActivityInfo_2() {
        return 111;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_enter:
                // Sends the request with the contact's id and password; the device's answer
                // arrives as the RET_SET_ONE_EXTERNAL_SIREN_BOX broadcast handled by mReceiver.
                // Tapping again sends the request again.
                P2pJni.P2PClientSdkSetOneSirenBox(mContact.contactId, mContact.contactPassword, 0, 9, "", 74842);
                break;
            case R.id.tv_solution:
                Intent myIntent = new Intent(this, HKWebView.class);
                // A language of "de" gets one page and "cn" another, compared without case; any
                // other language gets the third page.
                String language = Locale.getDefault().getLanguage();
                String url;
                if ("de".equalsIgnoreCase(language)) {
                    url = "https://support.example/falsealarms";
                } else if ("cn".equalsIgnoreCase(language)) {
                    url = "https://support.example/addbox-help-cn";
                } else {
                    url = "https://support.example/addbox-help-en";
                }
                myIntent.putExtra("otherUrl", url);
                startActivity(myIntent);
                break;
            default:
                break;
        }
    }

    private void initComponent() {
        // Read back with getSerializableExtra under the keys start uses; the enter button's
        // handler depends on mContact.
        mContact = (Contact) getIntent().getSerializableExtra("mContact");
        boxIndexArray = getIntent().getIntArrayExtra("boxIndexArray");

        this.btnBack = findViewById(R.id.back_btn);
        this.btnBack.setOnClickListener(this::onClick);

        this.btnEnter = findViewById(R.id.btn_enter);
        this.btnEnter.setOnClickListener(this::onClick);

        this.tv_solution = findViewById(R.id.tv_solution);
        this.tv_solution.setOnClickListener(this::onClick);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX")) {
                // A missing result defaults to -1 and counts as failure. Any value of 0 or more, 0
                // included, moves on to the next screen. On failure nothing happens, and the user
                // can tap enter again.
                int success = intent.getIntExtra("result", -1);
                if (success >= 0) {
                    AddSirenBoxCompletedActivity.start(AddSirenBoxBeepingActivity.this, mContact, boxIndexArray, isSwitchMotion, isSwitchHuman, isSwitchSensor, isSwitchPet, isSwitchRadar);
                }
            }
        }
    };

    private void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }
        this.isRegFilter = true;
    }

    /**
     * The extra keys match those read in onCreate and initComponent; the contact is read back
     * there with getSerializableExtra.
     */
    public static void start(Context context, Contact contact, int[] boxIndexArray, boolean isSwitchMotion, boolean isSwitchHuman, boolean isSwitchSensor, boolean isSwitchPet, boolean isSwitchRadar) {
        Intent intent = new Intent(context, AddSirenBoxBeepingActivity.class);
        intent.putExtra("mContact", contact);
        intent.putExtra("boxIndexArray", boxIndexArray);

        intent.putExtra("isSwitchMotion", isSwitchMotion);
        intent.putExtra("isSwitchHuman", isSwitchHuman);
        intent.putExtra("isSwitchSensor", isSwitchSensor);
        intent.putExtra("isSwitchPet", isSwitchPet);
        intent.putExtra("isSwitchRadar", isSwitchRadar);

        context.startActivity(intent);
    }
}
