/*
 * Lets the user set the SMTP server, port, SSL mode, login and up to three alarm recipient
 * addresses for a device's alarm e-mail, and sends them to the device. Extras from the starting
 * intent fill the fields, and the five parallel provider tables supply per-provider defaults.
 * Choosing a provider in the spinner rewrites the server, port and SSL fields through
 * setPopularProviderItem. Save checks the input, shows a loading dialog and sends everything
 * through P2PHandler. mReceiver then takes the device's reply broadcast, dismisses the dialog and
 * either closes the screen or shows an error.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

public class ModifyBoundEmail2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent but not used anywhere else in this class.
     */
    private String curVersion;    ///设备软件版本
    /**
     * Guards onDestroy so it only unregisters mReceiver after regFilter has registered it;
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean isRegFilter = false;
    Contact contact;
    ImageView backButton;
    TextView saveButton;
    Spinner providerSpinner;
    Spinner sslTypeSpinner;
    private ArrayAdapter<String> provider_adapter;
    private ArrayAdapter<String> ssl_type_adapter;
    private List<String> provider_data_list;
    private List<String> ssl_type_data_list;
    TextView smtpServerLabel;
    TextView sslTypeLabel;
    TextView smtpPortLabel;
    EditText smtpServerInput;
    EditText smtpPortInput;
    EditText accountInput;
    EditText passwordInput;
    EditText addr1Input;
    EditText addr2Input;
    EditText addr3Input;
    private Button btnSendTest;
    String smtpServer;
    String emailAccount;
    String emailPassword;
    String emailAddr1;
    String emailAddr2;
    String emailAddr3;
    RelativeLayout smtpServerLayout;
    RelativeLayout sslTypeLayout;
    RelativeLayout smtpPortLayout;
    /**
     * Index into EMAIL_SSL_TYPE (0 NONE, 1 SSL, 2 TLS): it is used as the SSL spinner position and
     * sent to the device as a byte.
     */
    int sslType;
    /**
     * 0 means no port: the port field is shown empty for 0, and an empty field is saved as 0.
     */
    int smtpPort;

    private boolean isSurportSMTP;

    /**
     * Created lazily on the first save; the receiver sets it to null after dismissing it, so the
     * next save builds a fresh dialog.
     */
    NormalDialog loadingDialog;
    ModifyBoundEmail2Activity thisActivity;


    @Override
    public int getActivityInfo_2() {
        return 18;
    }

    /**
     * Display names for the provider spinner; the next four tables are indexed by the same
     * position. Each has 11 rows, and the last row is the manual entry whose default strings are
     * all empty.
     */
    private static final String POPULAR_EMAIL_PROVIDER[] = {
        "GoogleMail",
        "Gmail",
        "Outlook",
        "Hotmail",
        "Yahoo",
        "AOL",
        "WEB.DE",
        "t-online",
        "GMX",
        "iCloud",
        "Other"
    };

    /**
     * Domain suffix that is put into the account field when its provider is chosen.
     */
    private static final String POPULAR_EMAIL_EXT[] = {
        "@googlemail.com",
        "@gmail.com",
        "@outlook.com",
        "@hotmail.com",
        "@yahoo.com",
        "@aol.com",
        "@web.de",
        "@t-online.de",
        "@gmx.com",
        "@icloud.com",
        ""
    };

    private static final String DEFAULT_EMAIL_SMTP[] = {
        "smtp.googlemail.com",
        "smtp.gmail.com",
        "smtp.office365.com",
        "smtp-mail.outlook.com",
        "smtp.mail.yahoo.com",
        "smtp.aol.com",
        "smtp.web.de",
        "securesmtp.t-online.de",
        "smtp.gmx.net",
        "smtp.mail.me.com",
        ""
    };

    /**
     * Default SSL mode per provider; it only ever holds "SSL", "TLS" or "" and is matched against
     * EMAIL_SSL_TYPE by text.
     */
    private static final String DEFAULT_EMAIL_SSL_DEV[] = {
        "SSL",
        "SSL",
        "TLS",
        "TLS",
        "TLS",
        "SSL",
        "TLS",
        "SSL",
        "TLS",
        "TLS",
        ""
    };

    /**
     * Default port per provider, held as text; the empty last entry is read as port 0 wherever it
     * is parsed.
     */
    private static final String DEFAULT_EMAIL_PORT_DEV[] = {
        "465",
        "465",
        "587",
        "587",
        "587",
        "587",
        "587",
        "465",
        "587",
        "587",
        ""
    };

    /**
     * Spinner order defines the numeric sslType sent to the device: position 0 is NONE, 1 is SSL,
     * 2 is TLS.
     */
    private static final String EMAIL_SSL_TYPE[] = {
        "NONE",
        "SSL",
        "TLS"
    };

    /**
     * Overwrites the server, port, SSL and account fields with the defaults of provider row
     * selected, then shows the manual SMTP fields only for the last row. Example: choosing the
     * last row clears the server, port and account, and sets SSL to TLS, because its "" SSL entry
     * falls through to the else branch.
     */
    private void setPopularProviderItem(int selected)
    {
        smtpServerInput.setText(DEFAULT_EMAIL_SMTP[selected]);
        smtpPortInput.setText(DEFAULT_EMAIL_PORT_DEV[selected]);

        if ("NONE".equals(DEFAULT_EMAIL_SSL_DEV[selected]))
            sslTypeSpinner.setSelection(0);
        else if ("SSL".equals(DEFAULT_EMAIL_SSL_DEV[selected]))
            sslTypeSpinner.setSelection(1);
        else
            sslTypeSpinner.setSelection(2);

        accountInput.setFocusable(true); //设置输入框可聚集
        accountInput.setText(POPULAR_EMAIL_EXT[selected]);

        // Only the manual-entry row lets the user see and edit server, SSL and port; for every
        // other row they stay hidden and keep the provider defaults.
        if (selected == (POPULAR_EMAIL_PROVIDER.length - 1))
        {
            smtpServerLabel.setVisibility(View.VISIBLE);
            sslTypeLabel.setVisibility(View.VISIBLE);
            smtpPortLabel.setVisibility(View.VISIBLE);
            smtpServerLayout.setVisibility(View.VISIBLE);
            sslTypeLayout.setVisibility(View.VISIBLE);
            smtpPortLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            smtpServerLabel.setVisibility(View.GONE);
            sslTypeLabel.setVisibility(View.GONE);
            smtpPortLabel.setVisibility(View.GONE);
            smtpServerLayout.setVisibility(View.GONE);
            sslTypeLayout.setVisibility(View.GONE);
            smtpPortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, fills both spinners, pre-fills the form from the values onCreate read, and
     * tries to recognise the stored settings as one of the known providers. The provider listener
     * is attached last, so the programmatic selections above do not call setPopularProviderItem
     * synchronously.
     */
    public void initCompent()
    {
        backButton = (ImageView)findViewById(R.id.back_btn);
        saveButton = (TextView)findViewById(R.id.save);

        providerSpinner = (Spinner) findViewById(R.id.spinner_email_provider);
        sslTypeSpinner = (Spinner) findViewById(R.id.spinner_ssl_type);
        ssl_type_data_list = new ArrayList<String>();
        for (int i=0; i<EMAIL_SSL_TYPE.length; i++)
            ssl_type_data_list.add(EMAIL_SSL_TYPE[i]);
        ssl_type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ssl_type_data_list);
        ssl_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sslTypeSpinner.setAdapter(ssl_type_adapter);

        provider_data_list = new ArrayList<String>();
        for (int i=0; i<POPULAR_EMAIL_PROVIDER.length; i++)
            provider_data_list.add(POPULAR_EMAIL_PROVIDER[i]);
        provider_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, provider_data_list);
        provider_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerSpinner.setAdapter(provider_adapter);
        // Starts on the manual-entry row; it stays selected unless the loop below finds a provider
        // whose defaults match the stored settings.
        providerSpinner.setSelection(POPULAR_EMAIL_PROVIDER.length - 1, true);

        smtpServerLabel = (TextView) findViewById(R.id.tv_smtp_server);
        sslTypeLabel = (TextView) findViewById(R.id.tv_ssl_type);
        smtpPortLabel = (TextView) findViewById(R.id.tv_smtp_port);
        smtpServerLayout = (RelativeLayout) findViewById(R.id.layout_smtp_server);
        sslTypeLayout = (RelativeLayout) findViewById(R.id.layout_ssl_type);
        smtpPortLayout = (RelativeLayout) findViewById(R.id.layout_smtp_port);
        smtpServerInput = (EditText) findViewById(R.id.et_smtp_server);
        smtpPortInput = (EditText) findViewById(R.id.et_smtp_port);
        accountInput = (EditText) findViewById(R.id.et_email_account);
        passwordInput = (EditText) findViewById(R.id.et_email_password);
        addr1Input = (EditText) findViewById(R.id.et_email_addr1);
        addr2Input = (EditText) findViewById(R.id.et_email_addr2);
        addr3Input = (EditText) findViewById(R.id.et_email_addr3);

        btnSendTest = (Button) findViewById(R.id.btn_send);
        btnSendTest.setOnClickListener(this);

        addr1Input.setText(emailAddr1);
        addr2Input.setText(emailAddr2);
        addr3Input.setText(emailAddr3);
        smtpServerInput.setText(smtpServer);
        accountInput.setText(emailAccount);
        passwordInput.setText(emailPassword);
        sslTypeSpinner.setSelection(sslType);
        if (smtpPort == 0)
            smtpPortInput.setText("");
        else
            smtpPortInput.setText("" + smtpPort);

        // A provider row matches only if the server matches (ignoring case), the port matches and
        // the SSL name matches. Example: stored port 587 with sslType 2 ("TLS") matches a row
        // whose server equals the stored one and whose defaults are "587" and "TLS". The first
        // matching row wins.
        for (int i=0; i<POPULAR_EMAIL_PROVIDER.length; i++)
        {
            if (DEFAULT_EMAIL_SMTP[i].equalsIgnoreCase(smtpServer))
            {
                // an empty default port stands for port 0
                int defaultPort = DEFAULT_EMAIL_PORT_DEV[i].isEmpty() ? 0 : Integer.parseInt(DEFAULT_EMAIL_PORT_DEV[i]);
                if ((smtpPort == defaultPort) && (EMAIL_SSL_TYPE[sslType].equals(DEFAULT_EMAIL_SSL_DEV[i])))
                {
                    providerSpinner.setSelection(i, true);
                    if (i == (POPULAR_EMAIL_PROVIDER.length - 1))
                    {
                        smtpServerLabel.setVisibility(View.VISIBLE);
                        sslTypeLabel.setVisibility(View.VISIBLE);
                        smtpPortLabel.setVisibility(View.VISIBLE);
                        smtpServerLayout.setVisibility(View.VISIBLE);
                        sslTypeLayout.setVisibility(View.VISIBLE);
                        smtpPortLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        smtpServerLabel.setVisibility(View.GONE);
                        sslTypeLabel.setVisibility(View.GONE);
                        smtpPortLabel.setVisibility(View.GONE);
                        smtpServerLayout.setVisibility(View.GONE);
                        sslTypeLayout.setVisibility(View.GONE);
                        smtpPortLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        providerSpinner.setOnItemSelectedListener(new spinnerSelectedListenner());
    }

    /**
     * Back hides the keyboard and closes; Save validates the form and sends it; the test button
     * asks the device to send a test e-mail.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.back_btn:
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null)
            {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            finish();
            break;
        // Each failed check shows a toast and breaks out of the switch, so nothing is sent and the
        // dialog is not shown.
        case R.id.save:
            {
                smtpServer = smtpServerInput.getText().toString();
                String portText = smtpPortInput.getText().toString();
                // an empty port field stands for port 0
                smtpPort = portText.isEmpty() ? 0 : Integer.parseInt(portText);
                emailAccount = accountInput.getText().toString();
                emailPassword = passwordInput.getText().toString();
                emailAddr1 = addr1Input.getText().toString();
                emailAddr2 = addr2Input.getText().toString();
                emailAddr3 = addr3Input.getText().toString();
                // For an ArrayAdapter the item id equals the position, so this yields 0, 1 or 2 in
                // EMAIL_SSL_TYPE order.
                sslType = (int) sslTypeSpinner.getSelectedItemId();
                if (smtpServer.length() > 31) {
                    T.showShort(this, "SMTP server too long");
                    break;
                }
                // An empty account skips the format and length checks and is sent as an empty
                // string; the same rule applies to the three recipient addresses below.
                if (!emailAccount.isEmpty())
                {
                    if (!Utils.checkEmail(emailAccount)) {
                        T.showShort(this, R.string.email_format_error); // 邮箱格式不正确
                        break;
                    }
                    if (emailAccount.length() > 31 || emailAccount.length() < 5){   //邮箱长度必须介于5到31个字符
                        T.showShort(this, R.string.email_too_long); // 邮箱长度不正确
                        break;
                    }
                }
                if (emailPassword.length() > 32) {
                    T.showShort(this, "Email password too long");
                    break;
                }
                if (!emailAddr1.isEmpty())
                {
                    if (!Utils.checkEmail(emailAddr1)) {
                        T.showShort(this, R.string.email_format_error); // 邮箱格式不正确
                        break;
                    }
                    if (emailAddr1.length() > 31 || emailAddr1.length() < 5){   //邮箱长度必须介于5到31个字符
                        T.showShort(this, R.string.email_too_long); // 邮箱长度不正确
                        break;
                    }
                }
                if (!emailAddr2.isEmpty())
                {
                    if (!Utils.checkEmail(emailAddr2)) {
                        T.showShort(this, R.string.email_format_error); // 邮箱格式不正确
                        break;
                    }
                    if (emailAddr2.length() > 31 || emailAddr2.length() < 5){   //邮箱长度必须介于5到31个字符
                        T.showShort(this, R.string.email_too_long); // 邮箱长度不正确
                        break;
                    }
                }
                if (!emailAddr3.isEmpty())
                {
                    if (!Utils.checkEmail(emailAddr3)) {
                        T.showShort(this, R.string.email_format_error); // 邮箱格式不正确
                        break;
                    }
                    if (emailAddr3.length() > 31 || emailAddr3.length() < 5){   //邮箱长度必须介于5到31个字符
                        T.showShort(this, R.string.email_too_long); // 邮箱长度不正确
                        break;
                    }
                }

                if (null==loadingDialog) {
                    loadingDialog = new NormalDialog(this, getResources().getString(R.string.verification), "", "", "");
                    loadingDialog.setStyle(2);
                }
                // The dialog stays up until mReceiver gets a set, get or ack reply for the alarm
                // e-mail.
                loadingDialog.showDialog();

                // Sends recipients, port, server, login and SSL index in one request, using the
                // contact's id and password to authenticate; the device's answer comes back as one
                // of the broadcasts registered in regFilter.
                P2PHandler.getInstance().setAlarmEmailWithSmtpV2(contact.contactModel, contact.contactName, "",
                    contact.contactId,
                    contact.contactPassword,
                    (byte)0,
                    emailAddr1,
                    emailAddr2,
                    emailAddr3,
                    smtpPort,
                    smtpServer,
                    emailAccount,
                    emailPassword,
                    "",
                    "",
                    (byte)sslType,
                    (byte)0,
                    0);
            }
            break;
        case R.id.btn_send:
            // Uses only the stored contact credentials, not the form fields, so unsaved edits are
            // not part of this request; the reply arrives as RET_SEND_TEST_EMAIL.
            P2pJni.P2PSettingSendTestEmail(contact.contactId, contact.contactPassword, 7777);
            break;
        }
    }

    /**
     * Applies the defaults of the chosen provider each time the user picks a row, which replaces
     * whatever the user had typed in those fields.
     */
    private class spinnerSelectedListenner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            setPopularProviderItem(position);
        }


        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }



    /**
     * Extras must be read before initCompent, because it pre-fills the views from these fields; a
     * missing string extra leaves the field null, and missing int extras default to 0.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_npc_bound_email2);
        contact = (Contact)getIntent().getSerializableExtra("contact");
        smtpServer = getIntent().getStringExtra("smtp_server");
        emailAccount = getIntent().getStringExtra("email_account");
        emailPassword = getIntent().getStringExtra("email_password");
        sslType = getIntent().getIntExtra("ssl_type", 0);
        smtpPort = getIntent().getIntExtra("smtp_port", 0);
        emailAddr1 =  getIntent().getStringExtra("email_addr1");
        emailAddr2 =  getIntent().getStringExtra("email_addr2");
        emailAddr3 =  getIntent().getStringExtra("email_addr3");
        curVersion = getIntent().getStringExtra("curVersion");
        isSurportSMTP = getIntent().getBooleanExtra("isSurportSMTP", false);
        thisActivity = this;

        initCompent();
        regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isRegFilter)
        {
            thisActivity.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
    }

    /**
     * Listens for the device's replies to setting, reading and test-sending the alarm e-mail. From
     * TIRAMISU on, the flagged overload is used so the receiver does not take broadcasts from
     * other apps; older versions register without the flag.
     */
    public void regFilter()
    {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL");
        localIntentFilter.addAction("com.hikam.pro.RET_SET_ALARM_EMAIL");
        localIntentFilter.addAction("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP");
        localIntentFilter.addAction("com.hikam.pro.RET_SEND_TEST_EMAIL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            thisActivity.registerReceiver(mReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            thisActivity.registerReceiver(mReceiver, localIntentFilter);
        }
        isRegFilter = true;
    }

    /**
     * Each reply except the test-email reply dismisses the loading dialog first, so the user is
     * not left blocked whatever the result.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Checks 0x000F first because its low bit is 1, so the bit test below would otherwise
            // report it as a network fault. Otherwise a clear low bit means success: 2 closes the
            // screen, 3 shows the fault, and a missing result (-1) also has bit 1 set, so it
            // counts as a fault.
            if (intent.getAction().equals("com.hikam.pro.RET_SET_ALARM_EMAIL"))
            {
                int resultcode = intent.getIntExtra("result", -1);
                // The dialog is cleared only when it is showing; a non-showing dialog stays in the
                // field and is reused by the next save.
                if(loadingDialog != null)
                {
                    if(loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
                if (resultcode == 0x000F) {
                    T.showShort(thisActivity, R.string.email_format_error);
                }
                else if ((byte)(resultcode & 0x1) == 0) {
                    T.showShort(thisActivity, R.string.modify_success);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null)
                    {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    finish();
                }
                else {
                    T.showShort(thisActivity, R.string.net_error_operator_fault);
                }
            }
            else if (intent.getAction().equals("com.hikam.pro.ACK_RET_SET_ALARM_EMAIL"))
            {
                int resultcode = intent.getIntExtra("result", -1);
                if(loadingDialog != null)
                {
                    if(loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
                if (resultcode == 9999) {
                    Intent it = new Intent("com.hikam.pro.CONTROL_SETTING_PWD_ERROR");
                    thisActivity.sendBroadcast(it);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null)
                    {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    finish();
                }
                else if(resultcode == 9998){
                    T.showShort(thisActivity, R.string.net_error_operator_fault);
                }
            }
            else if (intent.getAction().equals("com.hikam.pro.RET_GET_ALARM_EMAIL_WITHSMTP"))
            {
                int resultcode = intent.getIntExtra("result", -1);
                if(loadingDialog != null)
                {
                    if(loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
                if (resultcode == 0x000F) {
                    T.showShort(thisActivity, R.string.email_format_error);
                }
                else if ((byte)(resultcode & 0x1) == 0) {
                    T.showShort(thisActivity, R.string.modify_success);
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null)
                    {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    finish();
                }
                else {
                    T.showShort(thisActivity, R.string.net_error_operator_fault);
                }
            }
            else if (intent.getAction().equals("com.hikam.pro.RET_SEND_TEST_EMAIL"))
            {
                int resultcode = intent.getIntExtra("result", -1);
                intent.getIntExtra("error_code", -1);
                if (resultcode == 9997) {
                    T.showShort(thisActivity, "SUCCESS");
                }
                else {
                    T.showShort(thisActivity, "ERROR");
                }
            }
        }
    };

}
