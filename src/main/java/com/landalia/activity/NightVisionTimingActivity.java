/*
 * Edits up to three daily night-vision time windows for one device, named by the contact model, id
 * and password taken from the launching intent. On creation it asks P2PHandler for the device's
 * current windows, and the GET result broadcast refills the AddBar and four parallel lists through
 * addSchedule. A window picked on the wheels is checked for order and overlap, appended, and saved
 * at once by clicking the hidden save button. Deleting a window through the bar's left icon also
 * saves at once. The SET result broadcast closes the loading dialog and shows success or failure.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikam.R;
import com.landalia.adapter.DateNumericAdapter;
import com.landalia.utils.T;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.NormalDialog;
import com.lib.addBar.AddBar;
import com.lib.addBar.OnItemChangeListener;
import com.lib.addBar.OnLeftIconClickListener;
import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

public class NightVisionTimingActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView btn_back;
    Button btn_save;
    private RelativeLayout rl_add;
    private Button btn_cancel;
    private Button btn_apply;
    private LinearLayout ll_date_picker;
    private AddBar addbar;
    /**
     * Set by regFilter and cleared in onDestroy, so the receiver is unregistered at most once.
     */
    boolean registered;
    private boolean isDatePickerShow = false;
    Context mContext;
    private NormalDialog dialog;
    WheelView hourFromWheel;
	WheelView minuteFromWheel;
	WheelView hourToWheel;
	WheelView minuteToWheel;
	
	/**
	 * The four lists run in parallel with each other and with the AddBar items, so index i in each
	 * list describes the bar's item i.
	 */
	private List<Integer> global_start_hour = new ArrayList<Integer>();
	private List<Integer> global_start_min= new ArrayList<Integer>();
	private List<Integer> global_end_hour= new ArrayList<Integer>();
	private List<Integer> global_end_min= new ArrayList<Integer>();
	
	 String contactModel;
	 String contactPassword;
	 String contactId;
	 
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_night_vision_timing);
		contactModel = getIntent().getStringExtra("contactModel");
		contactPassword = getIntent().getStringExtra("contactPassword");
		contactId = getIntent().getStringExtra("contactId");
		initComponent();
		regFilter();
		// The receiver is registered on the line above, before this request is sent, so the GET
		// reply has a listener when it comes back.
		P2PHandler.getInstance().GetNightVisionTiming(contactModel, contactId, contactPassword);
	}
	
	

	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		// Clearing the flag before unregistering keeps a second onDestroy pass from calling
		// unregisterReceiver again.
		if(registered) {
			registered = false;
			unregisterReceiver(mReceiver);
		}
		if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
	}
	
	@Override
	public int getActivityInfo_2() {
		return 19106;
	};
	
	private void initComponent() {
		btn_back = (ImageView) findViewById(R.id.back_btn);
		btn_save = (Button) findViewById(R.id.save);
		rl_add = (RelativeLayout) findViewById(R.id.add_alarm_items);
		btn_cancel = (Button) findViewById(R.id.date_cancel);
		btn_apply = (Button) findViewById(R.id.save_btn);
		ll_date_picker = (LinearLayout) findViewById(R.id.date_pick);
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		// The save button stays hidden, but performClick still runs its onClick, which is how
		// adding and deleting trigger an upload.
		btn_save.setVisibility(View.GONE);
		rl_add.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_apply.setOnClickListener(this);

		hourFromWheel = (WheelView) findViewById(R.id.hour_from);
		hourFromWheel.setViewAdapter(new DateNumericAdapter(this, 0, 23));
		// The start wheel begins at index 8 and the end wheel at index 23; onClick passes wheel
		// positions straight on as hour and minute values.
		hourFromWheel.setCurrentItem(8);
		hourFromWheel.setCyclic(true);
		minuteFromWheel = (WheelView) findViewById(R.id.minute_from);
		minuteFromWheel.setViewAdapter(new DateNumericAdapter(this, 0, 59));
		minuteFromWheel.setCyclic(true);
		hourToWheel = (WheelView) findViewById(R.id.hour_to);
		hourToWheel.setViewAdapter(new DateNumericAdapter(this, 0, 23));
		hourToWheel.setCurrentItem(23);
		hourToWheel.setCyclic(true);
		minuteToWheel = (WheelView) findViewById(R.id.minute_to);
		minuteToWheel.setViewAdapter(new DateNumericAdapter(this, 0, 59));
		minuteToWheel.setCyclic(true);
		addbar = (AddBar) findViewById(R.id.add_bar);
		// This limit matches the check of three items in onClick before a new window is added.
		addbar.setMax_count(3);
		addbar.setArrowVisiable(false);
		addbar.setOnItemChangeListener(new OnItemChangeListener(){
			@Override
			public void onChange(int pos) {
			}
		});
		addbar.setOnLeftIconClickListener(new OnLeftIconClickListener(){
			@Override
            public void onClick(View view, final int position) {

                NormalDialog normalDialog = new NormalDialog(mContext,
                        mContext.getResources().getString(R.string.delete),
                        mContext.getResources().getString(R.string.night_confirm_delete),
                        mContext.getResources().getString(R.string.delete),
                        mContext.getResources().getString(R.string.cancel));

                normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        // The item is removed from the bar and the lists first, so the upload that
                        // follows sends the shortened schedule.
                        deleteShceduleItem(position);
                        btn_save.performClick();
                    }
                });
                normalDialog.showNormalDialog();
            }
		});
	}
	
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.hikam.pro.RET_SET_NIGHTVISION_TIMING");
		filter.addAction("com.hikam.pro.RET_GET_NIGHTVISION_TIMING");
		registerReceiver(mReceiver, filter);
		registered = true;
	}
	
	private BroadcastReceiver mReceiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.hikam.pro.RET_SET_NIGHTVISION_TIMING".equals(action)) {
				// A missing result extra defaults to -1 and is reported as a failure; only 0
				// counts as success.
				int result = intent.getIntExtra("result", -1);
				if (dialog != null && dialog.isShowing()) {
	                dialog.dismiss();
	            }
				if(result == 0) {
					T.showShort(NightVisionTimingActivity.this,R.string.save_success);
				} else {
					T.showShort(NightVisionTimingActivity.this,R.string.save_failed);
				}
				
			} else if ("com.hikam.pro.RET_GET_NIGHTVISION_TIMING".equals(action)) {
				// The four arrays are passed to addSchedule as parallel arrays indexed by
				// start_hour.
				int result = intent.getIntExtra("result", -1);
				if (result == 0) {
				  	int[] start_hour = intent.getIntArrayExtra("startH");
					int[] start_min = intent.getIntArrayExtra("startM");
					int[] end_hour = intent.getIntArrayExtra("endH");
					int[] end_min = intent.getIntArrayExtra("endM");
					int count = start_hour.length;
					// A zero-length reply returns before addSchedule, so an empty answer leaves
					// the current bar and lists untouched.
					if(count == 0){
						return;
					} else {
						addSchedule(start_hour,start_min,end_hour,end_min);
					}
				} else {
					T.showShort(NightVisionTimingActivity.this, R.string.exception);
				}
			}
		};
	};

	public void addSheduleItem(int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
		// The end must be strictly after the start on the same day. For example, 23:00 to 01:00 or
		// 08:00 to 08:00 is rejected, so a window cannot cross midnight.
		if (hourTo < hourFrom || (hourTo == hourFrom && minuteTo <= minuteFrom)) {
			T.showShort(this, R.string.tip_alarm_timing);
			return;
		}

		int size = global_start_hour.size();
		if (size != 0) {
			for (int i = 0; i < size; i++) {
				int check_start_min = global_start_hour.get(i) * 60
						+ global_start_min.get(i);
				int check_end_min = global_end_hour.get(i) * 60
						+ global_end_min.get(i);
				// Both windows are turned into minutes since midnight, for example 08:30 becomes
				// 8*60+30 = 510.
				int start_min = hourFrom * 60 + minuteFrom;
				int end_min = hourTo * 60 + minuteTo;
				Log.e("TIMIE", check_start_min + " -- " + check_end_min + " -- " + start_min + " -- " + end_min);
				// Endpoints count as overlap. If an existing window runs 08:00–10:00 (480–600), a
				// new window 10:00–11:00 starts at 600 <= 600 and is rejected. The third test
				// catches a new window that fully covers an existing one.
				if((start_min >= check_start_min && start_min <= check_end_min)
						|| (end_min >= check_start_min && end_min <= check_end_min)
						|| (start_min <= check_start_min && end_min >= check_end_min)){
					T.showShort(this, R.string.tip_alarm_timing_conflict);
					return;
				}
			}
		}
		// The item is appended to all four lists and to the bar together, which keeps the indexes
		// aligned.
		global_start_hour.add(hourFrom);
		global_start_min.add(minuteFrom);
		global_end_hour.add(hourTo);
		global_end_min.add(minuteTo);
		addbar.addItem(getScheduleByData(hourFrom, minuteFrom, hourTo, minuteTo));
		// An accepted window is uploaded right away through the save case in onClick.
		btn_save.performClick();
	}
	
	public void addSchedule(int[] start_hour, int[] start_min, int[] end_hour, int[] end_min)
	{
		int count = start_hour.length;
		
		// The bar and the global lists are cleared before the device's schedules are loaded, so
		// both hold only the device's entries afterwards.
		if(addbar.getItemCount() != 0)
		{
			addbar.removeAll();
		}
		global_start_hour.clear();
		global_start_min.clear();
		global_end_hour.clear();
		global_end_min.clear();
		
		if(count == 0)
		{
			return;
		}
		
		// Each device entry goes into the lists and the bar at the same index, which restores the
		// alignment that saveSchedule and deleteShceduleItem depend on.
		for(int i = 0; i < count; i++)
		{
			global_start_hour.add(start_hour[i]);
			global_start_min.add(start_min[i]);
			global_end_hour.add(end_hour[i]);
			global_end_min.add(end_min[i]);
			addbar.addItem(getScheduleByData(start_hour[i], start_min[i], end_hour[i], end_min[i]));
		}
	}
	
	public void deleteShceduleItem(int pos) {
		// pos is an int, so List.remove(int) removes by index rather than by Integer value,
		// matching the bar's position.
		addbar.removeItem(pos);
		global_start_hour.remove(pos);
		global_start_min.remove(pos);
		global_end_hour.remove(pos);
		global_end_min.remove(pos);
	}
	
	public void saveSchedule() {
		// The array size comes from the bar's item count, and the values come from the lists at
		// the same indexes, so the two must hold the same number of entries.
		int size =  addbar.getItemCount();
		int start_hour[] = new int[size];
	    int start_min[] = new int[size];
	    int end_hour[] = new int[size];
	    int end_min[] = new int[size];
			
		for (int i = 0; i < size; i++) {
			start_hour[i] = global_start_hour.get(i);
			start_min[i] = global_start_min.get(i);
			end_hour[i] = global_end_hour.get(i);
			end_min[i] = global_end_min.get(i);
		}
		// The reply comes back as the SET broadcast, which dismisses the loading dialog opened in
		// onClick.
		P2PHandler.getInstance().SetNightVisionTiming(contactModel,contactId,contactPassword,start_hour,start_min,end_hour,end_min);
	}
	
	/**
	 * Zero-pads each part below 10, so (8, 5, 23, 0) gives "08:05 -- 23:00".
	 */
	public String getScheduleByData(int sHour, int sMinute, int eHour, int eMinute) {
		StringBuilder buffer = new StringBuilder();
		if(sHour >= 00 && sHour <10)
		{
			buffer.append("0");
		}
		buffer.append(sHour);
		buffer.append(":");
		if(sMinute >= 00 && sMinute <10)
		{
			buffer.append("0");
		}
		buffer.append(sMinute);
		buffer.append(" -- ");
		if(eHour >= 00 && eHour <10)
		{
			buffer.append("0");
		}
		buffer.append(eHour);
		buffer.append(":");
		if(eMinute >= 00 && eMinute <10)
		{
			buffer.append("0");
		}
		buffer.append(eMinute);
		return buffer.toString();
	}
	
	public void show() {
		// The flag stops the add area from opening the picker a second time while it is already
		// shown.
		isDatePickerShow = true;
		Animation dropDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		ll_date_picker.setVisibility(View.VISIBLE);
		ll_date_picker.startAnimation(dropDownAnim);
	}

	public void close() {
		isDatePickerShow = false;
		Animation dropDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
		ll_date_picker.startAnimation(dropDownAnim);
		ll_date_picker.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// The picker is closed before the activity finishes so its state flag is reset.
			if (isDatePickerShow) {
				close();
			}
			finish();
			break;
		case R.id.add_alarm_items:
			if (isDatePickerShow) {
				return;
			}

			show();
			break;
		case R.id.date_cancel:
			close();
			break;
		case R.id.save:
			// A save is ignored while the loading dialog from an earlier save is still showing, so
			// uploads do not overlap.
			if (dialog != null && dialog.isShowing()) {
				return;
			}
			
			dialog = new NormalDialog(this);
			dialog.setTitle(R.string.upload);
            dialog.showLoadingDialog();
            dialog.setCanceledOnTouchOutside(false);
			saveSchedule();
			break;
		case R.id.save_btn:
			// Caps the schedule at three windows before any time checks are made.
			if(addbar.getItemCount() >= 3) {
				T.showShort(this, R.string.night_vision_Maximam);
				return;
			}
			addSheduleItem(hourFromWheel.getCurrentItem(),minuteFromWheel.getCurrentItem(),hourToWheel.getCurrentItem(),minuteToWheel.getCurrentItem());
			break;
		default:
			break;
		}
	}
}
