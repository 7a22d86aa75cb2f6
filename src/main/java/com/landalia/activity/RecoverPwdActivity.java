/*
 * Lets the user request a password-recovery email: the entered address is checked locally, then
 * sent with the device language as a GET request, and the server's plain-text reply decides what
 * the screen shows. The loading dialog is created in sendEmail and dismissed by whichever callback
 * runs. The isSendSuccess flag, set only on an "ok" reply, changes the enter button from sending a
 * request to closing the screen.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.AppUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.landalia.net.CMD;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RecoverPwdActivity extends BaseActivity implements View.OnClickListener {
	Button btn_enter;
	TextView content_text;
	private ImageView back_btn;
	EditText edit_email;
	/**
	 * Created fresh for each request and set to null once a callback dismisses it.
	 */
	NormalDialog loading;
	Context mContext;

	/**
	 * Once true it stays true for this activity instance, so later taps on btn_enter call finish()
	 * instead of sending again.
	 */
	boolean isSendSuccess = false;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recover_pwd);
		mContext = this;
		initComponent();
	}

	private void initComponent() {
		btn_enter = (Button) findViewById(R.id.btn_enter);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		edit_email = (EditText) findViewById(R.id.edit_email);
		content_text = (TextView) findViewById(R.id.content_text);
		btn_enter.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	private void sendEmail(String email) {
		loading = new NormalDialog(mContext);
		loading.showLoadingDialog2();
		// The locale's language code, for example "en", is sent as app_lang.
		String language = getResources().getConfiguration().locale.getLanguage();
		// The same address is passed as both user_email and app_account.
		String url = CMD.URL_SELF_HELP + "?user_email=" +
				email + "&app_account=" + email + "&app_lang=" + language;

		HKHttpClient.getInstance().nonSyncGetAuthorization(url, new HKHttpClient.HKCallback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("RainTestHikam", "onFailure: " + e.toString());
				Log.i("RainTestHikam", "onFailure: " + call.toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loading != null) {
							if (loading.isShowing()) {
								loading.dismiss();
								loading = null;
							}
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				if (loading != null) {
					if (loading.isShowing()) {
						loading.dismiss();
						loading = null;
					}
				}

				// Non-200 codes and replies other than the three recognised strings only hide the
				// dialog, with no feedback.
				if (response.code() == 200) {
					ResponseBody body = response.body();
					if (body != null) {
						try {
							String s = body.string();
							if (s != null) {
								if (s.equals("ok")) {
									isSendSuccess = true;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The input is replaced by content_text, and the
											// button label now matches its closing role.
											btn_enter.setText(R.string.okay);
											edit_email.setVisibility(View.GONE);
											content_text.setVisibility(View.VISIBLE);
										}
									});
								} else if (s.equals("send_email_error")) {
									runOnUiThread(() -> sendEmailErrorToast());
								} else if (s.equals("account_error")) {
									runOnUiThread(() -> accountNotExistToast());
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	private void sendEmailErrorToast() {
		T.showLong(mContext, R.string.send_email_error);
	}

	private void accountNotExistToast() {
		T.showLong(mContext, R.string.account_no_exist);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_enter:
				// Empty input gets a short toast; a non-empty address that fails Utils.checkEmail
				// gets a dialog instead, and no request is made in either case.
				if (!isSendSuccess) {
					String email = AppUtils.getTrimmedText(edit_email);
					if (email == null || email.equals("")) {
						T.showShort(mContext, R.string.please_input_email);
						return;
					}
					if (Utils.checkEmail(email)) {
						sendEmail(email);
					} else {
						new NormalDialog(mContext).showPromptDialogWhite();
					}
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 139;
	}

	/**
	 * Convenience launcher that needs no extras, so any Context can open this screen.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RecoverPwdActivity.class);
		context.startActivity(intent);
	}

}
