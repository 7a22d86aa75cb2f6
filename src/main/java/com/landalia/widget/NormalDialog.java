package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikam.R;

/**
 * The app's one dialog: a loading spinner, a prompt with one button, a question with two buttons
 * or a list to pick from, all on one plain layout. Every button closes the dialog first and then
 * tells its listener: the ok button (btn1) the OnButtonOkListener, the cancel button (btn2) and the
 * single button of a prompt the OnButtonCancelListener (showPromptDialogHeght's single button
 * answers the ok listener).
 */
public class NormalDialog extends Dialog {

    public interface OnButtonOkListener {
        void onClick();
    }

    public interface OnButtonCancelListener {
        void onClick();
    }

    private Context context;
    private String title, content, btn1_str, btn2_str;
    // 2 shows showDialog() as a loading spinner under the title
    private int style = 0;
    private String[] listData;

    private TextView tvTitle, tvContent;
    private ProgressBar progress;
    private ListView list;
    private Button btnOk, btnCancel;

    private OnButtonOkListener onButtonOkListener;
    private OnButtonCancelListener onButtonCancelListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NormalDialog(Context context) {
        this(context, "", "", "", "");
    }

    /**
     * An empty or null button text falls back to OK and Cancel.
     */
    public NormalDialog(Context context, String title, String content, String btn1, String btn2) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btn1_str = isEmpty(btn1) ? context.getString(R.string.dialog_ok) : btn1;
        this.btn2_str = isEmpty(btn2) ? context.getString(R.string.dialog_cancel) : btn2;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        progress = findViewById(R.id.progress);
        list = findViewById(R.id.list);
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonOkListener != null) {
                    onButtonOkListener.onClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onButtonCancelListener != null) {
                    onButtonCancelListener.onClick();
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }

    public void setOnButtonCancelListener(OnButtonCancelListener onButtonCancelListener) {
        this.onButtonCancelListener = onButtonCancelListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setListData(String[] listData) {
        this.listData = listData;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title == null ? null : title.toString();
        tvTitle.setText(title);
    }

    public void setContent_str(int resId) {
        this.content = context.getString(resId);
    }

    /**
     * Shows the parts asked for and hides the rest; a title or content that is empty stays hidden.
     */
    private void showParts(String titleText, boolean withProgress, String text, boolean okButton, boolean cancelButton) {
        tvTitle.setText(titleText);
        tvTitle.setVisibility(isEmpty(titleText) ? View.GONE : View.VISIBLE);
        tvContent.setText(text);
        tvContent.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
        progress.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        list.setVisibility(View.GONE);
        btnOk.setText(btn1_str);
        btnOk.setVisibility(okButton ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(cancelButton ? View.VISIBLE : View.GONE);
        show();
    }

    // one button, which answers the cancel listener
    private void showPrompt(String text) {
        btnCancel.setText(btn1_str);
        showParts(title, false, text, false, true);
    }

    /**
     * Title, content, ok (btn1) and cancel (btn2).
     */
    public void showNormalDialog() {
        btnCancel.setText(btn2_str);
        showParts(title, false, content, true, true);
    }

    public void showPromptDialog3() {
        showNormalDialog();
    }

    public void showDialog() {
        if (style == 2) {
            showLoadingDialog();
        } else {
            showNormalDialog();
        }
    }

    /**
     * Spinner under the title, no buttons.
     */
    public void showLoadingDialog() {
        showParts(title, true, null, false, false);
    }

    /**
     * Spinner alone.
     */
    public void showLoadingDialog2() {
        showParts(null, true, null, false, false);
    }

    public void showWaitConnectionDialog() {
        showParts(null, true, context.getString(R.string.dialog_wait_connection), false, false);
    }

    public void showPromptDialog() {
        showPrompt(content);
    }

    public void showPromptDialog2() {
        showPromptDialog();
    }

    public void showPromptDialogWhite() {
        showPrompt(isEmpty(content) ? context.getString(R.string.dialog_email_format_error) : content);
    }

    /**
     * One button, which answers the ok listener.
     */
    public void showPromptDialogHeght() {
        showParts(title, false, content, true, false);
    }

    public void showTipDialog(String tip) {
        showPrompt(tip);
    }

    public void showSmartscanFail() {
        showPrompt(context.getString(R.string.dialog_smartscan_fail));
    }

    /**
     * Shows the content set by setContent_str, else the general QR code help.
     */
    public void showQRcodehelp() {
        if (isEmpty(title)) {
            title = context.getString(R.string.dialog_help);
        }
        showPrompt(isEmpty(content) ? context.getString(R.string.dialog_qrcode_help) : content);
    }

    public void showDeviceInfoDialog(String deviceId, String version, String model, String ip) {
        title = context.getString(R.string.dialog_device_info);
        showPrompt(context.getString(R.string.dialog_device_info_content, deviceId, version, model, ip));
    }

    /**
     * The title over the rows of setListData; a tap goes to the OnItemClickListener, which closes
     * the dialog itself.
     */
    public void showSelectorDialog() {
        showParts(title, false, null, false, false);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                listData == null ? new String[0] : listData));
        list.setOnItemClickListener(onItemClickListener);
        list.setVisibility(View.VISIBLE);
    }
}
