/*
 * Shows and edits an external siren box setup for one camera contact: the list of paired boxes,
 * the buzzer on/off state and level, and five alarm trigger checkboxes. start() packs the device
 * state into intent extras. onResume registers the reply receiver and asks for more settings, and
 * on its first run only it fills the lists and widgets from those extras. User actions send P2P
 * requests. Replies come back as broadcasts that mReceiver applies to the UI. The receiver lives
 * only between onResume and onPause, so a reply that arrives while the screen is paused is not
 * handled.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hikam.R;
import com.landalia.adapter.SirenBoxListAdapter;
import com.landalia.data.Contact;
import com.landalia.utils.SirenBoxCacheActivity;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

import java.util.ArrayList;
import java.util.List;

public class SirenBoxSetActivity extends BaseActivity implements View.OnClickListener {
    private Contact mContact;
    private ImageView buzzer_img, btnBack;
    /**
     * Buzzer state last drawn by updateBuzzer: 0 for off, 1 to 3 for a level. The buzzer_img click
     * reads it to decide which way to toggle.
     */
    private int buzzer_switch;
    /**
     * State to send in the next request. updateBuzzer applies it only after a successful reply, so
     * until then it can differ from buzzer_switch.
     */
    private int cur_modify_buzzer_state;
    private RadioButton radio_one, radio_three, radio_two;
    private Button btnEnter;
    private TextView btnAdd;
    /**
     * Device indices of the listed boxes, kept in step with boxNameList: entry i of both lists
     * belongs to row i. Every add or removal must touch both lists at the same index.
     */
    private List<Integer> indexList = new ArrayList<>();
    private List<String> boxNameList = new ArrayList<>();
    private RecyclerView recycler;
    private SirenBoxListAdapter adapter;
    private ProgressBar progressBar;
    private NormalDialog dialog;
    /**
     * Row whose delete request is still waiting for a reply. It is -1 until the first delete, and
     * the delete reply removes the row at this index.
     */
    private int position = -1;
    private Context mContext;
    private CheckBox checkBoxMotion;
    private CheckBox checkBoxHuman;
    private CheckBox checkBoxSensor;
    private CheckBox checkBoxPet;
    private CheckBox checkBoxRadar;
    /**
     * Trigger flags sent with SetExternalSirenBox: 1 for checked, 0 for unchecked, and -1 when the
     * launching intent carried no value.
     */
    private int isMotion;
    private int isHuman;
    private int isSensor;
    private int isPet;
    private int isRadar;
    /**
     * Whether each trigger type is enabled. After initialisation, checking a box whose switch is
     * false is undone at once.
     */
    private boolean isSwitchMotion;
    private boolean isSwitchHuman;
    private boolean isSwitchSensor;
    private boolean isSwitchPet;
    private boolean isSwitchRadar;
    /**
     * Stays false until updateCheckBox finishes its first pass. The device's own flags can
     * therefore be shown even when a switch is off, and later resumes skip reloading the extras.
     */
    private boolean initCheckBox = false;

    /**
     * Finds the views and wires their listeners. The five checkboxes share one listener that tells
     * them apart by view tag. This must run before onResume, which uses adapter, btnAdd and the
     * checkboxes.
     */
    private void initComponent() {
        buzzer_img = findViewById(R.id.buzzer_img);
        buzzer_img.setOnClickListener(this);

        progressBar = findViewById(R.id.progressBar);
        checkBoxMotion = findViewById(R.id.check0);
        checkBoxHuman = findViewById(R.id.check1);
        checkBoxSensor = findViewById(R.id.check2);
        checkBoxPet = findViewById(R.id.check3);
        checkBoxRadar = findViewById(R.id.check4);

        recycler = findViewById(R.id.recycler);
        btnBack = findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        btnAdd = findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        radio_one = findViewById(R.id.radio_one);
        radio_two = findViewById(R.id.radio_two);
        radio_three = findViewById(R.id.radio_three);
        radio_one.setOnClickListener(this);
        radio_two.setOnClickListener(this);
        radio_three.setOnClickListener(this);
        btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);

        OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener();
        checkBoxMotion.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxHuman.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxSensor.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxPet.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxRadar.setOnCheckedChangeListener(onCheckedChangeListener);

        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(lm);
        // The adapter holds boxNameList itself, so changing that list and calling
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new SirenBoxListAdapter(R.layout.item_siren_box, boxNameList);
        recycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Delete only shows a loading dialog, records the row and sends a request for
                    // the box's device index. The row is removed later, when the
                    // RET_SET_ONE_EXTERNAL_SIREN_BOX reply reports a non-negative result.
                    case R.id.iv_delete:
                        dialog = new NormalDialog(SirenBoxSetActivity.this);
                        dialog.showLoadingDialog2();
                        SirenBoxSetActivity.this.position = position;
                        P2pJni.P2PClientSdkSetOneSirenBox(mContact.contactId, mContact.contactPassword,
                                indexList.get(position), 1, "", 74843);
                        break;
                }
            }
        });

    }

    /**
     * Copies each checkbox's state into its matching int field. When the user checks a box whose
     * switch is off, it shows a toast and unchecks the box again. Example: isSwitchPet is false
     * and the user checks pet, so isPet goes to 1, the toast shows, isPet goes to 0, and
     * setChecked(false) re-enters this method with isChecked false, which sets isPet to 0 once
     * more.
     */
    private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The view tag holds the trigger type index (0 motion .. 4 radar)
            int position = Integer.parseInt(buttonView.getTag().toString());
            switch (position) {
                case 0:
                    if (!isChecked) {
                        isMotion = 0;
                    } else {
                        isMotion = 1;
                        if (!isSwitchMotion && initCheckBox) {
                            T.showShort(mContext, R.string.please_enable_it_first);
                            isMotion = 0;
                            buttonView.setChecked(false);
                        }
                    }
                    break;
                case 1:
                    if (!isChecked) {
                        isHuman = 0;
                    } else {
                        isHuman = 1;
                        if (!isSwitchHuman && initCheckBox) {
                            T.showShort(mContext, R.string.please_enable_it_first);
                            isHuman = 0;
                            buttonView.setChecked(false);
                        }
                    }
                    break;
                case 2:
                    if (!isChecked) {
                        isSensor = 0;
                    } else {
                        isSensor = 1;
                        if (!isSwitchSensor && initCheckBox) {
                            T.showShort(mContext, R.string.please_enable_it_first);
                            isSensor = 0;
                            buttonView.setChecked(false);
                        }
                    }
                    break;
                case 3:
                    if (!isChecked) {
                        isPet = 0;
                    } else {
                        isPet = 1;
                        if (!isSwitchPet && initCheckBox) {
                            T.showShort(mContext, R.string.please_enable_it_first);
                            isPet = 0;
                            buttonView.setChecked(false);
                        }
                    }
                    break;
                case 4:
                    if (!isChecked) {
                        isRadar = 0;
                    } else {
                        isRadar = 1;
                        if (!isSwitchRadar && initCheckBox) {
                            T.showShort(mContext, R.string.please_enable_it_first);
                            isRadar = 0;
                            buttonView.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    private boolean isRegFilter;

    /**
     * Subscribes to the four reply actions. Setting isRegFilter lets onPause unregister exactly
     * once for each registration.
     */
    private void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hikam.pro.RET_SET_BUZZER");
        intentFilter.addAction("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX");
        intentFilter.addAction("com.hikam.pro.RET_SET_EXTERNAL_SIREN_BOX");
        intentFilter.addAction("com.hikam.pro.RET_GET_MORE_SETTINGS");
        registerReceiver(mReceiver, intentFilter);
        isRegFilter = true;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Reply to a buzzer change. A result of 0 applies the pending state; any other value
            // only shows an error toast and leaves the drawn state as it was.
            if (intent.getAction().equals("com.hikam.pro.RET_SET_BUZZER")) {
                int msgId = intent.getIntExtra("result", -1);
                if (msgId == 0) {
                    updateBuzzer(cur_modify_buzzer_state);
                    T.showShort(SirenBoxSetActivity.this, R.string.modify_success);
                } else {
                    T.showShort(SirenBoxSetActivity.this, R.string.operator_error);
                }
            } else if (intent.getAction().equals("com.hikam.pro.RET_SET_ONE_EXTERNAL_SIREN_BOX")) {
                // Closes the loading dialog that the delete click opened.
                if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                }
                int msgType = intent.getIntExtra("result", -1);
                // A non-negative result removes the pending row from both lists at the same index
                // so they stay aligned. The add button shows only once no boxes remain. Example:
                // rows [A, B] with position 1 removes B, size becomes 1, and btnAdd stays hidden.
                if (msgType >= 0) {
                boxNameList.remove(position);
                indexList.remove(position);
                adapter.notifyDataSetChanged();
                if (boxNameList.size() > 0) {
                btnAdd.setVisibility(View.GONE);
                } else {
                btnAdd.setVisibility(View.VISIBLE);
                }
                }
            } else if (intent.getAction().equals("com.hikam.pro.RET_SET_EXTERNAL_SIREN_BOX")) {
                // Reply to the Enter button or the buzzer toggle. The toggle opens no dialog, so
                // the null check covers that path.
                if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                }
                int msgType = intent.getIntExtra("result", -1);
                // Only a non-negative result commits cur_modify_buzzer_state to the screen. On
                // failure the old drawn state stays.
                if (msgType >= 0) {
                updateBuzzer(cur_modify_buzzer_state);
                }
            } else if (intent.getAction().equals("com.hikam.pro.RET_GET_MORE_SETTINGS")) {
                int msgType = intent.getIntExtra("result", -1);
                // On success, the pet checkbox is hidden for two models. For the first model this
                // happens only when args2 equals 5.
                if (msgType == 0) {
                int args1 = intent.getIntExtra("args1", 0);
                int args2 = intent.getIntExtra("args2", 0);
                int args3= intent.getIntExtra("args3", 0);
                if ("IPCG1-E200-Q5".equals(mContact.contactModel) && args2 == 5) {
                checkBoxPet.setVisibility(View.GONE);
                }
                if ("IPCG3-XM530-Q5".equals(mContact.contactModel)) {
                checkBoxPet.setVisibility(View.GONE);
                }
                }
            }
        }
    };


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers this screen in SirenBoxCacheActivity and builds the views before reading the
        // switch flags. The flags are read only here, so they keep their launch values for the
        // life of the screen.
        super.onCreate(savedInstanceState);
        mContext = this;
        SirenBoxCacheActivity.addActivity(this);
        setContentView(R.layout.activity_siren_box_set);
        initComponent();
        isSwitchMotion = getIntent().getBooleanExtra("isSwitchMotion", false);
        isSwitchHuman = getIntent().getBooleanExtra("isSwitchHuman", false);
        isSwitchSensor = getIntent().getBooleanExtra("isSwitchSensor", false);
        isSwitchPet = getIntent().getBooleanExtra("isSwitchPet", false);
        isSwitchRadar = getIntent().getBooleanExtra("isSwitchRadar", false);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Takes this screen back out of the shared cache list so the list holds no destroyed
        // screen.
        if (SirenBoxCacheActivity.activityList.contains(this))
            SirenBoxCacheActivity.activityList.remove(this);
    }

    @Override
    public int getActivityInfo_2() {
        return 113;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // The guard is needed because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered.
        if (isRegFilter) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }

    @Override
    protected final void onResume() {
        // On every resume it re-registers the receiver, reloads the contact and asks again for
        // more settings, whose reply may hide the pet checkbox. The rest runs only until
        // updateCheckBox has set initCheckBox.
        super.onResume();
        regFilter();
        mContact = (Contact) getIntent().getSerializableExtra("mContact");
        P2pJni.P2PClientSdkGetMoreSettings(mContact.contactId, mContact.contactPassword,
                74837);
        if (initCheckBox) {
            return;
        }
        int valuePickerNum = getIntent().getIntExtra("buzzerState", -1);
        String[] settingType = getIntent().getStringArrayExtra("boxNameArray");
        isMotion = getIntent().getIntExtra("isMotion", -1);
        isHuman = getIntent().getIntExtra("isHuman", -1);
        isSensor = getIntent().getIntExtra("isSensor", -1);
        isPet = getIntent().getIntExtra("isPet", -1);
        isRadar = getIntent().getIntExtra("isRadar", -1);
        int[] boxIndexArray = getIntent().getIntArrayExtra("boxIndexArray");
        // Both lists are built from the intent extras on the first resume only, so returning from
        // another screen keeps any deletions made in between.
        boxNameList.clear();
        indexList.clear();
        // Keeps only entries whose index is not zero, pairing each with the name at the same
        // position. Example: indices {3, 0, 5} with names {a, b, c} give names [a, c] and indices
        // [3, 5]. The name array must be at least as long as the index array.
        for (int i = 0; i < boxIndexArray.length; i ++) {
            if (boxIndexArray[i] != 0) {
                boxNameList.add(settingType[i]);
                indexList.add(boxIndexArray[i]);
            }
        }
        // The add button is hidden when at least one box is listed. Otherwise it keeps its layout
        // visibility.
        if (boxNameList.size() > 0) {
            btnAdd.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // The pending state starts at the device's reported state, so pressing Enter without
        // picking a level sends that state back.
        cur_modify_buzzer_state = valuePickerNum;
        updateBuzzer(valuePickerNum);
        // Runs while initCheckBox is still false, so the switch check cannot veto the device's
        // saved flags.
        updateCheckBox();
    }

    /**
     * Only a value of 1 counts as checked. setChecked calls the listener only when the state
     * actually changes, and the listener then rewrites the field as 0 or 1. A field of -1 on a box
     * that is already unchecked therefore stays -1. Setting initCheckBox at the end turns on the
     * switch check for user clicks.
     */
    private void updateCheckBox() {
        if (isMotion == 1) {
            checkBoxMotion.setChecked(true);
        } else {
            checkBoxMotion.setChecked(false);
        }
        if (isHuman == 1) {
            checkBoxHuman.setChecked(true);
        } else {
            checkBoxHuman.setChecked(false);
        }
        if (isPet == 1) {
            checkBoxPet.setChecked(true);
        } else {
            checkBoxPet.setChecked(false);
        }
        if (isSensor == 1) {
            checkBoxSensor.setChecked(true);
        } else {
            checkBoxSensor.setChecked(false);
        }
        if (isRadar == 1) {
            checkBoxRadar.setChecked(true);
        } else {
            checkBoxRadar.setChecked(false);
        }
        initCheckBox = true;
    }

    public static void start(Context context, Contact contact, int[] boxIndexArray, String[] boxNameArray,
                             int buzzerState, int isMotion, int isHuman, int isSensor, int isPet, int isRadar,
                             boolean isSwitchMotion, boolean isSwitchHuman, boolean isSwitchSensor, boolean isSwitchPet,
                             boolean isSwitchRadar) {
        // The extra keys here must match the keys read in onCreate and onResume.
        Intent intent = new Intent(context, SirenBoxSetActivity.class);
        intent.putExtra("mContact", contact);
        intent.putExtra("boxIndexArray", boxIndexArray);
        intent.putExtra("boxNameArray", boxNameArray);
        intent.putExtra("buzzerState", buzzerState);
        intent.putExtra("isMotion", isMotion);
        intent.putExtra("isHuman", isHuman);
        intent.putExtra("isSensor", isSensor);
        intent.putExtra("isPet", isPet);
        intent.putExtra("isRadar", isRadar);
        intent.putExtra("isSwitchMotion", isSwitchMotion);
        intent.putExtra("isSwitchHuman", isSwitchHuman);
        intent.putExtra("isSwitchSensor", isSwitchSensor);
        intent.putExtra("isSwitchPet", isSwitchPet);
        intent.putExtra("isSwitchRadar", isSwitchRadar);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_add:
                // Copies the current device indices into an array so the add screen receives the
                // occupied slots.
                int[] boxAddArray = new int[indexList.size()];
                for (int i = 0; i < indexList.size(); i ++) {
                    boxAddArray[i] = indexList.get(i);
                }
                AddSirenBoxPoweredActivity.start(this, mContact, boxAddArray,
                        isSwitchMotion, isSwitchHuman, isSwitchSensor, isSwitchPet, isSwitchRadar);
                break;
            case R.id.btn_enter:
                // Sends the full setup, the pending buzzer state plus all five trigger flags. The
                // RET_SET_EXTERNAL_SIREN_BOX reply closes the dialog.
                dialog = new NormalDialog(this);
                dialog.showLoadingDialog2();
                P2PHandler.getInstance().SetExternalSirenBox(mContact.contactModel, mContact.contactId, mContact.contactPassword,
                        cur_modify_buzzer_state, isMotion, isHuman, isSensor, isPet, isRadar);
                break;
            // The radio buttons only change the pending level. Nothing is sent until Enter, and
            // the screen updates only after a successful reply.
            case R.id.radio_one:
                cur_modify_buzzer_state = 1;
                break;
            case R.id.radio_two:
                cur_modify_buzzer_state = 2;
                break;
            case R.id.radio_three:
                cur_modify_buzzer_state = 3;
                break;
            case R.id.buzzer_img:
                // Toggles against the drawn state: any level from 1 to 3 requests off, and off
                // requests level 1. The request is sent at once with the current trigger flags and
                // no loading dialog.
                if (buzzer_switch != 0) {
                    cur_modify_buzzer_state = 0;
                } else
                    cur_modify_buzzer_state = 1;

                P2PHandler.getInstance().SetExternalSirenBox(mContact.contactModel, mContact.contactId, mContact.contactPassword,
                        cur_modify_buzzer_state, isMotion, isHuman, isSensor, isPet, isRadar);
                break;
        }
    }

    /**
     * Hides the progress bar and shows the toggle, then draws the given state. Values 1 to 3 draw
     * on and check the matching radio button, and 0 draws off. Any other value, such as the -1
     * used for a missing extra, leaves the toggle unchanged for a model in P2PValue's device model
     * list. For any other model it draws off.
     */
    public void updateBuzzer(int buzzer) {
        progressBar.setVisibility(View.GONE);
        buzzer_img.setVisibility(View.VISIBLE);
        if (buzzer == 1) {
            buzzer_switch = 1;
            buzzer_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            radio_one.setChecked(true);
        } else if (buzzer == 2) {
            buzzer_switch = 2;
            buzzer_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            radio_two.setChecked(true);
        } else if (buzzer == 3) {
            buzzer_switch = 3;
            buzzer_img.setBackgroundResource(R.drawable.ic_checkbox_on);
            radio_three.setChecked(true);
        } else if (buzzer == 0) {
            buzzer_switch = 0;
            buzzer_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        } else {
            if (P2PValue.HikamDeviceModelList.contains(mContact.contactModel))
                return;
            buzzer_switch = 0;
            buzzer_img.setBackgroundResource(R.drawable.ic_checkbox_off);
        }
    }
}
