/*
 * Hosts a four-tab pager of playback lists for one contact, plus a date-time picker popup that
 * drives the custom-range tab. The contact arrives through the arguments bundle and is stored in a
 * static field, which the pager adapter passes to each page it creates. Selecting or clicking tab
 * 3 shows the popup. Scrolling any of its five wheels fits the day range to the chosen month and
 * writes a formatted time into whichever of the start or end fields last had a focus change. The
 * search button passes both texts to the custom page, and onResume later asks the visible page to
 * run its regFilter.
 */
package com.landalia.widget.playback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.hikam.R;
import com.landalia.adapter.DateNumericAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.RecordVideo;
import com.landalia.utils.PagerAdapter;
import com.landalia.utils.T;
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Listens to its own popup's fields and buttons, and implements the page callbacks onPopupWinShow
 * and play.
 */
@SuppressWarnings("deprecation")
public class PlayBackSdFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, PlayBackManagerFragment.OnFragmentInteractionListener, RecordManagerFragment.OnPlayListener {
	private String TAG = getClass().getSimpleName();
    private SlidingTab tab;
	private ViewPager vp;
	private PagerAdapter pagerAdapter;
	/**
	 * Static, so every instance shares the contact last read in onCreate; the adapter and
	 * getContact both read it.
	 */
	public static Contact contact;
	/**
	 * Set by the adapter as it creates each page; onResume checks these for null before using
	 * them.
	 */
	PlayBackManagerFragment oneDayFragment;
	PlayBackManagerFragment threeDayFragment;
	PlayBackManagerFragment oneMonthFragment;
	PlayBackManagerFragment customFragment;
	private WrapPopupWindow popupWindow ;
	private Context context;
	/**
	 * Index of the last selected tab; onResume uses it to pick which page to refresh.
	 */
	private int current_pager = 0;
	/**
	 * True only after tab index 4 is selected; any other index clears it.
	 */
	private boolean isRecordMode = false;
	/**
	 * Carries the delayed refresh posted in onResume; onPause clears it.
	 */
	private Handler handler = new Handler();
	public WheelView year;
	public WheelView month;
	public WheelView day;
	public WheelView hour;
	public WheelView minute;
	private Button btn_search,date_cancel;
	public static final int START_TIME = 0;
	public static final int END_TIME = 1;
	private EditText startTime,endTime;
	/**
	 * Holds START_TIME or END_TIME and chooses which field updateSearchEdit writes. The default 0
	 * is START_TIME.
	 */
	int activeTimeField ;
	/**
	 * True between a wheel's scroll start and its finish.
	 */
	private boolean wheelScrolled =false;
	public PlayBackSdFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Stores the contact under the "contact" key, which onCreate reads back.
	 */
	public static PlayBackSdFragment newInstance( Contact contact) {
		PlayBackSdFragment fragment = new PlayBackSdFragment();

		Bundle args = new Bundle();
		args.putSerializable("contact", contact);
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			contact = (Contact) getArguments().getSerializable("contact");
		}
		regFilter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_playback_manager, container, false);

		initComponent(view);
		// Builds the picker with the context saved in onAttach, which the lifecycle runs before
		// onCreateView.
		initPopupWin();
		
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	private void initComponent(View view) {
		vp =  view.findViewById(R.id.viewPager);
		tab = view.findViewById(R.id.tabs);
		// A limit of 3 on each side covers all four pages, so once created none of them is
		// destroyed while switching tabs.
		vp.setOffscreenPageLimit(3);
		vp.setAdapter(new myPagerAdapter(getChildFragmentManager()));
		tab.setShouldExpand(true);
		tab.setTabPaddingLeftRight(20);
		tab.setTextColor(getResources().getColor(R.color.colorTitleText));
		tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
		tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
		tab.setIndicatorHeight(4);
		tab.setViewPager(vp);
		tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Tab 3 is the custom range, so selecting it opens the date picker at the bottom
				// end of the screen.
				if (position == 3) {
					popupWindow.showAtLocation(PlayBackSdFragment.this.tab, Gravity.END | Gravity.BOTTOM, 0, 0);
				}
				current_pager = position;
				// Only index 4 turns record mode on; every other index turns it off.
				if (position == 4) {
					openRecordMode();
				} else {
					closeRecordMode();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				// Clicking the tab that is already selected fires no onPageSelected, so this path
				// reopens the picker.
				if (position == 3){
					onPopupWinShow();
				}
			}
		});
	}
	
	private void initPopupWin(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.play_back_date_pick, null);
		// 230 out of 255 leaves the picker background slightly translucent.
		view.getBackground().setAlpha(230);
		btn_search = view.findViewById(R.id.search_btn);
		btn_search.setOnClickListener(this);
		date_cancel = view.findViewById(R.id.date_cancel);
		date_cancel.setOnClickListener(this);
		year = view.findViewById(R.id.date_year);	
		month = view.findViewById(R.id.date_month);
		day = view.findViewById(R.id.date_day);
		hour = view.findViewById(R.id.date_hour);
		minute = view.findViewById(R.id.date_minute);
		startTime = view.findViewById(R.id.start_time);
		endTime = view.findViewById(R.id.end_time);
		// TYPE_NULL suppresses the soft keyboard, so these fields are filled only by
		// updateSearchEdit.
		startTime.setInputType(InputType.TYPE_NULL);
		startTime.setOnFocusChangeListener(this);
		endTime.setInputType(InputType.TYPE_NULL);
		endTime.setOnFocusChangeListener(this);
		final Calendar CurrentCalendar = Calendar.getInstance();
		int currentYear = CurrentCalendar.get(Calendar.YEAR);
		// The wheel covers 2010 to 2036, and the item index is year minus 2010; for example, 2024
		// is item 14.
		year.setViewAdapter(new DateNumericAdapter(context, 2010, 2036));
		year.setCurrentItem(currentYear - 2010);
		year.addScrollingListener(wheelScrollListener);
		year.setCyclic(true);
		// Calendar.MONTH is zero-based, so the item index equals this month number minus 1.
		int currentMonth = (CurrentCalendar.get(Calendar.MONTH) + 1);
		month.setViewAdapter(new DateNumericAdapter(context, 1, 12));
		month.setCurrentItem(currentMonth - 1);
		month.addScrollingListener(wheelScrollListener);
		month.setCyclic(true);
		int currentDay = CurrentCalendar.get(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(context, 1, 31));
		day.setCurrentItem(currentDay - 1);
		day.addScrollingListener(wheelScrollListener);
		day.setCyclic(true);
		int currentHour = CurrentCalendar.get(Calendar.HOUR_OF_DAY);
		// Hour and minute ranges start at 0, so the item index equals the value itself.
		hour.setViewAdapter(new DateNumericAdapter(context, 00, 23));
		hour.setCurrentItem(currentHour);
		hour.addScrollingListener(wheelScrollListener);
		hour.setCyclic(true);
		int currentMinute = CurrentCalendar.get(Calendar.MINUTE);
		minute.setViewAdapter(new DateNumericAdapter(context, 00, 59));
		minute.setCurrentItem(currentMinute);
		minute.addScrollingListener(wheelScrollListener);
		minute.setCyclic(true);
		popupWindow = new WrapPopupWindow(context);
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// A non-focusable window lets touches outside it dismiss it without taking focus from the
		// fragment.
		popupWindow.setFocusable(false);
	}
	
	/**
	 * On both start and finish of any wheel's scroll, refits the day range and rewrites the active
	 * field, so the text tracks the selection.
	 */
	OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
			updateStatus();
			updateSearchEdit();
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = false;
			updateStatus();
			updateSearchEdit();
		}
	};
	
	/**
	 * Swaps the day wheel's adapter to 31, 30, 28 or 29 days for the selected month and year. When
	 * the current item lies past the new last day, it first calls day.scroll(30, 2000).
	 */
	public void updateStatus() {

		int year_num = year.getCurrentItem()+2010;
		int month_num = month.getCurrentItem()+1;
		switch (month_num) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day.setViewAdapter(new DateNumericAdapter(context, 1, 31));
			break;
		case 2:
			// Gregorian rule: 2024 is divisible by 4 but not by 100, so it is leap and gets 29
			// days; 2023 gets 28.
			boolean isLeapYear = ( year_num % 4 == 0 && year_num % 100 != 0) || (year_num % 400 == 0) ? true : false;
			if(isLeapYear){
				// Item 28 is day 29, the last valid index in a leap February, so any higher index
				// triggers the scroll.
				if(day.getCurrentItem()>28){
					day.scroll(30, 2000);
				}
				day.setViewAdapter(new DateNumericAdapter (context, 1, 29));
			}else{
				if(day.getCurrentItem()>27){
					day.scroll(30, 2000);
				}
				day.setViewAdapter(new DateNumericAdapter  (context, 1, 28));
			}
			break;
		// Covers April, June, September and November, which have 30 days; item 29 is day 30.
		default:
			if(day.getCurrentItem()>29){
				day.scroll(30, 2000);
			}
			day.setViewAdapter(new DateNumericAdapter (context, 1, 30));
			break;
		}
		
	}
	
	/**
	 * Builds "yyyy-MM-dd HH:mm" from the wheel indices, zero-padding single digits. For example,
	 * items 14, 2, 4, 9 and 7 give "2024-03-05 09:07".
	 */
	public void updateSearchEdit(){
		Timestamp time = new Timestamp(System.currentTimeMillis());
		String timeString;
		int year_num = year.getCurrentItem()+2010;
		int month_num = (month.getCurrentItem() + 1);
		int day_num = (day.getCurrentItem() + 1);
		int hour_num = hour.getCurrentItem();
		int minute_num = minute.getCurrentItem();
		StringBuilder sb = new StringBuilder();
		sb.append(year_num).append("-");
		if (month_num < 10) {
			sb.append("0").append(month_num).append("-");
		} else {
			sb.append(month_num).append("-");
		}
		if (day_num < 10) {
			sb.append("0").append(day_num).append(" ");
		} else {
			sb.append(day_num).append(" ");
		}
		if (hour_num < 10) {
			sb.append("0").append(hour_num).append(":");
		} else {
			sb.append(hour_num).append(":");
		}
		if (minute_num < 10) {
			sb.append("0").append(minute_num);
		} else {
			sb.append(minute_num);
		}
		timeString = sb.toString();
		// Any value other than START_TIME writes the end field.
		if(activeTimeField == START_TIME){
			startTime.setText(timeString);
		}else {
			endTime.setText(timeString);
		}
	}


	public Contact getContact(){
		return contact;
	}
	
	/**
	 * Supplies four pages whose titles come from string resources; the count follows the title
	 * array.
	 */
	class myPagerAdapter extends FragmentStatePagerAdapter{
		String[] pageTitles = {getResources().getString(R.string.one_day),getResources().getString(R.string.three_day),
				getResources().getString(R.string.one_month),getResources().getString(R.string.customize)};
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return pageTitles.length;
		}
		@Override
		public Fragment getItem(int position) {

			// Each page gets the shared contact and a second argument of 1, 3, 30 or 0, and the
			// reference is kept for onResume.
			switch (position){
				case 0:
					oneDayFragment = PlayBackManagerFragment.newInstance(contact,1);
					return oneDayFragment;
				case 1:
					threeDayFragment = PlayBackManagerFragment.newInstance(contact,3);
					return threeDayFragment;
				case 2:
					oneMonthFragment = PlayBackManagerFragment.newInstance(contact,30);
					return oneMonthFragment;

				case 3:
					customFragment = PlayBackManagerFragment.newInstance(contact,0);
					return customFragment;
			}
			return null;
		}

		/**
		 * When the pager restores a saved page, getItem is not called, so the custom page
		 * reference is re-taken from the returned item.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (position == 3) {
				customFragment = (PlayBackManagerFragment) item;
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}
	}
	
	public void regFilter(){
		
	}

	@Override
	public void onPopupWinShow(){
		// Skips the call when the popup is already open, so repeated tab clicks don't show it
		// twice.
		if(!popupWindow.isShowing()){
			popupWindow.showAtLocation(tab, Gravity.END | Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search_btn:
				// customFragment is set only once page 3 has been created or restored; the picker opens from
				// that tab, so it exists by then.
				customFragment.customSearch(startTime.getText().toString(),endTime.getText().toString(),contact);
				popupWindow.dismiss();
				break;
			case R.id.date_cancel:
				// Tells the custom page the picker is closing before dismissing it.
				customFragment.showPopupDismiss();
				popupWindow.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){
			case R.id.start_time:
				activeTimeField = START_TIME;
				startTime.setTextColor(Color.BLUE);
				startTime.setHintTextColor(Color.BLUE);
				endTime.setTextColor(Color.BLACK);
				endTime.setHintTextColor(Color.BLACK);
				break;
			case R.id.end_time:
				activeTimeField = END_TIME;
				startTime.setTextColor(Color.BLACK);
				startTime.setHintTextColor(Color.BLACK);
				endTime.setTextColor(Color.BLUE);
				endTime.setHintTextColor(Color.BLUE);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the pending refresh so it cannot run while the fragment is paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes 1 to the native mute call each time the fragment resumes.
		P2pJni.P2PMediaSetMute(1);
		// Waits 500 ms, then calls regFilter only on the page of the last selected tab, if that
		// page exists.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (current_pager){
					case 0:
						if(oneDayFragment != null){
							oneDayFragment.regFilter();
						}
						break;
					case 1:
						if(threeDayFragment != null){
							threeDayFragment.regFilter();
						}
						break;
					case 2:
						if(oneMonthFragment != null){
							oneMonthFragment.regFilter();
						}
						break;
					case 3:
						if(customFragment != null){
							customFragment.regFilter();
						}
						break;
					default:
						break;
				}
			}
		}, 500);

	}

	/**
	 * Returns early when already on, so repeated selections change nothing.
	 */
	public void openRecordMode() {
		if (isRecordMode)
			return;
		isRecordMode = true;
	}

	public void closeRecordMode() {
		if (!isRecordMode)
			return;
		isRecordMode = false;
	}

	@Override
	public void play(final RecordVideo video) {
		// Paths ending in ".mp4" are skipped; only other recordings are sent to the muxer.
		if (video.getPath() != null && video.getPath().endsWith(".mp4"))
			return;
		// Runs the native muxer off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String videoPath = video.getVideopath();
				// Drops the last five characters before muxing; a path shorter than five
				// characters throws StringIndexOutOfBoundsException on this thread.
				String videoPathTmp = videoPath.substring(0, videoPath.length() - 5);
				int block_num = P2pJni.P2PClientSdkVideoRecordMuxer(videoPathTmp);
				// Any non-zero result is treated as failure and shown as a short message.
				if (block_num != 0) {
					T.showShort(context, "failed !");
				}
			}
		}).start();
	}


}
