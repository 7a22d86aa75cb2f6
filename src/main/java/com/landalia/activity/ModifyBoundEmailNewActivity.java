/*
 * Lets the user pick a mail provider or enter custom SMTP settings for a camera's alarm emails,
 * save them to the device over the P2P layer, and send a test mail. Settings arrive through the
 * launch intent and fill the views. The user edits them through bottom-sheet pickers and text
 * fields, then the save path checks them and pushes them to the device. Device replies arrive as
 * broadcasts that close the shared progress dialog and report the outcome. The provider index
 * picks one row across the parallel arrays, and the row after the ten presets means custom
 * settings. A snapshot of the last values the device accepted lets Send Test skip saving again
 * when nothing changed.
 */
package com.landalia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.entity.CmdGrayUpgradeReq;
import com.landalia.entity.CmdGrayUpgradeResp;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.AppUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.BottomSpinnerDialog;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ModifyBoundEmailNewActivity extends BaseActivity implements View.OnClickListener, BottomSpinnerDialog.OnItemClickListener {

    // 依次为 GoogleMail,  Gmail,  Outlook,  Hotmail,  Yahoo,  AOL WEB.DE t-online GMX iCloud
    private static final String[] POPULAR_EMAIL_PROVIDER = {
            "GoogleMail", "Gmail", "Outlook", "Hotmail", "Yahoo",
            "AOL", "WEB.DE", "t-online",
            "GMX", "iCloud", "", ""};

    /**
     * Entries shown in the provider picker; the picked index becomes the position field. Index 10
     * reveals the SMTP fields and index 11 only closes the picker, so reordering this array
     * changes both meanings.
     */
    private static final String[] POPULAR_EMAIL_EXT = {
            "@googlemail.com", "@gmail.com", "@outlook.com/@live.com", "@hotmail.com", "@yahoo.com/@yahoo.de",
            "@aol.com/@aol.de", "@web.de", "@t-online.de", "@gmx.com/.de/.at", "@icloud.com",
            "CUSTOMIZED", "Cancel"};

    /**
     * Server host sent to the device for a preset, looked up by position at save time; the custom
     * and cancel slots are empty because custom uses the typed host.
     */
    private static final String[] DEFAULT_EMAIL_SMTP = {
            "smtp.googlemail.com", "smtp.gmail.com", "smtp.office365.com", "smtp-mail.outlook.com", "smtp.mail.yahoo.com",
            "smtp.aol.com", "smtp.web.de", "securesmtp.t-online.de", "smtp.gmx.net", "smtp.mail.me.com",
            "", ""};

    /**
     * Preset encryption per provider, compared case-insensitively with EMAIL_SSL_TYPE[1] to give
     * ssl_type 1, or 0 otherwise. Only indices 0 to 9 are read, since index 10 takes the custom
     * branch.
     */
    private static final String DEFAULT_EMAIL_SSL_DEV[] = {
            "STARTTLS", "STARTTLS", "STARTTLS",  "STARTTLS", "STARTTLS",
            "STARTTLS", "STARTTLS", "STARTTLS", "STARTTLS", "STARTTLS", ""};

    /**
     * Preset port per provider, parsed with Integer.parseInt at save time; every preset index read
     * here gives 587.
     */
    private static final String DEFAULT_EMAIL_PORT_DEV[] = {"587", "587", "587", "587", "587",
            "587", "587", "587", "587", "587", ""};

    /**
     * SSL picker entries. ssl_type is an index into this array, 0 or 1, and picking index 2 only
     * closes the picker.
     */
    private static final String EMAIL_SSL_TYPE[] = {"NO", "STARTTLS", "Cancel"};


    /**
     * Minimum firmware as major.minor.patch; the click handler packs each part into one number
     * before comparing.
     */
    private static final String FIRMWARE_VERSION_V200A7_NEWEMAIL = "1.1.31";   // V2.0.0-A7 新邮件版本
    private static final String FIRMWARE_VERSION_V200S6_NEWEMAIL = "1.3.27";   // V2.0.0-S6 新邮件版本

    private ImageView ivBack;
    private TextView spinner;
    private LinearLayout llSMTP;
    private TextView tvCurrentEmail;
    private EditText editSMTPIP;
    private TextView tvSMTPMode;
    private EditText editSMPTPort;
    private EditText editEmailAccount;
    private EditText editEmailPassword;
    private Button btnOk, btnSendTest;
    /**
     * Camera whose settings are edited; its id and password go with every P2P call, and its model
     * decides whether the firmware gate applies.
     */
    private Contact mContact;
    Context mContext;
    /**
     * Working values edited on this screen; the _old copies hold what the device last accepted and
     * are compared by Send Test to decide whether a save must come first.
     */
    private String emailAccount, emailPassword, receiver, smtp_ip, emailAccount_old, emailPassword_old, smtp_ip_old;

    /**
     * True while a pending save must be followed by a test mail; the save reply clears it after
     * starting the test.
     */
    private Boolean isSendTest = false;
    private BottomSpinnerDialog spinnerDialog;
    /**
     * Picker contents, filled from the arrays in onCreate before any picker can open.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> sslTypeList = new ArrayList<>();
    /**
     * position is the provider row, with -1 meaning none was given; ssl_type indexes
     * EMAIL_SSL_TYPE; the _old ints belong to the saved snapshot.
     */
    private int position = -1, ssl_type, smtp_port, ssl_type_old, smtp_port_old;
    //0-Choose email provider  1-Select SSL type
    private double dialogType = 0;

    /**
     * Device firmware as dotted text, read only by the firmware gate.
     */
    private String curVersion = "";
    /**
     * Passed unchanged into the upgrade request.
     */
    private int device_subtype = 0;
    /**
     * Upgrade prompt, kept so that a second click does not stack another one while it is showing.
     */
    private NormalDialog grayUpgradeTipDialog = null;

    /**
     * Progress dialog shared by the save and test flows; the replies and the timeout only act on
     * it while it is showing.
     */
    NormalDialog loadDialog;

    private boolean isRegFilter;

    /**
     * Reads the extras packed by start(). Missing extras fall back to ssl_type 1, port -1 and
     * provider row 0. The copies at the end form the first saved snapshot, so pressing Send Test
     * without edits skips the save.
     */
    private void getData() {
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        device_subtype = getIntent().getIntExtra("subtype", 0);
        curVersion = getIntent().getStringExtra("curVersion");
        smtp_ip = getIntent().getStringExtra("smtp_ip");
        ssl_type = getIntent().getIntExtra("ssl_type", 1);
        smtp_port = getIntent().getIntExtra("smtp_port", -1);
        emailAccount = getIntent().getStringExtra("emailAccount");
        emailPassword = getIntent().getStringExtra("emailPassword");
        receiver = getIntent().getStringExtra("receiver");
        position = getIntent().getIntExtra("providerIndex", 0);

        smtp_ip_old = smtp_ip;
        ssl_type_old = ssl_type;
        smtp_port_old = smtp_port;
        emailAccount_old = emailAccount;
        emailPassword_old = emailPassword;
    }

    /**
     * Posts an upgrade request for this camera to the cloud endpoint without waiting. The callback
     * only logs its outcome, so the caller never sees the result and shows its own prompt instead.
     */
    private void http_gray_upgrade_req(String deviceType, int subtype, String id) {
        CmdGrayUpgradeReq msg = new CmdGrayUpgradeReq();
        // The message id is the current time in milliseconds.
        msg.setMessage_id(System.currentTimeMillis());
        msg.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        msg.setService_token("YOUR_SERVICE_TOKEN");
        msg.setMessage_cmd("gray_upgrade_req");
        CmdGrayUpgradeReq.CmdParamBean cmdParamBeans = new CmdGrayUpgradeReq.CmdParamBean();
        cmdParamBeans.setCamera_model(deviceType);
        cmdParamBeans.setCamera_subtype(subtype);
        cmdParamBeans.setCamera_id(id);
        msg.setCmd_param(cmdParamBeans);
        HKHttpClient.getInstance().asyncPost(msg, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("gray_upgrade_req onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 with a body is parsed; any other status, a null body or a read
                // error is just printed.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String strMessage = body.string();
                            if (strMessage != null) {
                                Gson gson = new Gson();
                                CmdGrayUpgradeResp resp = gson.fromJson(strMessage, CmdGrayUpgradeResp.class);
                                if (resp.getResult_code() == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    System.out.println("gray_upgrade_req result_code = " + resp.getResult_code());
                                }
                            }
                        } catch (IOException e) {
                            System.out.println("gray_upgrade_req IOException");
                        }
                    } else {
                        System.out.println("gray_upgrade_req body null");
                    }
                } else {
                    System.out.println("gray_upgrade_req no 200");
                }
            }
        });
    }

    /**
     * Binds views and listeners, then fills them from the position read by getData. A position of
     * -1 selects preset row 1 with STARTTLS and port 587. Row 10 shows the custom SMTP panel with
     * the passed host, mode and port. Any other row shows only the account, password and receiver.
     */
    private void initCompent() {
        ivBack = (ImageView) findViewById(R.id.back_btn);
        spinner = (TextView) findViewById(R.id.spinner);
        llSMTP = (LinearLayout) findViewById(R.id.llSMTP);
        tvCurrentEmail = (TextView) findViewById(R.id.tv_input_email);
        editSMTPIP = (EditText) findViewById(R.id.edit_smtp_ip);
        tvSMTPMode = (TextView) findViewById(R.id.tv_smtp_mode);
        editSMPTPort = (EditText) findViewById(R.id.edit_smtp_port);
        editEmailAccount = (EditText) findViewById(R.id.edit_sender_account);
        editEmailPassword = (EditText) findViewById(R.id.edit_sender_password);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnSendTest = (Button) findViewById(R.id.btn_send_test);
        ivBack.setOnClickListener(this);
        spinner.setOnClickListener(this);
        tvSMTPMode.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnSendTest.setOnClickListener(this);
        // Typing an account mirrors it, trimmed, into the receiver label.
        editEmailAccount.addTextChangedListener(textWatcher);

        if (position == -1) {
            position = 1;
            ssl_type = 1;
            smtp_port = Integer.parseInt(DEFAULT_EMAIL_PORT_DEV[position]);
            tvSMTPMode.setText(EMAIL_SSL_TYPE[1]);
            spinner.setText(POPULAR_EMAIL_EXT[position]);

        } else if (position == 10) {
            // Normalises the passed ssl_type, which must index EMAIL_SSL_TYPE. It becomes 1 only
            // when that entry reads STARTTLS, so 0 stays 0, 1 stays 1 and 2 becomes 0.
            if (EMAIL_SSL_TYPE[1].equalsIgnoreCase(EMAIL_SSL_TYPE[ssl_type])) {
                ssl_type = 1;
            } else {
                ssl_type = 0;
            }
            llSMTP.setVisibility(View.VISIBLE);
            spinner.setText(POPULAR_EMAIL_EXT[10]);
            editSMTPIP.setText(smtp_ip);
            tvSMTPMode.setText(EMAIL_SSL_TYPE[ssl_type]);
            // The port is shown as text, so a missing extra shows -1.
            editSMPTPort.setText(smtp_port + "");
            editEmailAccount.setText(emailAccount);
            editEmailPassword.setText(emailPassword);
            tvCurrentEmail.setText(receiver);
        } else {
            spinner.setText(POPULAR_EMAIL_EXT[position]);
            llSMTP.setVisibility(View.GONE);
            editEmailAccount.setText(emailAccount);
            editEmailPassword.setText(emailPassword);
            tvCurrentEmail.setText(receiver);
        }

    }

    /**
     * Listens for the four device replies handled in mReceiver; it needs mContext, which onCreate
     * sets first, and onDestroy unregisters it.
     */
    private void regFilter() {
        IntentFilter it = new IntentFilter();
        it.addAction("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL");
        it.addAction("com.hikam.pro.RET_SET_ALARM_EMAIL");
        it.addAction("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP");
        it.addAction("com.hikam.pro.RET_SEND_TEST_EMAIL");
        mContext.registerReceiver(mReceiver, it);
        isRegFilter = true;
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            tvCurrentEmail.setText(s.toString().trim());
        }
    };

    @Override
    public int getActivityInfo_2() {
        return 107;
    }


    /**
     * Created with the activity on the main thread; the same instance posts timeOut and removes it
     * when a test reply arrives.
     */
    private Handler handler = new Handler();
    /**
     * Runs when no test-mail reply arrives within the delay, 20 s for a direct test or 10 s after
     * a save. It acts only if the progress dialog is still up: it closes and clears it, then shows
     * a failure dialog. Clearing it makes a late reply show nothing.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadDialog != null) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                            loadDialog = null;
                            final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_success, null);
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.hikamDialog);
                            TextView tvTitle = ((TextView) dialogView.findViewById(R.id.tv_title));
                            tvTitle.setText(R.string.test_failed);
                            TextView tvContent = ((TextView) dialogView.findViewById(R.id.tv_content));
                            tvContent.setText(R.string.test_timeout);
                            final AlertDialog dialog = alertDialog.create();
                            dialog.setCancelable(false);
                            dialog.show();
                            dialog.setContentView(dialogView);
                            ((Button) dialogView.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            });

        }
    };

    /**
     * Handles device replies by action. Each branch closes the progress dialog when its flow ends
     * and turns the integer extra into a toast or dialog. On success a branch may hide the
     * keyboard or finish the screen.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            InputMethodManager imm;
            if (intent.getAction().equals("com.hikam.pro.RET_SET_ALARM_EMAIL")) {
                int result = intent.getIntExtra("result", -1);
                // A result of 15 is reported as a bad email format before the bit test below is
                // applied.
                if (result == 15) {
                    if (loadDialog != null) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                    T.showShort(mContext, R.string.email_format_error);
                    return;
                }
                // Only the lowest bit decides the outcome: 4 gives 0 and counts as saved, while 3
                // gives 1 and so does a missing extra (-1), both failures.
                result = (byte) (result & 0x01);
                if (result == 0) {
                    // The device accepted these values, so they become the snapshot that Send Test
                    // compares against.
                    emailAccount_old = emailAccount;
                    emailPassword_old = emailPassword;
                    smtp_ip_old = smtp_ip;
                    ssl_type_old = ssl_type;
                    smtp_port_old = smtp_port;

                    // A save started by Send Test goes on to the test mail; the progress dialog
                    // stays open until the test reply or the 10 s timeout closes it.
                    if (isSendTest) {
                        handler.postDelayed(timeOut, 10000);
                        P2pJni.P2PSettingSendTestEmail(mContact.contactId, mContact.contactPassword, 7777);
                        isSendTest = false;
                    } else {
                        if (loadDialog != null) {
                            if (loadDialog.isShowing()) {
                                loadDialog.dismiss();
                                loadDialog = null;
                            }
                        }
                        T.showShort(mContext, R.string.modify_success);
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                } else {
                    if (loadDialog != null) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                    T.showShort(mContext, R.string.net_error_operator_fault);
                }
            } else if (intent.getAction().equals("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL")) {
                // Acknowledgement of the set request. 9999 broadcasts CONTROL_SETTING_PWD_ERROR
                // and closes this screen, 9998 shows an operator-fault toast, and other values
                // only close the progress dialog.
                int result = intent.getIntExtra("result", -1);
                if (loadDialog != null) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
                if (result == 9999) {
                    Intent it = AppUtils.newIntent("com.hikam.pro.CONTROL_SETTING_PWD_ERROR");
                    mContext.sendBroadcast(it);
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    finish();
                } else if (result == 9998) {
                    T.showShort(mContext, R.string.net_error_operator_fault);
                }
            } else if (intent.getAction().equals("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP")) {
                int result = intent.getIntExtra("result", -1);
                if (loadDialog != null) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
                if (result == 15) {
                    T.showShort(mContext, R.string.email_format_error);
                    return;
                }
                // Same lowest-bit rule as the set reply, but here success also closes the screen.
                result = (byte) (result & 0x01);
                if (result == 0) {
                    T.showShort(mContext, R.string.modify_success);
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    finish();
                } else {
                    T.showShort(mContext, R.string.net_error_operator_fault);
                }
            } else if (intent.getAction().equals("com.hikam.pro.RET_SEND_TEST_EMAIL")) {
                // Cancels the pending timeout first so it cannot also report a failure for this
                // test.
                handler.removeCallbacks(timeOut);
                int result = intent.getIntExtra("result", -1);
                int error = intent.getIntExtra("error_code", -1);
                // The result dialog appears only while the progress dialog is up, so a reply that
                // arrives after the timeout has closed it shows nothing.
                if (loadDialog != null) {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        loadDialog = null;
                        final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_success, null);
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.hikamDialog);
                        TextView tvTitle = ((TextView) dialogView.findViewById(R.id.tv_title));
                        tvTitle.setText("Test result");
                        TextView tvContent = ((TextView) dialogView.findViewById(R.id.tv_content));

                        // 9997 means success; any other result maps error_code to a message, and
                        // unknown codes, including -1 from a missing extra, fall to the default
                        // text.
                        if (result == 9997) {
                            tvTitle.setText(R.string.test_ok);
                            tvContent.setText(R.string.test_successfully);
                        } else {
                            tvTitle.setText(R.string.test_failed);
                            switch (error) {
                                case 1:
                                    tvContent.setText(R.string.test_authentication_failed);
                                    break;
                                case 2:
                                    tvContent.setText("Permissions fail");
                                    break;
                                case 3:
                                    tvContent.setText(R.string.test_server_rejected);
                                    break;
                                case 4:
                                    tvContent.setText("ACCESS DENIED");
                                    break;
                                case 5:
                                    tvContent.setText("Invalid state");
                                    break;
                                case 6:
                                    tvContent.setText(R.string.test_port_not_zero);
                                    break;
                                case 7:
                                    tvContent.setText("SSL fail");
                                    break;
                                case 8:
                                    tvContent.setText(R.string.test_authentication_failed);
                                    break;
                                case 9:
                                case 10:
                                    tvContent.setText(R.string.test_server_rejected);
                                    break;
                                default:
                                    tvContent.setText(R.string.test_know_error);
                            }
                        }

                        final AlertDialog dialog = alertDialog.create();
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.setContentView(dialogView);
                        ((Button) dialogView.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.spinner:
                // Must be set before showing, so the choice is read against the provider list and
                // not the SSL list.
                dialogType = 0;
                if (spinnerDialog == null) {
                    spinnerDialog = new BottomSpinnerDialog();
                }
                bundle.putStringArrayList("list", list);
                spinnerDialog.setArguments(bundle);
                spinnerDialog.show(getSupportFragmentManager(), "");
                spinnerDialog.setOnItemClickListener(this);
                break;
            case R.id.tv_smtp_mode:
                dialogType = 1;
                if (spinnerDialog == null) {
                    spinnerDialog = new BottomSpinnerDialog();
                }
                bundle.putStringArrayList("list", sslTypeList);
                spinnerDialog.setArguments(bundle);
                spinnerDialog.show(getSupportFragmentManager(), "");
                spinnerDialog.setOnItemClickListener(this);
                break;
            case R.id.btn_ok:
                // Firmware gate for two camera models. Versions are packed as
                // major*10000+minor*100+patch, so 1.2.40 gives 10240, which is below the 10327 of
                // 1.3.27 and stops the save. This packing orders correctly only while minor and
                // patch stay below 100. A current version without exactly three parts skips the
                // gate.
                if (("IPCG3-P130E-Q3".equals(mContact.contactModel)) || ("IPCG3-P130E-Q5".equals(mContact.contactModel))) {
                    String[] currFirmwareArr = curVersion.split("\\.");
                    String[] newFirmwareArr = null;

                    if ("IPCG3-P130E-Q3".equals(mContact.contactModel)) {
                        newFirmwareArr = FIRMWARE_VERSION_V200S6_NEWEMAIL.split("\\.");
                    }

                    if ("IPCG3-P130E-Q5".equals(mContact.contactModel)) {
                        newFirmwareArr = FIRMWARE_VERSION_V200A7_NEWEMAIL.split("\\.");
                    }

                    if ((currFirmwareArr.length == 3) && (newFirmwareArr.length == 3)) {
                        long currFirmwareValue = Integer.parseInt(currFirmwareArr[0]) * 10000 + Integer.parseInt(currFirmwareArr[1]) * 100 + Integer.parseInt(currFirmwareArr[2]) * 1;
                        long newFirmwareValue = Integer.parseInt(newFirmwareArr[0]) * 10000 + Integer.parseInt(newFirmwareArr[1]) * 100 + Integer.parseInt(newFirmwareArr[2]) * 1;

                        if (currFirmwareValue < newFirmwareValue) {
                            // Requests the upgrade and shows the tip once; returning here means
                            // nothing is sent to the camera.
                            http_gray_upgrade_req(mContact.contactModel, device_subtype, Utils.showShortDevID(mContact.contactId));

                            if (grayUpgradeTipDialog == null || !grayUpgradeTipDialog.isShowing()) {
                                grayUpgradeTipDialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.prompt), mContext.getResources().getString(R.string.camera_gray_upgrade_req_tips), null, null);
                                grayUpgradeTipDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
                                    @Override
                                    public void onClick() {
                                        grayUpgradeTipDialog.dismiss();
                                        grayUpgradeTipDialog = null;
                                    }
                                });
                                grayUpgradeTipDialog.showPromptDialog();
                            }

                            return;
                        }
                    }
                }

                // Created once and reused; it stays up until a reply, the timeout or a failed
                // check closes it.
                if (loadDialog == null) {
                    loadDialog = new NormalDialog(this, getResources().getString(R.string.verification), "", "", "");
                    loadDialog.setStyle(2);
                }
                loadDialog.showDialog();

                emailAccount = AppUtils.getTrimmedText(editEmailAccount);
                emailPassword = AppUtils.getTrimmedText(editEmailPassword);
                // Custom row: host and port come from the fields, an empty port becomes 0, and
                // ssl_type is whatever the SSL picker last set.
                if (position == 10) {
                    smtp_ip = AppUtils.getTrimmedText(editSMTPIP);
                    String port = AppUtils.getTrimmedText(editSMPTPort);
                    if (port.equals("")) {
                        smtp_port = 0;
                    } else {
                        smtp_port = Integer.parseInt(port);
                    }

                    // Hosts longer than 31 characters are rejected before anything is sent.
                    if (smtp_ip.length() > 31) {
                        T.showShort(this, "SMTP server too long");
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        return;
                    }
                } else {
                    // Preset row: host, port and SSL come from the arrays at this index and
                    // overwrite anything left in the custom fields.
                    smtp_ip = DEFAULT_EMAIL_SMTP[position];
                    smtp_port = Integer.parseInt(DEFAULT_EMAIL_PORT_DEV[position]);
                    if (EMAIL_SSL_TYPE[1].equalsIgnoreCase(DEFAULT_EMAIL_SSL_DEV[position])) {
                        ssl_type = 1;
                    } else {
                        ssl_type = 0;
                    }
                }

                // Sends the settings; the outcome arrives later through the RET_SET_ALARM_EMAIL
                // broadcast.
                sava();
                break;

            case R.id.btn_send_test:
                if (("IPCG3-P130E-Q3".equals(mContact.contactModel)) || ("IPCG3-P130E-Q5".equals(mContact.contactModel))) {
                    String[] currFirmwareArr = curVersion.split("\\.");
                    String[] newFirmwareArr = null;

                    if ("IPCG3-P130E-Q3".equals(mContact.contactModel)) {
                        newFirmwareArr = FIRMWARE_VERSION_V200S6_NEWEMAIL.split("\\.");
                    }

                    if ("IPCG3-P130E-Q5".equals(mContact.contactModel)) {
                        newFirmwareArr = FIRMWARE_VERSION_V200A7_NEWEMAIL.split("\\.");
                    }

                    if ((currFirmwareArr.length == 3) && (newFirmwareArr.length == 3)) {
                        long currFirmwareValue = Integer.parseInt(currFirmwareArr[0]) * 10000 + Integer.parseInt(currFirmwareArr[1]) * 100 + Integer.parseInt(currFirmwareArr[2]) * 1;
                        long newFirmwareValue = Integer.parseInt(newFirmwareArr[0]) * 10000 + Integer.parseInt(newFirmwareArr[1]) * 100 + Integer.parseInt(newFirmwareArr[2]) * 1;

                        if (currFirmwareValue < newFirmwareValue) {
                            http_gray_upgrade_req(mContact.contactModel, device_subtype, Utils.showShortDevID(mContact.contactId));

                            if (grayUpgradeTipDialog == null || !grayUpgradeTipDialog.isShowing()) {
                                grayUpgradeTipDialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.prompt), mContext.getResources().getString(R.string.camera_gray_upgrade_req_tips), null, null);
                                grayUpgradeTipDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
                                    @Override
                                    public void onClick() {
                                        grayUpgradeTipDialog.dismiss();
                                        grayUpgradeTipDialog = null;
                                    }
                                });
                                grayUpgradeTipDialog.showPromptDialog();
                            }

                            return;
                        }
                    }
                }

                if (loadDialog == null) {
                    loadDialog = new NormalDialog(this, getResources().getString(R.string.verification), "", "", "");
                    loadDialog.setStyle(2);
                }
                loadDialog.showDialog();

                emailAccount = AppUtils.getTrimmedText(editEmailAccount);
                emailPassword = AppUtils.getTrimmedText(editEmailPassword);
                // Gathers values the same way as OK, then compares all five with the saved
                // snapshot; any difference sets isSendTest so the values are saved before the
                // test.
                if (position == 10) {
                    smtp_ip = AppUtils.getTrimmedText(editSMTPIP);
                    String port = AppUtils.getTrimmedText(editSMPTPort);
                    if (port.equals("")) {
                        smtp_port = 0;
                    } else {
                        smtp_port = Integer.parseInt(port);
                    }

                    if (smtp_ip.equals(smtp_ip_old) && smtp_port == smtp_port_old && ssl_type == ssl_type_old &&
                            emailAccount.equals(emailAccount_old) && emailPassword.equals(emailPassword_old)) {
                        isSendTest = false;
                    } else {
                        isSendTest = true;
                    }
                } else {
                    smtp_ip = DEFAULT_EMAIL_SMTP[position];
                    smtp_port = Integer.parseInt(DEFAULT_EMAIL_PORT_DEV[position]);
                    if (EMAIL_SSL_TYPE[1].equalsIgnoreCase(DEFAULT_EMAIL_SSL_DEV[position])) {
                        ssl_type = 1;
                    } else {
                        ssl_type = 0;
                    }

                    if (smtp_ip.equals(smtp_ip_old) && smtp_port == smtp_port_old && ssl_type == ssl_type_old &&
                            emailAccount.equals(emailAccount_old) && emailPassword.equals(emailPassword_old)) {
                        isSendTest = false;
                    } else {
                        isSendTest = true;
                    }
                }

                // Changed values go through sava, and the save reply then sends the test with a 10
                // s timeout; unchanged values are tested at once with a 20 s timeout.
                if (isSendTest) {
                    sava();
                } else {
                    handler.postDelayed(timeOut, 20000);
                    P2pJni.P2PSettingSendTestEmail(mContact.contactId, mContact.contactPassword, 7777);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Checks the current values and pushes them to the device. An empty account skips the format
     * check and the 5 to 31 length check, and the password may be at most 32 characters. Each
     * rejection closes the progress dialog, shows a toast and sends nothing.
     */
    private void sava() {
        if (!emailAccount.isEmpty()) {
            if (!Utils.checkEmail(emailAccount)) {
                T.showShort(this, R.string.email_format_error);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                return;
            }

            if (emailAccount.length() > 31 || emailAccount.length() < 5) {
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                T.showShort(this, R.string.email_too_long);
                return;
            }
        }

        if (emailPassword.length() > 32) {
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
            T.showShort(this, "Email password too long");
            return;
        }

        // The provider row is sent one-based as text, so custom row 10 becomes "11". The account
        // fills two argument slots, and ssl_type is narrowed to a byte.
        P2PHandler.getInstance().setAlarmEmailWithSmtpV2(mContact.contactModel, mContact.contactName,
                String.valueOf(position + 1), mContact.contactId, mContact.contactPassword,
                (byte) 0, emailAccount, "", "", smtp_port,
                smtp_ip, emailAccount, emailPassword,
                "", "", (byte) ssl_type, (byte) 0, 0);

    }

    /**
     * Launches the screen with the current settings as extras under the keys getData reads;
     * position is sent under providerIndex.
     */
    public static void start(Context context, Contact contact, int subtype, String curVersion, String smtp_ip, int ssl_type,
                             int smtp_port, String emailAccount, String emailPassword, String receiver, int position) {
        Intent it = new Intent(context, ModifyBoundEmailNewActivity.class);
        it.putExtra("contact", contact);
        it.putExtra("subtype", subtype);
        it.putExtra("curVersion", curVersion);
        it.putExtra("smtp_ip", smtp_ip);
        it.putExtra("ssl_type", ssl_type);
        it.putExtra("smtp_port", smtp_port);
        it.putExtra("emailAccount", emailAccount);
        it.putExtra("emailPassword", emailPassword);
        it.putExtra("receiver", receiver);
        it.putExtra("providerIndex", position);
        context.startActivity(it);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bound_email_new);
        mContext = this;

        list.addAll(Arrays.asList(POPULAR_EMAIL_EXT));
        sslTypeList.addAll(Arrays.asList(EMAIL_SSL_TYPE));

        getData();
        initCompent();
        regFilter();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void onItemClickListener(String s, int position) {
        if (dialogType == 0) {
            if (position == 11) {
                spinnerDialog.dismiss();
                return;
            }
            spinner.setText(s);
            this.position = position;
            if (position != 10) {
                llSMTP.setVisibility(View.GONE);
            } else {
                ssl_type = 1;
                tvSMTPMode.setText(EMAIL_SSL_TYPE[1]);
                llSMTP.setVisibility(View.VISIBLE);
            }
        } else {
            if (position == 2) {
                spinnerDialog.dismiss();
                return;
            }

            if (EMAIL_SSL_TYPE[1].equalsIgnoreCase(EMAIL_SSL_TYPE[position])) {
                ssl_type = 1;
            } else {
                ssl_type = 0;
            }
            tvSMTPMode.setText(sslTypeList.get(position));
        }
        spinnerDialog.dismiss();
    }
}
