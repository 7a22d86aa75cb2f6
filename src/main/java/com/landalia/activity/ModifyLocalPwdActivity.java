/*
 * Changes the password the app keeps for one device. The new password is checked locally, then
 * P2PHandler.checkPassword asks the device to verify it. The progress bar stays up until
 * passwordResultReceiver gets a check-password reply. On success the contact in FList is updated
 * and a refresh broadcast is sent. mInputPwd carries the typed password from save to the receiver.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

public class ModifyLocalPwdActivity extends BaseActivity implements View.OnClickListener {

	private boolean isRegFilter = false;
	private Context mContext;
	private ProgressBar progressBar;
	private Contact mModifyContact;
	private TextView btnSave;
	private EditText etPwd;
	/**
	 * Set in save and read by the receiver; it holds the password exactly as typed, untrimmed.
	 */
	private String mInputPwd;

	private void closeSave() {
		progressBar.setVisibility(View.GONE);
		btnSave.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks run in order and stop at the first failure: blank after trim, over 30 chars, under 6
	 * chars, failing Utils.checkDevicePwd, starting with '0'. Only the exact trimmed text "123"
	 * skips the length-6 and format checks, so "123" reaches checkPassword while "124" is rejected
	 * as too short.
	 */
	private void save() {
		mInputPwd = etPwd.getText().toString();

		if (mInputPwd.trim().equals("")) {
			T.showShort(mContext, R.string.input_contact_pwd);
			return;
		}
		if (mInputPwd.length() > 30) {
			T.showShort(mContext, R.string.contact_pwd_too_long);
			return;
		}
		if (mInputPwd.length() < 6 && !"123".equals(mInputPwd.trim())) {
			T.showShort(mContext, R.string.new_pwd_too_short);
			return;
		}
		if (!Utils.checkDevicePwd(mInputPwd) && !"123".equals(mInputPwd.trim())) {
			T.showShort(mContext, R.string.device_pwd_format_error);
			return;
		}
		// Looks at the untrimmed first character, so a leading space passes this check.
		if (mInputPwd.charAt(0) == '0') {
			T.showShort(mContext, R.string.contact_pwd_not_beginning_0);
			return;
		}
		// The save button stays hidden until a reply arrives, which stops the user from sending a
		// second check in the meantime.
		showSave();
		P2PHandler.getInstance().checkPassword(mModifyContact.contactModel,
				mModifyContact.contactId, mInputPwd);
	}

	private void showSave() {
		progressBar.setVisibility(View.VISIBLE);
		btnSave.setVisibility(View.GONE);
	}

	@Override
	public int getActivityInfo_2() {
		return 35060001;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.bt_save:
			save();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_local_pwd);
		mContext = ModifyLocalPwdActivity.this;
		mModifyContact = (Contact) getIntent().getSerializableExtra("contact");
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
		btnSave = (TextView) findViewById(R.id.bt_save);
		btnSave.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		TextView tvId = (TextView) findViewById(R.id.tv_id);
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		etPwd = (EditText) findViewById(R.id.et_pwd);

		if (mModifyContact != null) {
			tvId.setText(Utils.showShortDevID(mModifyContact.contactId));
			tvName.setText(mModifyContact.contactName);
		}
		regFilter();
	}

	/**
	 * Sends the contacts-refresh broadcast on every close, even with no change; unlike the one
	 * sent on success, it carries no contact extra.
	 */
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (isRegFilter) {
			isRegFilter = false;
			mContext.unregisterReceiver(passwordResultReceiver);
		}
		Intent intent = new Intent("com.hikam.pro.refresh.contants");
		mContext.sendBroadcast(intent);
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD");
		localIntentFilter.addAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD2");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(passwordResultReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(passwordResultReceiver, localIntentFilter);
		}
	}

	/**
	 * Any non-null action restores the save button first, so codes not handled below still
	 * re-enable saving.
	 */
	BroadcastReceiver passwordResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action == null)
				return;

			closeSave();

			if (action.equals("com.hikam.pro.ACK_RET_CHECK_PASSWORD") || action.equals("com.hikam.pro.ACK_RET_CHECK_PASSWORD2")) {
				int resultcode = intent.getIntExtra("result", -1);
				intent.getStringExtra("model");
				if (resultcode == 9997)// 成功
				{
					// Models outside P2PValue.HikamDeviceModelList keep the result of
					// EntryPassword instead of the typed text, so both the stored password and the
					// broadcast contact carry that value.
					if (!P2PValue.HikamDeviceModelList.contains(mModifyContact.contactModel)) {
						mInputPwd = P2PHandler.getInstance().EntryPassword(mInputPwd);
					}
					mModifyContact.contactPassword = mInputPwd;
					FList.getInstance().update(mModifyContact);
					FList.getInstance().updateOnlineState();
					Intent contats_it = new Intent();
					contats_it.setAction("com.hikam.pro.refresh.contants");
					contats_it.putExtra("contact", mModifyContact);
					mContext.sendBroadcast(contats_it);

					T.showShort(mContext, R.string.modify_success);
					finish();
				} else if (resultcode == 9999)// 密码错误
				{
					T.showShort(mContext, R.string.password_error);
				} else if (resultcode == 9998 || resultcode == 9996)// 网络出错
				{
					T.showShort(mContext, R.string.net_error_operator_fault);
				}
			}
		}
	};

}
