/*
 * Lets the user draw alarm zones over a device's cover image and send them to the device through
 * native P2pJni calls. Replies to those calls come back as broadcasts, and mReceiver applies them
 * to ZoneView, the zone list adapter and the bottom bar. A save hides the bottom bar behind a
 * progress bar with opClose. Either the set-zone reply or a 4-second fallback timer shows the bar
 * again with opOpen. Every exit path unregisters the receiver under the isRegFilter guard, and
 * back or img_back first asks canSafeExit so that unsaved zones show the tips panel instead of
 * closing.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.adapter.ZoneAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.utils.T;
import com.landalia.widget.ListViewWrap;
import com.landalia.widget.ZoneView;

import java.io.File;

public class AlarmAreaDrawActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "ZoneView";

    /**
     * Spins the refresh icon while a cover reload is pending; it is cancelled only when a
     * successful cover reply arrives.
     */
    private RotateAnimation animation;

    private LinearLayout loBottom;
    private ProgressBar pbBottom;
    
    private ImageView img_fresh;
    private Contact mContact;

    private LinearLayout tips;
    private ImageView imgBack;
    private ZoneView zoneView;
    private TextView tvAdd;
    private TextView tvSave;
    private TextView tvOK;
    private TextView tvCancel;
    private ListViewWrap zoneList;
    private ZoneAdapter zoneAdapter;
    /**
     * Guards unregisterReceiver, which is reached from several exit paths and again from
     * onDestroy, so the receiver is unregistered at most once.
     */
    private boolean isRegFilter = false;
    /**
     * Zone count last confirmed by the device; canSafeExit compares it with the count currently
     * drawn in ZoneView.
     */
    private int savedZoneNum = 0;
    
    /**
     * Set by a manual refresh so that the following cover reply does not request zone data a
     * second time.
     */
    private boolean isflush =false;
    // Reports a failed save when no reply has reopened the bottom bar in time.
    private Handler timerHandler = new Handler(new Handler.Callback() {
    	@Override
    	public boolean handleMessage(Message msg) {
    		// The only message sent is what 0, posted 4000 ms after a save starts.
    		if (msg.what == 0) {
        		// If a set-zone reply already reopened the bar, the timer does nothing; otherwise
        		// the save is reported as failed.
        		if(!(loBottom.getVisibility()==View.VISIBLE)){
        			opOpen();
        			T.showShort(AlarmAreaDrawActivity.this,
        					R.string.save_zone_failed);
        		}
    		}
    		return true;
    	}
    });
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Zones are applied only when result is 0 and num is above 0, but savedZoneNum takes
            // num in every case. For example, a reply with num 0 makes zero zones the saved
            // baseline.
            if ("com.hikam.pro.RET_GET_SET_ZONE".equals(intent.getAction())) {
                int num = intent.getIntExtra("num", 0);
                int flag = intent.getIntExtra("result", 0);
                if (flag == 0 && num > 0) {
                    int[] zoneArray = intent.getIntArrayExtra("zones");
                    zoneView.setZones(zoneArray, num);
                    zoneAdapter.notifyDataSetChanged();
                }
                savedZoneNum = num;
                opOpen();
                Log.e(TAG,
                        String.format("RET_GET_ZONE [result:%d] [num:%d]",
                                flag, num));
            } else if ("com.hikam.pro.RET_SET_SET_ZONE".equals(intent
                    .getAction())) {
                int flag = intent.getIntExtra("result", 0);
                // On success, every zone leaves edit mode and the baseline becomes the current
                // count, so canSafeExit passes until the user edits again.
                if (flag == 0) {
                    for (ZoneView.MyZone z : zoneView.getZoneList()) {
                        z.isEditMode = false;
                    }
                    zoneView.invalidate();
                    zoneAdapter.notifyDataSetChanged();
                    savedZoneNum = zoneView.getZoneCount();
                    T.showShort(AlarmAreaDrawActivity.this,
                            R.string.save_success);
                } else {
                    T.showShort(AlarmAreaDrawActivity.this,
                            R.string.save_zone_failed);
                }
                opOpen();
                Log.e(TAG, "RET_SET_ZONE: " + flag);
            }else if ("com.hikam.pro.RET_GET_COVER".equals(intent.getAction())) {
            	int flag = intent.getIntExtra("result", 0);
            	String filePath  = intent.getStringExtra("path");
            	Log.e(TAG, "RET_SRET_GET_COVER " + flag);
            	// The refresh button is re-enabled on any cover reply, while the image and spinner
            	// change only on success.
            	img_fresh.setClickable(true);
        		if(flag ==0){
        			if(zoneView!=null){
        				zoneView.setImage(filePath);
        			}
        			if(animation!=null)
        				animation.cancel();
        			zoneView.invalidate();
        		}
        		// After the cover fetched by onCreate arrives, zone data is requested next; after
        		// a manual refresh the zones already drawn are kept.
        		if(!isflush){
            		P2pJni.P2PClientSdkGetZoneData(mContact.contactId, mContact.contactPassword,35481532);
            	}
            }
        }
    };

    private Bitmap getAreaImage() {
    	return null;
    }

    /**
     * Called at the end of onCreate, after zoneView and zoneAdapter exist, because the receiver
     * uses both.
     */
    private void reqFilter() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.hikam.pro.RET_GET_SET_ZONE");
        iFilter.addAction("com.hikam.pro.RET_SET_SET_ZONE");
        iFilter.addAction("com.hikam.pro.RET_GET_COVER");
        registerReceiver(mReceiver, iFilter);
        isRegFilter = true;
    }

    /**
     * Returns false while any zone is still in edit mode, and otherwise only when the drawn count
     * equals the saved one. For example, with 2 zones saved and one added, 3 is not 2, so this
     * returns false and the tips panel opens.
     */
    public boolean canSafeExit() {
        for (ZoneView.MyZone z : zoneView.getZoneList()) {
            if (z.isEditMode) {
                return false;
            }
        }
        return savedZoneNum == zoneView.getZoneCount();
    }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_area_draw);
		mContact = (Contact) this.getIntent().getSerializableExtra(
                "contact");
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the icon turns
		// about its own centre.
		animation = new RotateAnimation(0, 360,
        		1, 0.5f,1, 0.5f);
		animation.setDuration(1000);//设置动画持续时间
		animation.setFillAfter(true);
		animation.setRepeatMode(Animation.RESTART);
		 (findViewById(R.id.lo_error)).setOnClickListener(
	             (View.OnClickListener) this);
		 pbBottom = (ProgressBar) findViewById(R.id.pb_bottom);
		 loBottom = (LinearLayout) findViewById(R.id.lo_bottom);
		 
		 img_fresh = (ImageView) findViewById(R.id.img_fresh);
		 img_fresh.setOnClickListener(this);
        tips = (LinearLayout) findViewById(R.id.tips);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        tvOK = (TextView) findViewById(R.id.tv_zone_ok);
        tvOK.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_zone_cancel);
        tvCancel.setOnClickListener(this);
        zoneView = (ZoneView) findViewById(R.id.zoneView);
        
        Log.e(TAG, "start set");
        // Makes sure the per-account cover directory exists before it is handed to the cover
        // request.
        File f = new File(getPathRoot());
		if (!f.exists()) {
			f.mkdirs();
		}
		 // With a cached cover for this contact, the cover is shown and zones are requested at
		 // once. Otherwise only the cover is requested, and the zones follow from the
		 // RET_GET_COVER handler.
		 String filePath = getPath();
		 File file = new File(filePath);
		 if(file.exists()){
			 
			 zoneView.setImage(filePath);
	         P2pJni.P2PClientSdkGetZoneData(mContact.contactId, mContact.contactPassword,35481532);
		 }else{
			 String first_flag = AccountPersist.getInstance().getUserId(AlarmAreaDrawActivity.this);
			 P2pJni.P2PClientSdkGetDevCover(first_flag, mContact.contactId, mContact.contactPassword,getPathRoot(),99000);
			 T.showShort(AlarmAreaDrawActivity.this,
	        					R.string.zone_fresh);
		 }
        Log.e(TAG, "end set");
        zoneList = (ListViewWrap) findViewById(R.id.zone_list);
        // The adapter works on zoneView's zones; its callback re-measures the list whenever the
        // rows change.
        zoneAdapter = new ZoneAdapter(zoneView, this, 0);
        zoneList.setAdapter(zoneAdapter);
        zoneAdapter.setOnFreshListHeightCallback(new ZoneAdapter.OnFreshListHeightCallback() {
			
			@Override
			public void onFreshHeight() {
				resetListHeight(zoneList);
			}
		});
        // The list gets a fixed height that fits its rows.
        resetListHeight(zoneList);
        reqFilter();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        // Drops a pending save timer so it cannot fire after the activity is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open tips panel.
        if (tips.getVisibility() == View.VISIBLE) {
            tips.setVisibility(View.GONE);
            return;
        }

        if (canSafeExit()) {
            if (isRegFilter) {
                unregisterReceiver(mReceiver);
                isRegFilter = false;
            }
            finish();
        } else {
            tips.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Both bar helpers post to the UI thread because opClose is called from the save worker
     * thread.
     */
    private void opClose(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	loBottom.setVisibility(View.GONE);
		    	pbBottom.setVisibility(View.VISIBLE);
			}
		});
    }
    private void opOpen(){
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	loBottom.setVisibility(View.VISIBLE);
		    	pbBottom.setVisibility(View.GONE);
			}
		});
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lo_error:

            if (isRegFilter) {
                unregisterReceiver(mReceiver);
                isRegFilter = false;
            }
            finish();
            break;
        case R.id.img_back:
            if (canSafeExit()) {
                if (isRegFilter) {
                    unregisterReceiver(mReceiver);
                    isRegFilter = false;
                }
                finish();
            } else {
                tips.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.tv_add:
        	if(!zoneAdapter.addZone()) {
        		T.showShort(AlarmAreaDrawActivity.this,
    					R.string.zone_add_failed);
        	}
            break;
        case R.id.tv_save:
        	// The native send runs off the UI thread. The 4-second timer is the fallback in case
        	// no set-zone reply reopens the bar.
        	new Thread(new Runnable() {
				@Override
				public void run() {
					opClose();
					
					P2pJni.P2PClientSdkSetZoneData(mContact.contactId, mContact.contactPassword,
							zoneView.getZones(), zoneView.getZoneCount(),1651561);
					timerHandler.sendEmptyMessageDelayed(0, 4000);
				}
			}).start();
            break;
        case R.id.tv_zone_ok: {
				// Sends the zones and waits at most 1 s for the call before leaving. Because the
				// receiver is unregistered first, the reply is not handled here.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						P2pJni.P2PClientSdkSetZoneData(mContact.contactId, mContact.contactPassword,
								zoneView.getZones(), zoneView.getZoneCount(), 1651561);
					}
				});
				t.start();
				try {
					t.join(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (isRegFilter) {
					unregisterReceiver(mReceiver);
					isRegFilter = false;
				}
				finish();
				break;
        	}
        case R.id.tv_zone_cancel:
            if (isRegFilter) {
                unregisterReceiver(mReceiver);
                isRegFilter = false;
            }
            finish();
            break;
    	// A manual refresh disables the button until a cover reply arrives and spins the icon
    	// meanwhile.
    	case R.id.img_fresh:{
    		isflush =true;
    		img_fresh.setClickable(false);
    		img_fresh.startAnimation(animation);
    		 String first_flag = AccountPersist.getInstance().getUserId(AlarmAreaDrawActivity.this);
    		 P2pJni.P2PClientSdkGetDevCover(first_flag, mContact.contactId, mContact.contactPassword,getPathRoot(),99000);
    		 T.showShort(AlarmAreaDrawActivity.this,
    				 R.string.zone_fresh);
    			break;
    	}
        
        default:
            break;
        }
    }

    /**
     * Sums the measured height of each row, adds one divider between each pair of rows, and sets
     * the total as the list's fixed height. For example, 3 rows of 50 px with 2 px dividers give
     * 150 + 2 × 2 = 154. measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
     * height.
     */
    public void resetListHeight(ListView listView) {
        int totalHeight = 0;
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


	@Override
	public int getActivityInfo_2() {
		return 146465;
	}
	/**
	 * Cached cover file for the active account and this contact, stored under external storage in
	 * /screenshot/tempHead/<three_number>/<contactId>.jpg.
	 */
	public String getPath(){
		Account info = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
  		 String filePath = Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/"+ info.three_number + "/" + mContact.contactId + ".jpg";
		return filePath;
	}

	/**
	 * Parent directory of getPath, created in onCreate and passed to both cover requests.
	 */
	public String getPathRoot(){
		Account info = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
  		 String filePath = Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/"+ info.three_number ;
		return filePath;
	}
}
