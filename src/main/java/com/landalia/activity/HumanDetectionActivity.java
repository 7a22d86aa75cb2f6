/*
 * Screen for a camera's human-detection switch and its alarm (warning) area. onCreate reads the
 * Contact and device subtype from the intent, picks human_detect_value from the P2PValue ability
 * tables by model and subtype, registers mReceiver, and asks the device for the current switch
 * state on a background thread. Device replies come back as broadcasts: the receiver drives the
 * switch through showHumanOp and stores motion_zone_count. The isHumanDetect flag is shared by
 * changeHMDetection, showHumanOp and the receiver. For one model, a cloud feature query decides
 * whether a subscription prompt is shown and whether the switch reacts to taps.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.google.gson.Gson;
import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.entity.CmdGetDevPlanRes;
import com.landalia.entity.CmdGetFeatureReq;
import com.landalia.entity.CmdGetFeatureResp;
import com.landalia.entity.CmdGetFeatures;
import com.landalia.global.FList;
import com.landalia.net.CMD;
import com.landalia.net.HKHttpClient;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.web.HKWebView;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 
 * 类描述:智能侦测,警戒区域
 */

public class HumanDetectionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Switch icon and spinner; showHumanOp toggles between them, and humanoid_detection is the
	 * clickable row that holds them.
	 */
	private ImageView humanoid_img;
	private ProgressBar progressBar_humanoid;
	private RelativeLayout humanoid_detection, rl_area;
	Contact mContact;
	/** 上下文 */
	Context mContext;
	/** 人形检测开关标志,默认是off */
	boolean isHumanDetect = false;
	/** 是否注册广播标志,默认是false */
	private boolean isRegFilter;

	private TextView tv_zone;
	//安全区域设置个数 -1：未获取到安全区域个数
	int motion_zone_count = -1;
	private int device_subtype = 0;
	/**
	 * 2 means area drawing is supported. Both the rl_area click and the zone prompt after enabling
	 * check for exactly 2. It stays 2 unless onCreate overrides it with index 3 of a model's
	 * ability array.
	 */
	int human_detect_value = 2;
	LinearLayout ll_check_details;
	Button btn_check_details;
	private TextView tv_hd_url;

	/**
	 * Posts an app_get_feature_req for the short device id to the cloud. It acts only on HTTP 200
	 * with result_code 0 and a non-null result_info. A failed call leaves feature_type at 0.
	 */
	private void getDeviceFeatureType(String devId){
		CmdGetFeatureReq cmdGetSettingFuncReq = new CmdGetFeatureReq();
		cmdGetSettingFuncReq.setMessage_id(System.currentTimeMillis());
		cmdGetSettingFuncReq.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
		cmdGetSettingFuncReq.setService_token("SERVICE_TOKEN_PLACEHOLDER");
		cmdGetSettingFuncReq.setMessage_cmd("app_get_feature_req");
		CmdGetFeatureReq.CmdParamBean cmdParamBean = new CmdGetFeatureReq.CmdParamBean();
		cmdParamBean.setDevice_id(Utils.showShortDevID(devId));
		cmdGetSettingFuncReq.setCmd_param(cmdParamBean);
		HKHttpClient.getInstance().asyncPost(cmdGetSettingFuncReq, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) {
				if(response.code() == 200){
					ResponseBody responseBody = response.body();
					if(responseBody != null){
						try {
							final String responseStr = responseBody.string();
							if(responseStr != null){
								CmdGetFeatureResp cmdGetFeatureResp = new Gson().fromJson(responseStr,CmdGetFeatureResp.class);
								if(cmdGetFeatureResp.getResult_code() == 0){
									final CmdGetFeatureResp.ResultInfoBean changeResultInfo = cmdGetFeatureResp.getResult_info();
									if(changeResultInfo == null){
										return;
									}
									// Written on the HTTP callback thread, then read on the UI
									// thread below and in onClick.
									feature_type = changeResultInfo.getFeature_type();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// feature_type 0 means not subscribed: the details
											// panel appears and its button opens the premium
											// plans. The panel is never hidden again here.
											if(feature_type == 0){
												//未订购
												ll_check_details.setVisibility(View.VISIBLE);
												btn_check_details.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// When Utils.isDe is false, a tip dialog is shown
														// instead of the plans screen.
														if(Utils.isDe(HumanDetectionActivity.this)){
															PremiumPlansActivity.start(HumanDetectionActivity.this,mContact,feature_type,changeResultInfo.getPeriod_validity(),isSubscription);
														}else {
															NormalDialog normalDialog=new NormalDialog(mContext);
															normalDialog.showTipDialog(mContext.getResources().getString(R.string.playback_no_tips));
														}
													}
												});
											}
										}
									});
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

	/**
	 * 查询所有设备的套餐，当前设备为自动续订时标记为已订阅
	 */
	private void getDevicePlan(){
		CmdGetFeatures cmdGetFeatures = new CmdGetFeatures();
		cmdGetFeatures.setService_token("SERVICE_TOKEN_PLACEHOLDER");
		cmdGetFeatures.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
		cmdGetFeatures.setMessage_id(System.currentTimeMillis());
		cmdGetFeatures.setMessage_cmd("app_get_features_req");
		// Collects the short id of every contact in FList so one request covers all devices. The
		// reply is then searched for the current contact only.
		ArrayList<String> devIds = new ArrayList<>();
		for (int i = 0; i < FList.getInstance().size(); i++) {
			devIds.add(Utils.showShortDevID(FList.getInstance().get(i).contactId));
		}
		CmdGetFeatures.CmdParamBean cmdParamBean = new CmdGetFeatures.CmdParamBean();
		cmdParamBean.setDevice_ids(devIds);
		cmdGetFeatures.setCmd_param(cmdParamBean);
		HKHttpClient.getInstance().asyncPost(cmdGetFeatures, CMD.URL_CLOUD_STORAGE, new HKHttpClient.HKCallback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) {
				if(response.code() == 200){
					ResponseBody responseBody = response.body();
					if(responseBody != null){
						try {
							String responseStr = responseBody.string();
							if(responseStr == null){
								return;
							}
							CmdGetDevPlanRes cmdGetDevPlanRes = new Gson().fromJson(responseStr, CmdGetDevPlanRes.class);
							if(cmdGetDevPlanRes.getResult_code().intValue() != 0){
								return;
							}
							CmdGetDevPlanRes.ResultInfoBean.DeviceFeaturesBean featuresBean = null;
							for (int i = 0; i < cmdGetDevPlanRes.getResult_info().getDevice_features().size(); i++) {
								if(cmdGetDevPlanRes.getResult_info().getDevice_features().get(i).getDevice_id()
										.equals(Utils.showShortDevID(mContact.contactId))){
									featuresBean = cmdGetDevPlanRes.getResult_info().getDevice_features().get(i);
									break;
								}
							}
							// The product id is split on '_' and only the last segment is checked.
							// Example: "a_b_autorenew" gives "autorenew", so isSubscription
							// becomes true; "a_autorenew2x" also matches via contains. Nothing
							// here sets it back to false.
							if(featuresBean != null && featuresBean.getProduct_id() != null && !featuresBean.getProduct_id().equals("")){
								String[] productParts = featuresBean.getProduct_id().split("_");
								if(productParts[productParts.length - 1].equals("autorenew")
										|| productParts[productParts.length - 1].contains("autorenew2")){
									isSubscription = true;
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


	/**
	 * 广播接收器<br>
	 * 1.提示设置成功<br>
	 * 2.匹配视图<br>
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//设置人形侦测
			if ("com.hikam.pro.RET_SET_HUMAN_DETECT".equals(intent.getAction())) {
				// A missing result extra defaults to -1, so it counts as failure.
				int type = intent.getIntExtra("result", -1);
				// showHumanOp(2) does not touch isHumanDetect, so it still holds the pre-toggle
				// state. On failure this restores the old display: true leads to 0 (on) and false
				// to 1 (off). On success the display flips to the opposite state.
				if (type != 0) {
					showHumanOp(isHumanDetect ? 0 : 1);
				} else if (isHumanDetect){
					showHumanOp(1);
				}else {
					showHumanOp(0);
					// Prompts for an area only after switching on, when the zone count is known to
					// be 0 (not -1 for unknown) and drawing is supported.
					if(motion_zone_count == 0 && human_detect_value == 2) {
						final NormalDialog dialog = new NormalDialog(mContext,
								mContext.getResources().getString(R.string.notice),
								mContext.getResources().getString(R.string.montion_zone_alert),
								mContext.getResources().getString(R.string.confirm),
								mContext.getResources().getString(R.string.cancel));
						dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
							@Override
							public void onClick() {
								Intent intent = new Intent(HumanDetectionActivity.this,AlarmAreaDrawActivity.class);
								Contact contact = new Contact();
								contact.contactId = mContact.contactId;
								contact.contactModel = mContact.contactModel;
								contact.contactPassword = mContact.contactPassword;
								intent.putExtra("contact",contact);
								startActivity(intent);
							}
						});
						dialog.showPromptDialog3();
					}else {
						T.showShort(mContext, R.string.human_detection_success);
					}
				}
			}
			//获取人形侦测
			else if ("com.hikam.pro.RET_GET_HUMAN_DETECT".equals(intent.getAction())) {
				// An enable value of 0, or a missing extra, shows the switch as off; any other
				// value shows it as on.
				int type = intent.getIntExtra("enable", 0);
				if (type == 0){
					showHumanOp(1);
				}else {
					showHumanOp(0);
				}
			}else if("com.hikam.pro.RET_GET_SET_ZONE".equals(intent.getAction())){
				// Replaces the -1 "unknown" value; a missing extra is treated as 0 zones.
				motion_zone_count = intent.getIntExtra("num", 0);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.humanoid_detection:
				// IPCG3-P100E-Q3L 的 subtype 1 无订阅时不响应开关
				if("IPCG3-P100E-Q3L".equals(mContact.contactModel)){
					if(device_subtype == 1) {
						if(feature_type == 0){
							return;
						}
					}
				}
				// For other models, or once a feature type is known, a tap sends the opposite
				// state to the device.
				changeHMDetection(new View(mContext));
				break;
			case R.id.rl_area:
				// Unsupported devices get a short "not supported" toast instead of the drawing
				// screen.
				if(human_detect_value == 2) {
					goToDrawArea(new View(mContext));
				}else{
					T.showShort(mContext, R.string.not_support);
				}
				break;
			case R.id.tv_hd_url:
				Intent i = new Intent(this, HKWebView.class);
				String url;
				// Only a German default locale gets the first page; every other language uses the
				// second one.
				if("de".equals(Locale.getDefault().getLanguage())){
					url = "https://www.vendor.example/falsealarms";
				}else {
					url = "http://support.vendor.example/en/support/solutions/articles/16000088945-how-to-reduce-false-alarms-false-positives";
				}
				i.putExtra("otherUrl", url);
				startActivity(i);
				break;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_human_detection);
		// A Contact under "contact" is required; id, model and password are read from it without
		// null checks.
		mContact = (Contact) getIntent().getSerializableExtra("contact");

		// The subtype defaults to 0 when absent, which selects the default branch of the ability
		// switches below.
		device_subtype = getIntent().getIntExtra("device_subtype", 0);
		humanoid_img = (ImageView) findViewById(R.id.humanoid_img);
		progressBar_humanoid = (ProgressBar) findViewById(R.id.humanoid_progressBar);
		humanoid_detection = (RelativeLayout) findViewById(R.id.humanoid_detection);
		humanoid_detection.setOnClickListener(this);
		tv_zone = (TextView)findViewById(R.id.tv_zone);
		rl_area = (RelativeLayout)findViewById(R.id.rl_area);

		rl_area.setOnClickListener(this);
		ll_check_details = (LinearLayout)findViewById(R.id.ll_check_details);
		btn_check_details = (Button) findViewById(R.id.btn_check_details);
		tv_hd_url = (TextView)findViewById(R.id.tv_hd_url);
		tv_hd_url.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_hd_url.setOnClickListener(this);
		//此设备不支持警戒区域
		if("IPCG3-P130E-Q3L".equals(mContact.contactModel)) {
			tv_zone.setVisibility(View.GONE);
			rl_area.setVisibility(View.GONE);
		}
		// The feature query runs only for this model, matching the tap gate in onClick.
		if("IPCG3-P100E-Q3L".equals(mContact.contactModel)) {
			getDeviceFeatureType(mContact.contactId);
		}
		// Each branch takes index 3 of the matching ability array. Example: IPCG1-E200-Q5 with
		// subtype 7 uses ABILITY_A7_MG5[3], while subtype 1 falls to the standard table. Models
		// not listed keep the default of 2.
		if("IPCG1-E200-Q3".equals(mContact.contactModel)) {
			switch (device_subtype) {
				case 1:
					human_detect_value = P2PValue.ABILITY_S6_V300_LITE[3];
					break;
				case 2:
					human_detect_value = P2PValue.ABILITY_S6_V300_PRO[3];
					break;
				default:
					human_detect_value = P2PValue.ABILITY_S6_V300_STANDARD[3];
					break;
			}
		}else if("IPCG1-E200-Q8".equals(mContact.contactModel)) {
			switch (device_subtype) {
				case 1:
					human_detect_value = P2PValue.ABILITY_Q8_V300_LITE[3];
					break;
				case 2:
					human_detect_value = P2PValue.ABILITY_Q8_V300_PRO[3];
					break;
				default:
					human_detect_value = P2PValue.ABILITY_Q8_V300_STANDARD[3];
					break;
			}
		}else if("IPCG1-E200-Q5".equals(mContact.contactModel)) {
			switch (device_subtype) {
				case 5:
					human_detect_value = P2PValue.ABILITY_A7_V300_PRO[3];
					break;
				case 7:
					human_detect_value = P2PValue.ABILITY_A7_MG5[3];
					break;
				default:
					human_detect_value = P2PValue.ABILITY_A7_V300_STANDARD[3];
					break;
			}
		}else if("IPCG3-P100E-Q3L".equals(mContact.contactModel)) {
			if(device_subtype == 1){
				human_detect_value = P2PValue.ABILITY_S6_V100_LITE[3];
			}else{
				human_detect_value = P2PValue.ABILITY_S6_V100_S[3];
			}
		}else if("IPCG3-XM530-Q8".equals(mContact.contactModel) || "IPCG7-E200-Q8".equals(mContact.contactModel)) {
			switch (device_subtype) {
				case 14:
					human_detect_value = P2PValue.ABILITY_A9[3];
					break;
				case 25:
					human_detect_value = P2PValue.ABILITY_A7_V3[3];
					break;
				default:
					human_detect_value = P2PValue.ABILITY_Q8_XM530_STANDARD[3];
					break;
			}
		}
		// Registered before the state request starts, so the reply broadcast has a receiver
		// waiting for it.
		regFilter();
		// 获取人形开关值 获取发射广播
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread; the answer is handled by the receiver's
				// RET_GET_HUMAN_DETECT branch.
				P2PHandler.getInstance().GetHumanDetect(mContact.contactModel,mContact.contactId, mContact.contactPassword);
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag prevents unregistering a receiver that was never registered, which Android
		// rejects with an IllegalArgumentException.
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
	}

	/**
	 * 注册广播接收器
	 */
	public void regFilter() {
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.hikam.pro.RET_SET_HUMAN_DETECT");
		myFilter.addAction("com.hikam.pro.RET_GET_HUMAN_DETECT");
		myFilter.addAction("com.hikam.pro.RET_GET_SET_ZONE");
		registerReceiver(mReceiver, myFilter);
		isRegFilter = true;
	}

	/**
	 * 进入设置安全防护区域界面
	 * @param v
	 */
	public void goToDrawArea(View v) {
		Intent it=new Intent(HumanDetectionActivity.this, AlarmAreaDrawActivity.class);
		// Only id, model and password are copied into the Contact passed to the drawing screen.
		Contact contact = new Contact();
		contact.contactId = mContact.contactId;
		contact.contactModel = mContact.contactModel;
		contact.contactPassword = mContact.contactPassword;
		it.putExtra("contact",contact);
		startActivity(it);
		
	}

	/**
	 * 开关切换
	 * 
	 * @param v
	 */
	public void changeHMDetection(View v) {
		// Sends 0 to turn off when currently on and 1 to turn on when off. It then shows the
		// spinner and makes the row unclickable until a set-result broadcast calls showHumanOp
		// again. isHumanDetect is left unchanged so the receiver can tell which way the toggle
		// went.
		if (isHumanDetect){
			P2PHandler.getInstance().SetHumanDetect(mContact.contactModel,mContact.contactId, mContact.contactPassword, 0);
			showHumanOp(2);
		}else{
			P2PHandler.getInstance().SetHumanDetect(mContact.contactModel,mContact.contactId, mContact.contactPassword, 1);
			showHumanOp(2);
		}
	}

	/**
	 * 开启 0 关闭 1 加载 2
	 * 
	 * @param state
	 */
	public void showHumanOp(int state) {
		// States 0 and 1 set isHumanDetect and re-enable the row; state 2 only shows loading and
		// leaves the flag alone.
		switch (state) {
			case 0:
				isHumanDetect = true;
				progressBar_humanoid.setVisibility(View.GONE);
				humanoid_img.setBackgroundResource(R.drawable.ic_checkbox_on);
				humanoid_img.setVisibility(View.VISIBLE);
				humanoid_detection.setClickable(true);
				break;

			case 1:
				isHumanDetect = false;
				progressBar_humanoid.setVisibility(View.GONE);
				humanoid_img.setBackgroundResource(R.drawable.ic_checkbox_off);
				humanoid_img.setVisibility(View.VISIBLE);
				humanoid_detection.setClickable(true);
				break;

			case 2:
				progressBar_humanoid.setVisibility(View.VISIBLE);
				humanoid_img.setVisibility(View.GONE);
				humanoid_detection.setClickable(false);
				break;
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}
	@Override
	public int getActivityInfo_2() {
		return 108;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requested on every resume, so the zone data is asked for again after returning from the
		// area drawing screen.
		P2pJni.P2PClientSdkGetZoneData(mContact.contactId,mContact.contactPassword, 35481532);
	}
	/**
	 * Passed to PremiumPlansActivity; only getDevicePlan sets it, and only to true.
	 */
	boolean isSubscription = false;
	int feature_type = 0;
}
