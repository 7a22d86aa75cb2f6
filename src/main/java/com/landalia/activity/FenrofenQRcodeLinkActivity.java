/*
 * Shows a QR code that carries the Wi-Fi name, password and token, and waits for a camera to join
 * through two routes. The first route is a UDP listener on port 9988. A reply there reports
 * success by broadcast and closes the screen. The second route starts when an add-device broadcast
 * arrives: getDeviceList polls the cloud and finds the new camera by serial number, then opens
 * SetDeviceNameActivity for it. Tapping the hear button shows a wait dialog and schedules
 * TimeoutRunnable after 40 seconds, which stops that polling and runs ScanDevCallback's final
 * check. All paths share ContactFrag.mearDevList and ContactFrag.isFistUpdatePir.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.hikam.R;
import com.landalia.activity.fenrofen.SetDeviceNameActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ReceiveCamera;
import com.landalia.fragment.ContactFrag;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.landalia.utils.UDPHelper;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.guide.AirLinkGuideActivity;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.utils.GsonUtil;

import java.util.List;

public class FenrofenQRcodeLinkActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView qrCodeImage;
	ImageView backImage;
	NormalDialog dialog;
	Button hearButton;
	Button noHearButton;
	Button helpButton;

	String ssid;
	String wifiPassword;
	boolean isRegFilter;
	WifiManager.MulticastLock multicastLock;
	UDPHelper udpHelper;
	private boolean isStart;
	Context mContext;
	private List<CameraInfo> cameraInfos;
	private ReceiveCamera receiveCameraInfo;
	private String mToken;
	Handler myhandler = new Handler();
	/**
	 * Set to true only by TimeoutRunnable, and checked only on entry to getDeviceList, so a
	 * request already in flight still delivers its result.
	 */
	Boolean isBreak = false;

	/**
	 * Posted by the hear button and removed on a serial match or in onDestroy; myhandler is
	 * created on the UI thread, so it runs there.
	 */
	public Runnable mrunnable = new TimeoutRunnable(this);
	Runnable searchDev = new SearchDevRunnable(this);

	/**
	 * The broadcast's "camera" extra holds JSON; its serial is kept in receiveCameraInfo before
	 * polling starts, because onSuccess compares against it.
	 */
	BroadcastReceiver addDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS")) {
				receiveCameraInfo = GsonUtil.fromJson(
						intent.getStringExtra("camera"), ReceiveCamera.class);
				getDeviceList();
			}
		}
	};

	/**
	 * Both an error and an empty list call this again at once, with no delay. The chain ends on a
	 * non-empty list or once isBreak is set.
	 */
	private void getDeviceList() {
		if (isBreak) {
			return;
		}
		FenrofenUser.getInstance().getDeviceList(new IDevListCallback() {
			@Override
			public void onError(int errorCode, String msg) {
				getDeviceList();
			}

			@Override
			public void onSuccess(final com.fenrofen.sdk.bean.FenrofenDevice fenrofenDevice) {
				if (fenrofenDevice.getAllList().size() > 0) {

					boolean matched = false;
					// Example: with 2 cached and 4 from the server, the difference is 2, so the
					// cache is replaced and the screen closes. With 3 from the server, the
					// difference is 1, so the code searches by serial.
					if (fenrofenDevice.getAllList().size()
							- ContactFrag.mearDevList.size() > 1) {
						// 说明刷新了摄像头列表
						ContactFrag.mearDevList.clear();
						ContactFrag.mearDevList.addAll(fenrofenDevice.getAllList());
						ContactFrag.isFistUpdatePir = true;
						finish();
					} else {
						// 不用判断前面有几个摄像头，只要新增后，能找到相应sn,那就是新增的
						for (CameraInfo info : fenrofenDevice.getAllList()) {
							// A match by serial number is the new camera, whatever its position in
							// the list. If nothing matches, the loop adds nothing and the timeout
							// stays pending as the fallback.
							if (info.getSnNum().equals(
									receiveCameraInfo.getData().getSnNum())) {
								matched = true;
								// 将名称存起来
								SharedPreferencesManager.getInstance()
										.setDevSnNum(mContext,
												info.getDeviceUUID(),
												info.getDeviceName());
								FenrofenUser.getInstance().setCameraInfo(info);
								// The device list reloads itself on the same message, so the
								// cloud's list, which holds the new camera once, replaces it.
								ContactFrag.mearDevList.clear();
								ContactFrag.mearDevList.addAll(fenrofenDevice.getAllList());
								ContactFrag.isFistUpdatePir = true;
								SharedPreferencesManager.getInstance()
										.setDevSnNum(mContext,
												info.getDeviceUUID(),
												info.getDeviceName());
								SetDeviceNameActivity.start(mContext, 0, info);
								if (AirLinkGuideActivity.instance != null) {
									AirLinkGuideActivity.instance.finish();
								}
							}
						}
					}

					// The timeout ends only once the new serial has matched.
					if (matched) {
						myhandler.removeCallbacks(mrunnable);
					}
				} else {
					getDeviceList();
				}
			}
		});
	}

	/**
	 * isRegFilter lets onDestroy unregister only after a registration, because unregistering an
	 * unknown receiver throws. TimeoutRunnable also reads it to skip its check once the screen is
	 * destroyed.
	 */
	private void regFilter() {
		isRegFilter = true;
		IntentFilter addDeviceFilter = new IntentFilter();
		addDeviceFilter
				.addAction("com.hikam.pro.FENROFEN_ADD_DEVICE_SUCCESS");
		registerReceiver(addDeviceReceiver, addDeviceFilter);
	}

	@Override
	public int getActivityInfo_2() {
		return 52;
	}

	public void initComponent() {
		qrCodeImage = (ImageView) findViewById(R.id.img_qrcode);
		backImage = (ImageView) findViewById(R.id.img_back);
		hearButton = (Button) findViewById(R.id.bt_hear);
		noHearButton = (Button) findViewById(R.id.bt_no_hear);
		helpButton = (Button) findViewById(R.id.bt_help);
		backImage.setOnClickListener(this);
		hearButton.setOnClickListener(this);
		noHearButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	/**
	 * Sets the music stream to its maximum without showing the volume UI, since the flags argument
	 * is 0.
	 */
	public void maxVoice() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.bt_hear:
			dialog = new NormalDialog(mContext);
			dialog.showWaitConnectionDialog();
			// 40000 ms is the wait before the final device check. The dialog is created first
			// because ScanDevCallback dismisses it.
			myhandler.postDelayed(mrunnable, 40000);
			break;

		case R.id.bt_no_hear:
			finish();
			break;

		case R.id.bt_help:
			new NormalDialog(mContext).showQRcodehelp();
			break;

		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wakes the screen, shows it above the lock screen and keeps it on, so the QR code stays
		// visible while the camera scans it.
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = FenrofenQRcodeLinkActivity.this;
		setContentView(R.layout.activity_creat_qr_code);
		CacheActivity.addActivity(this);
		// Android Wi-Fi filters multicast packets unless a multicast lock is held. The lock is
		// acquired just before listening starts and released in onDestroy.
		multicastLock = ((WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE))
				.createMulticastLock("localWifi");
		// These extras must be read before qrcode() runs, because it passes ssid, wifiPassword and
		// mToken to the SDK.
		ssid = getIntent().getStringExtra("ssidname");
		wifiPassword = getIntent().getStringExtra("wifiPwd");
		mToken = getIntent().getStringExtra("token");
		initComponent();
		qrcode();
		regFilter();

		multicastLock.acquire();
		udpHelper = new UDPHelper(9988);

		udpHelper.setCallBack(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Code 1 means the port could not be bound. Code 2 means a packet arrived, which
				// counts as the camera reporting that its Wi-Fi setup worked.
				switch (msg.what) {
				case 1:
					Log.e("my", "HANDLER_MESSAGE_BIND_ERROR");
					T.showShort(mContext,
							R.string.port_is_occupied);
					break;
				case 2:
					Log.e("my", "HANDLER_MESSAGE_RECEIVE_MSG");
					// The wait dialog exists only after the hear button was tapped.
					if (dialog != null) {
						dialog.dismiss();
					}
					T.showShort(mContext, R.string.set_wifi_success);
					// Listening stops before the success broadcast and finish, so a second packet
					// cannot repeat the broadcast. onDestroy calls StopListen again anyway.
					udpHelper.StopListen();
					Intent intent = new Intent();
					intent.setAction("com.hikam.pro.SETTING_WIFI_SUCCESS");
					mContext.sendBroadcast(intent);
					finish();
					break;
				}
			}
		});
		udpHelper.StartListen();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Teardown mirrors onCreate. Removing mrunnable keeps the timeout from running against a
		// destroyed activity.
		udpHelper.StopListen();
		myhandler.removeCallbacks(mrunnable);
		if (multicastLock.isHeld()) {
			multicastLock.release();
		}
		CacheActivity.delActivity(this);
		if (isRegFilter) {
			isRegFilter = false;
			mContext.unregisterReceiver(addDeviceReceiver);
		}
	}

	public void qrcode() {
		FenrofenUser.getInstance().createQRCode(ssid, wifiPassword, mToken, new QrCodeCallback(this), false);
	}
}
