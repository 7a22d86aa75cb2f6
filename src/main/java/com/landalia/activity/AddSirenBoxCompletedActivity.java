/*
 * Lets the user name a newly added siren box, saves that name on the device, then opens the siren
 * box settings screen with the refreshed list. start() packs the contact, the used slot numbers
 * and five switch flags into extras, and onCreate and initComponent read them back. Pressing enter
 * shows a loading dialog, picks a free slot and sends the Base64 name through P2pJni. The replies
 * come back as broadcasts to mReceiver, which is registered only between onResume and onPause. On
 * the list reply it launches SirenBoxSetActivity and calls SirenBoxCacheActivity.finishActivity();
 * this activity registered itself there in onCreate.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.SirenBoxCacheActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;

public class AddSirenBoxCompletedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Supplies the contact ID and password for every P2pJni call made here, so it must be set
     * before any click or broadcast is handled.
     */
    private Contact mContact;
    /**
     * These five flags are only read from the intent and handed unchanged to SirenBoxSetActivity.
     */
    private boolean isSwitchMotion;
    private boolean isSwitchHuman;
    private boolean isSwitchSensor;
    private boolean isSwitchPet;
    private boolean isSwitchRadar;
    /**
     * Slot numbers already used, as given by the caller; if the extra is missing this stays null
     * and getIndex returns -1.
     */
    private int[] boxIndexArray;
    private ImageView btnBack;
    private Button btnEnter;
    private EditText editName;
    private boolean isRegFilter;
    NormalDialog loadingDialog;
    
    // First slot from 1 to 8 not yet used by a siren box, or -1
    private int getIndex(){
        if(boxIndexArray!=null){
            // Example: with boxIndexArray {1, 2, 4}, slots 1 and 2 are taken and 3 is free, so it
            // returns 3; with all of 1 to 8 present it returns -1.
            for(int i = 1; i<9;i++){
                if(!isRepeat(i))
                    return i;
            }
        }
        return -1;
    }
    
    /**
     * Linear scan of boxIndexArray; getIndex only calls this after checking that the array is not
     * null.
     */
    private boolean isRepeat(int index){
        for(int i : boxIndexArray){
            if(i==index)
                return true;
        }
        return false;
    }

    private void initComponent() {
        // The extra keys here must match the ones written in start().
        mContact = (Contact)getIntent().getSerializableExtra("mContact");
        boxIndexArray = getIntent().getIntArrayExtra("boxIndexArray");

        btnBack = (ImageView)findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        btnEnter = (Button)findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
        editName = (EditText)findViewById(R.id.edit_name);
    }

    private void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Two actions are needed because saving the name and fetching the list each send their own
        // reply broadcast.
        intentFilter.addAction("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX");
        intentFilter.addAction("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX");
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, intentFilter);
        }
        // Lets onPause know there is a registration to undo.
        isRegFilter = true;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX")) {
                // A result of 0 or more counts as success, and a missing extra falls back to -1,
                // which counts as failure.
                if (intent.getIntExtra("result", -1) >= 0) {
                    // A successful write does not finish the flow. It asks for the whole siren box
                    // list, and only that reply closes the loading dialog. A failed write closes
                    // the dialog here and tells the user.
                    P2pJni.P2PClientSdkGetExternalSirenBox(mContact.contactId, mContact.contactPassword, 900000 );
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    T.showShort(AddSirenBoxCompletedActivity.this, "Failed to save the name");
                }
            }else if(intent.getAction().equals("com.hikam.pro.RET_GET_EXTERNAL_SIREN_BOX")){
                // Setting the field to null afterwards stops a later reply from dismissing the
                // same dialog a second time.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // Each value falls back to -1 when the reply lacks it and is passed on as it is,
                // without checks.
                int buzzerState = intent.getIntExtra("buzzerState",-1);
                int isMotion = intent.getIntExtra("isMotion",-1);
                int isHuman = intent.getIntExtra("isHuman",-1);
                int isSensor = intent.getIntExtra("isSensor",-1);
                int isPet = intent.getIntExtra("isPet",-1);
                int isRadar = intent.getIntExtra("isRadar",-1);
                int sirenbox_count = intent.getIntExtra("sirenbox_count",-1);
                int[] sirenBoxIndex = intent.getIntArrayExtra("sirenBoxIndex");
                String[] data = intent.getStringArrayExtra("data");
                SirenBoxSetActivity.start(AddSirenBoxCompletedActivity.this,mContact,sirenBoxIndex,data,buzzerState,isMotion,isHuman,isSensor,isPet,isRadar,
                        isSwitchMotion, isSwitchHuman, isSwitchSensor, isSwitchPet, isSwitchRadar);
                SirenBoxCacheActivity.finishActivity();
            }
        }
    };

    /**
     * Each key written here is read back in onCreate or initComponent, so renaming one means
     * changing both places.
     */
    public static void start(Context context, Contact contact, int[] boxIndexArray, boolean isSwitchMotion, boolean isSwitchHuman,
            boolean isSwitchSensor, boolean isSwitchPet, boolean isSwitchRadar){
        Intent intent = new Intent(context, AddSirenBoxCompletedActivity.class);
        intent.putExtra("mContact", contact);
        intent.putExtra("boxIndexArray", boxIndexArray);
        intent.putExtra("isSwitchMotion", isSwitchMotion);
        intent.putExtra("isSwitchHuman", isSwitchHuman);
        intent.putExtra("isSwitchSensor", isSwitchSensor);
        intent.putExtra("isSwitchPet", isSwitchPet);
        intent.putExtra("isSwitchRadar", isSwitchRadar);
        context.startActivity(intent);
    }

    @Override
    public int getActivityInfo_2() {
        // Fixed value reported to BaseActivity; the powered step returns 110 for the same method.
        return 112;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.btn_enter:
                // With an empty field the user only gets a toast, and no dialog is shown and
                // nothing is sent.
                if (!TextUtils.isEmpty(editName.getText())) {
                    // Each press creates a new dialog and stores it in the field that mReceiver
                    // dismisses.
                    loadingDialog = new NormalDialog(AddSirenBoxCompletedActivity.this);
                    loadingDialog.showLoadingDialog2();
                    int index = getIndex();
                    // getBytes() uses the platform default charset, and Base64.DEFAULT ends the
                    // text with a line break, so "Hall" is sent as "SGFsbA==" plus a newline.
                    String name = Base64.encodeToString(editName.getText().toString().getBytes(),Base64.DEFAULT);
                    // The loading dialog stays up until the reply reaches mReceiver.
                    P2pJni.P2PClientSdkSetOneSirenBox(mContact.contactId, mContact.contactPassword,index,0,name,74843);
                } else {
                    T.showShort(AddSirenBoxCompletedActivity.this, "Please enter a name");
                }
                break;
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the final list reply close this screen together with the earlier
        // steps of the flow.
        SirenBoxCacheActivity.addActivity(this);
        setContentView(R.layout.activity_add_siren_box_completed);
        Intent intent = getIntent();
        isSwitchMotion = intent.getBooleanExtra("isSwitchMotion",false);
        isSwitchHuman = intent.getBooleanExtra("isSwitchHuman",false);
        isSwitchSensor = intent.getBooleanExtra("isSwitchSensor",false);
        isSwitchPet = intent.getBooleanExtra("isSwitchPet",false);
        isSwitchRadar = intent.getBooleanExtra("isSwitchRadar",false);
        initComponent();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means replies sent while the screen
        // is paused are not received here.
        regFilter();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The flag guards against a second unregisterReceiver call, which would throw
        // IllegalArgumentException.
        if (isRegFilter) {
            this.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }
}
