/*
 * Runs the powered-up step of adding a siren box as a two-page screen that is tracked by
 * currentPage. On page 0, enter opens a selector with the choices one box, more than one, or
 * cancel. Choosing either of the first two moves to page 1 with a matching image and text. On page
 * 1, enter sends a siren box command through P2pJni and shows a loading dialog. A successful reply
 * broadcast, handled by mReceiver while the screen is resumed, opens AddSirenBoxBeepingActivity
 * with the same contact, slots and flags. Back on page 1 returns to page 0 instead of closing the
 * screen.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.SirenBoxCacheActivity;
import com.landalia.widget.NormalDialog;

public class AddSirenBoxPoweredActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These flags are never used on this screen; they are only passed on to the beeping step.
     */
    private boolean isSwitchMotion;
    private boolean isSwitchHuman;
    private boolean isSwitchSensor;
    private boolean isSwitchPet;
    private boolean isSwitchRadar;
    private Contact mContact;
    /**
     * Passed on untouched to the next step; this screen neither reads nor changes it.
     */
    private int[] boxIndexArray;
    /**
     * Items for the selector dialog, built in onCreate; position 2 is cancel, which only closes
     * the dialog and leaves the page as it is.
     */
    private String[] strings;
    private ImageView btnBack;
    private Button btnEnter;
    private ImageView iv_one;
    private TextView tv_content;
    private TextView tv_solution;
    private NormalDialog dialog_loading;
    private boolean isRegFilter;
    /**
     * 0 is the opening page and 1 is the page after a choice; only onItemClick raises it and only
     * the back button lowers it.
     */
    private int currentPage = 0;


    private void initComponent() {
        mContact = (Contact)getIntent().getSerializableExtra("mContact");
        boxIndexArray = getIntent().getIntArrayExtra("boxIndexArray");

        btnBack = (ImageView)findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        btnEnter = (Button)findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);
        iv_one = (ImageView)findViewById(R.id.iv_one);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_solution = (TextView)findViewById(R.id.tv_solution);
        // Only page 0 shows this link, since both page 1 layouts hide it.
        tv_solution.setOnClickListener(this);
    }

    private void regFilter() {
        // Only one reply action is needed here, because this step sends a single command.
        IntentFilter intentFilter = new IntentFilter("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, intentFilter);
        }
        // Lets onPause know there is a registration to undo.
        isRegFilter = true;
    }

    /**
     * Restores the page 0 view when going back; on first display page 0 comes from the layout
     * instead, since nothing here calls this method at start.
     */
    private void showStandard(){
        tv_solution.setVisibility(View.VISIBLE);
        iv_one.setImageResource(R.drawable.sirenbox_01);
        tv_content.setText(R.string.siren_box_01);
        btnEnter.setText(R.string.siren_btn1);
    }

    /**
     * Shown for "more than one" (position 1); it uses the same image as page 0 but different text.
     */
    private void showTwo(){
        tv_solution.setVisibility(View.GONE);
        iv_one.setImageResource(R.drawable.sirenbox_01);
        tv_content.setText(R.string.siren_box_03);
        btnEnter.setText(R.string.siren_btn2);
    }

    /**
     * Shown for "only one" (position 0), with its own image and text.
     */
    private void showOne(){
        tv_solution.setVisibility(View.GONE);
        iv_one.setImageResource(R.drawable.sirenbox_02);
        tv_content.setText(R.string.siren_box_02);
        btnEnter.setText(R.string.siren_btn2);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX")) {
                // The dialog is dismissed before the result is checked, so on failure the user
                // stays on page 1 and can press enter again.
                if (dialog_loading != null && dialog_loading.isShowing()){
                    dialog_loading.dismiss();
                    dialog_loading =null;
                }
                if (intent.getIntExtra("result", -1) >= 0) {
                    AddSirenBoxBeepingActivity.start(AddSirenBoxPoweredActivity.this,mContact,boxIndexArray,isSwitchMotion,isSwitchHuman,isSwitchSensor,isSwitchPet,isSwitchRadar);
                }
            }
        }
    };

    public static void start(Context context, Contact contact, int[] boxIndexArray, boolean isSwitchMotion, boolean isSwitchHuman,
            boolean isSwitchSensor, boolean isSwitchPet, boolean isSwitchRadar){
        Intent intent = new Intent(context, AddSirenBoxPoweredActivity.class);
        intent.putExtra("mContact", contact);
        intent.putExtra("boxIndexArray", boxIndexArray);
        intent.putExtra("isSwitchMotion", isSwitchMotion);
        intent.putExtra("isSwitchHuman", isSwitchHuman);
        intent.putExtra("isSwitchSensor", isSwitchSensor);
        intent.putExtra("isSwitchPet", isSwitchPet);
        intent.putExtra("isSwitchRadar", isSwitchRadar);
        context.startActivity(intent);
    }

    /**
     * Fixed value reported to BaseActivity; the naming step returns 112.
     */
    @Override
    public int getActivityInfo_2() {
        return 110;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // On page 1, back only undoes the choice, so the second press on page 0 is the one
                // that finishes the screen.
                if(currentPage == 1){
                    currentPage -= 1;
                    showStandard();
                    return;
                }
                finish();
                break;

            case R.id.btn_enter:
                if(currentPage == 0){
                    final NormalDialog listDialog = new NormalDialog(this);
                    listDialog.setTitle(getString(R.string.siren_box_dialog_title1));
                    listDialog.setListData(strings);
                    listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(position==0){
                                currentPage += 1;
                                showOne();
                            }else if(position==1){
                                currentPage += 1;
                                showTwo();
                            }
                            // The listener is registered on listDialog itself, so it is already
                            // set whenever this runs; it closes the selector after any item,
                            // cancel included.
                            if (listDialog != null) {
                                listDialog.dismiss();
                            }
                        }
                    });
                    listDialog.showSelectorDialog();
                }else{
                    dialog_loading = new NormalDialog(this);
                    dialog_loading.showLoadingDialog2();
                    // Unlike the naming step, this sends slot 0 and an empty name; the reply uses
                    // the same action, so mReceiver picks it up.
                    P2pJni.P2PClientSdkSetOneSirenBox(mContact.contactId, mContact.contactPassword, 0, 8, "", 74841 );
                }
                break;

            case R.id.tv_solution:
                NormalDialog promptDialog = new NormalDialog(this, "Info", getString(R.string.siren_box_dialog_content), "", "");
                // Cancelling this prompt closes the whole step, not just the dialog.
                promptDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
                promptDialog.showPromptDialog();
                break;

        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SirenBoxCacheActivity.addActivity(this);
        setContentView(R.layout.activity_add_siren_box_powered);
        // Built here rather than in the field declaration because getString needs the activity's
        // resources, which are ready only after onCreate has started.
        strings = new String[]{getString(R.string.only_1),getString(R.string.more_than_1),getString(R.string.cancel)};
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
        // Registering in onResume and unregistering in onPause means a reply that arrives while
        // paused does not move the flow forward.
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
