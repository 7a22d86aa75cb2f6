/*
 * Shows a QR code encoding the "jsonData" intent extra and waits for a device to answer over UDP
 * on port 9988 while holding a Wi-Fi multicast lock. A three-minute timer shows a failure dialog
 * unless a reply was marked as received first. The UDP handler reacts to three message codes. On
 * codes 2 and 3 it stops listening, broadcasts a success action, refreshes FList and opens the
 * next setup screen with a new Contact. The buttons let the user finish, show help, or move on to
 * WaitForDevOnlinActivity after the listener, timer and lock have been shut down.
 */
package com.landalia.widget.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.hikam.R;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.CacheActivity;
import com.landalia.utils.T;
import com.landalia.utils.UDPHelper;
import com.landalia.widget.NormalDialog;
import com.king.zxing.util.CodeUtils;

import java.util.HashMap;
import java.util.Map;

public class HikamShowQRcodeActivity extends BaseActivity implements OnClickListener {

	
	/**
	 * 是否接收到设备传过来的UDP消息
	 */
	private boolean isReceive;
	
	ImageView qrCodeImage;
	ImageView backImage;
	Button hearButton;
	Button noHearButton;
	Button helpButton;

	String ssid;
	String password;	
	String jsonData;
	int localIp;
	private TextView tv_qrcode2;
	
	/**
	 * Acquired at the end of onCreate. It is released in onDestroy or by the hear button, each
	 * time guarded by isHeld(), so a second release after the button is never attempted.
	 */
	MulticastLock multicastLock;
	UDPHelper udpHelper;
	private Context mContext;
	int subType;
	
	private Handler handler = new Handler();
	
	/**
	 * Posted by initHelper to run 180 seconds later; onDestroy and the hear button remove it so it
	 * cannot fire after leaving.
	 */
	private Runnable mrunnable = new Runnable() {
		@Override
		public void run() {
			if(!isReceive){
				NormalDialog normalDialog = new NormalDialog(mContext);
				normalDialog.showSmartscanFail();
			}
		}
	};
		
	@Override
	protected final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creat_qr_code);
		mContext = this;
		CacheActivity.addActivity(this);
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock("localWifi");
		// Order matters: initData fills jsonData and initView finds qrCodeImage, both of which
		// initQRImg needs, and initHelper is called last so udpHelper exists before onDestroy or
		// onClick use it.
		initData();
		initView();
		initQRImg();
		multicastLock.acquire();
		initHelper();
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		udpHelper.StopListen();
		handler.removeCallbacks(mrunnable);
		if (multicastLock.isHeld()) {
			multicastLock.release();
		}
		CacheActivity.delActivity(this);
	}
	
	private void initData(){
		jsonData = getIntent().getStringExtra("jsonData");
		ssid = getIntent().getStringExtra("ssid");
		password = getIntent().getStringExtra("password");
		// Defaults apply when an extra is absent: -1 for the IP, 12 for subType; both are passed
		// on unchanged by the hear button.
		localIp = getIntent().getIntExtra("LocalIp", -1);
		subType = getIntent().getIntExtra("subType", 12);
	}
	
	private void initView(){
		qrCodeImage = (ImageView) findViewById(R.id.img_qrcode);		
		backImage = (ImageView) findViewById(R.id.img_back);
		hearButton = (Button) findViewById(R.id.bt_hear);
		noHearButton = (Button) findViewById(R.id.bt_no_hear);
		helpButton = (Button) findViewById(R.id.bt_help);
		tv_qrcode2=(TextView) findViewById(R.id.tv_qrcode2);
		backImage.setOnClickListener(this);
		hearButton.setOnClickListener(this);
		noHearButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		tv_qrcode2.setText(R.string.qrccode_remind1_a9);
	}
	
	private void initQRImg(){
		// The cast expects the image to sit in a RelativeLayout; its width is used as the QR
		// bitmap's side length.
		LayoutParams linearParams = (LayoutParams) qrCodeImage.getLayoutParams();
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		//设置图像的编码类型  
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
		// Level L gives the lowest error correction, so the code holds the most data; MARGIN 1
		// keeps a one-module quiet zone.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, 1);
		Bitmap qrcodeBitmap =CodeUtils.createQRCode(jsonData, linearParams.width, null, 0,
				hints,Color.BLACK);
		// If encoding yields no bitmap, the image view keeps whatever the layout gave it.
		if (qrcodeBitmap != null) {
			qrCodeImage.setImageBitmap(qrcodeBitmap);
		}
	}
	
   /**
    * MAX the voice.
    */
    public void maxVoice(){
		AudioManager  audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to its maximum step; flags 0 request no volume UI or sound.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
	}
      
	private void initHelper(){
		udpHelper = new UDPHelper(9988);
		udpHelper.setCallBack(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Code 1 only shows a toast. Codes 3 and 2 both stop listening, broadcast success
				// and refresh FList, then differ in target screen: GuideConnectActivity with
				// contactModel set, or AddContactNextActivity.
				switch(msg.what)
				{
					case 1:
						Log.e("UDPHelper", "HANDLER_MESSAGE_BIND_ERROR");
						T.showShort(mContext, R.string.port_is_occupied);
						break;
			        case 3:
			        	isReceive = true;
			        	Log.e("UDPHelper", "HANDLER_MESSAGE_RECEIVE_HIKAM_MSG");
						T.showShort(mContext, R.string.set_wifi_success);
						udpHelper.StopListen();
						Bundle bundle = msg.getData();
						Intent intent2 = new Intent();
						intent2.setAction("com.hikam.pro.RADAR_SET_WIFI_SUCCESS");
						sendBroadcast(intent2);
						FList.getInstance().updateOnlineState();
						FList.getInstance().searchLocalDevice();
						FList.getInstance().updataCameraCover();
						String number = bundle.getString("contactModel");
						String contactId = bundle.getString("contactId");
						String frag = bundle.getString("frag");
						String ipFlag = bundle.getString("ipFlag");
						Contact contact = new Contact();
						contact.contactId = contactId;
						contact.activeUser = NpcCommon.mThreeNum;
						contact.contactModel = number;
        				Intent it = new Intent(mContext, GuideConnectActivity.class);
                    	it.putExtra("contact", contact);
        				// frag is parsed as an integer: "0" gives isCreatePassword true, any other
        				// number false; a null or non-numeric frag throws NumberFormatException
        				// here.
        				if(Integer.parseInt(frag) == 0){
        					it.putExtra("isCreatePassword", true);
        				}else{
        					it.putExtra("isCreatePassword", false);
        				}
						it.putExtra("isfactory", true);
						it.putExtra("ipFlag", ipFlag);
        				startActivity(it);
        				CacheActivity.finishActivity();
						// After the cached activities are finished, the static
						// AirLinkGuideActivity instance is also closed when one is set.
						if(AirLinkGuideActivity.instance != null){
							AirLinkGuideActivity.instance.finish();        				
						}								
		    			break;
			         case 2:
			        	 isReceive = true;
						Log.e("UDPHelper", "HANDLER_MESSAGE_RECEIVE_MSG");
						T.showShort(mContext, R.string.set_wifi_success);
						udpHelper.StopListen();//取消监听
						Bundle bundleMsg = msg.getData();
						Intent intentWifi = new Intent();
						intentWifi.setAction("com.hikam.pro.RADAR_SET_WIFI_SUCCESS");
						sendBroadcast(intentWifi);
						FList.getInstance().updateOnlineState();
						FList.getInstance().searchLocalDevice();
						FList.getInstance().updataCameraCover();
						String scanQRString = bundleMsg.getString("contactId");
						// A contactId of "0" stops here after the broadcast and refresh, so no
						// screen opens and this activity stays showing with listening already
						// stopped.
						if(scanQRString.equals("0"))
							return;
						String frag2 = bundleMsg.getString("frag");
						String ipFlag2 = bundleMsg.getString("ipFlag");
        				Contact contact2 = new Contact();
        				contact2.contactId = scanQRString;
        				contact2.activeUser = NpcCommon.mThreeNum;
        				Intent it2 = new Intent(mContext, AddContactNextActivity.class);
                    	it2.putExtra("contact", contact2);
        				if(Integer.parseInt(frag2) == 0){
        					it2.putExtra("isCreatePassword", true);
        				}else{
        					it2.putExtra("isCreatePassword", false);
        				}
        				it2.putExtra("isfactory", true);
        				it2.putExtra("ipFlag", ipFlag2);
        				startActivity(it2);
        				CacheActivity.finishActivity();
						if(AirLinkGuideActivity.instance != null){
							AirLinkGuideActivity.instance.finish();        				
						}	
									       	
		    			break;
				}
			}
		});
		udpHelper.StartListen();
		// 180 * 1000 = 180000 ms, the three-minute wait before the failure dialog.
		handler.postDelayed(mrunnable, 180 * 1000);
	}

	@Override
	public int getActivityInfo_2() {
		return 180;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_hear:
			// Shuts down listening, the timeout and the multicast lock before handing off, since
			// this activity is not finished and would otherwise keep them active. The next screen
			// gets the Wi-Fi data with isNeedSendWifi false.
			udpHelper.StopListen();
			handler.removeCallbacks(mrunnable);
			if (multicastLock.isHeld()) {
				multicastLock.release();
			}
			Intent intent = new Intent(this, WaitForDevOnlinActivity.class);
			intent.putExtra("ssidname", ssid);
			intent.putExtra("wifiPwd", password);
			intent.putExtra("LocalIp", localIp);
			intent.putExtra("isNeedSendWifi", false);
			intent.putExtra("subType", subType);
			startActivity(intent);
			break;
		case R.id.bt_no_hear:
			// Both back and "no hear" finish the activity, and cleanup then happens in onDestroy.
			finish();
			break;
		case R.id.bt_help:
			NormalDialog normalDialog = new NormalDialog(mContext);
			normalDialog.setContent_str(R.string.help_content_dong);
			normalDialog.showQRcodehelp();
			break;
		default:
			break;
		}
	}

	

}
