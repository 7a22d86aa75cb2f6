/*
 * Deletes the signed-in account after the user confirms by typing OK. The delete button starts a
 * native P2P call on a background thread, using the stored email and the MD5 of the stored
 * password. The result code travels back through deleteAccountHandler, which closes the loading
 * dialog and shows one prompt for it. Codes 0 and -402 both count as success: dismissing that
 * prompt clears MainActivity.isInited and broadcasts the switch-user action. The code -401 reports
 * a wrong password, and any other code reports a timeout. The normalDialog field is shared by
 * every prompt, so at most one is built while another is showing.
 */
package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;

public class DeleteUserAccountActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private EditText et_input_ok;
	private Button bt_delete_account;
	Context mContext;
	NormalDialog normalDialog;
	NormalDialog loadingDialog;

	/**
	 * Reads both credentials from the "gwell" preferences at call time, not when the screen opens,
	 * and passes the password only as its MD5. The int result goes back in arg1, because the
	 * handler picks its prompt from arg1.
	 */
	public void Thread_DeteleUserAccount() {
		new Thread(new Runnable() {
			public void run() {
				int res = P2pJni.P2pClientSdkDeleteUser(
						SharedPreferencesManager.getInstance().getData(
								mContext, "gwell", "recentName_email"),
						Utils.MD5(SharedPreferencesManager.getInstance()
								.getData(mContext, "gwell", "recentPass_email")), 17);
				// obtainMessage binds the message to deleteAccountHandler, so sendMessage runs its
				// callback on the handler's thread rather than on this worker thread.
				Message message = deleteAccountHandler.obtainMessage();
				message.what = 0;
				message.arg1 = res;
				deleteAccountHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Must run after setContentView, or findViewById returns null and setting the listeners fails.
	 */
	public void initCompent() {
		mBack = (ImageView) findViewById(R.id.back_btn);
		et_input_ok = (EditText) findViewById(R.id.et_input_ok);
		bt_delete_account = (Button) findViewById(R.id.bt_delete_account);
		mBack.setOnClickListener(this);
		bt_delete_account.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.bt_delete_account:
			String ed_input_ok = et_input_ok.getText().toString();
			// Only the word OK in any case, with surrounding spaces ignored, starts deletion. For
			// example " ok " passes after trim, while "okay" goes to the error prompt.
			if ("OK".equalsIgnoreCase(ed_input_ok.trim())) {
				// The loading dialog is built once and then reused. The handler sets the field
				// back to null after dismissing it, so the next attempt builds a new one.
				if (loadingDialog == null) {
					loadingDialog = new NormalDialog(mContext);
					loadingDialog.showLoadingDialog2();

				}else{
					loadingDialog.showLoadingDialog2();
				}
				Thread_DeteleUserAccount();
			} else {
				// A tap while the error prompt is still showing does nothing, so repeated taps
				// don't stack dialogs. Cancelling the prompt clears the field, so the next wrong
				// input builds a fresh one.
				if (normalDialog == null || !normalDialog.isShowing()) {
					normalDialog = new NormalDialog(
							mContext,
							mContext.getResources().getString(R.string.prompt),
							mContext.getResources().getString(R.string.delete_account_input_ok_error),
							null, null);
					normalDialog
							.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

								@Override
								public void onClick() {
									normalDialog.dismiss();
									normalDialog = null;
								}
							});
					normalDialog.showPromptDialog();
				}
			}
			break;
		}

	}

	/**
	 * Runs on the thread that made the handler, so the dialogs can be touched here. The loading
	 * dialog is closed first for every result code. A screen left before the result shows none.
	 */
	private Handler deleteAccountHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			int what = message.what;
			int result = message.arg1;
			if (isFinishing()) {
				return true;
			}
			
			if(loadingDialog !=null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog =null;
			}

			switch (result) {
			// Success shows the prompt and waits for it to be dismissed before any switch-user
			// step runs.
			case 0:
				if (normalDialog == null || !normalDialog.isShowing()) {
					normalDialog = new NormalDialog(
							mContext,
							mContext.getResources().getString(R.string.prompt),
							mContext.getResources().getString(R.string.delete_account_sucess),
							null, null);
					normalDialog
							.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

								@Override
								public void onClick() {
									normalDialog.dismiss();
									normalDialog = null;
									// Resets MainActivity's static flag and then broadcasts the
									// switch-user action string to any receiver registered for it.
									MainActivity.isInited = false;
									Intent intent = new Intent("com.hikam.pro"
											+ ".ACTION_SWITCH_USER");
									mContext.sendBroadcast(intent);
								}
							});
					normalDialog.showPromptDialog();
				}
				break;
			// This code gets the same success message and the same dismissal steps as 0.
			case -402: 
				if (normalDialog == null || !normalDialog.isShowing()) {
					normalDialog = new NormalDialog(
							mContext,
							mContext.getResources().getString(R.string.prompt),
							mContext.getResources().getString(R.string.delete_account_sucess),
							null, null);
					normalDialog
							.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

								@Override
								public void onClick() {
									normalDialog.dismiss();
									normalDialog = null;
									MainActivity.isInited = false;
									Intent intent = new Intent("com.hikam.pro"
											+ ".ACTION_SWITCH_USER");
									mContext.sendBroadcast(intent);
								}
							});
					normalDialog.showPromptDialog();
				}
				break;
			// A wrong-password result only shows its message and leaves the user on this screen to
			// try again.
			case -401:

				if (normalDialog == null || !normalDialog.isShowing()) {
					normalDialog = new NormalDialog(
							mContext,
							mContext.getResources().getString(R.string.prompt),
							mContext.getResources().getString(R.string.delete_account_fail_pwd_error),
							null, null);
					normalDialog
							.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

								@Override
								public void onClick() {
									normalDialog.dismiss();
									normalDialog = null;
								}
							});
					normalDialog.showPromptDialog();
				}

				break;
			// Any result not matched above, whether positive or negative, shows the timeout
			// message.
			default:
				if (normalDialog == null || !normalDialog.isShowing()) {
					normalDialog = new NormalDialog(
							mContext,
							mContext.getResources().getString(R.string.prompt),
							mContext.getResources().getString(R.string.delete_account_fail_timeout),
							null, null);
					normalDialog
							.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {

								@Override
								public void onClick() {
									normalDialog.dismiss();
									normalDialog = null;
								}
							});
					normalDialog.showPromptDialog();
				}
				break;
			}

			return true;
		}
	});

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_user_account);
		// Set before initCompent, so clicks, dialogs and the worker thread all find a context.
		mContext = this;
		initCompent();
	}

	@Override
	public int getActivityInfo_2() {
		return 165;
	}

}
