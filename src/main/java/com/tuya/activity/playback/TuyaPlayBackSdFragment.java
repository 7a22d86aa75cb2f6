/*
 * Holds the SD card playback page, itself a pager of three child fragments for one day, three days
 * and a custom range, all built for the same device id. Choosing the third page, by swiping or by
 * tapping its tab, asks the custom range fragment to show its calendar. The adapter records each
 * fragment it creates. instantiateItem also records the third one when the child manager hands
 * back an existing instance.
 */
package com.tuya.activity.playback;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikam.R;
import com.landalia.fragment.BaseFragment;
import com.landalia.widget.SlidingTab;

public class TuyaPlayBackSdFragment extends BaseFragment{

	
	private TuyaPlayBackOneDayFragment fragment1;
	private TuyaPlayBackThreeDayFragment fragment2;
	private TuyaCustomQueryFragment fragment3;
	private SlidingTab tab;
	private ViewPager vp;
	private String devId;


	public static TuyaPlayBackSdFragment newInstance(String deviceId) {
		TuyaPlayBackSdFragment fragment = new TuyaPlayBackSdFragment();
		Bundle args = new Bundle();
		// Stored as a Serializable; because the value is a String, initData reads it back with
		// getString.
		args.putSerializable("devId", deviceId);
		fragment.setArguments(args);
		return fragment;
	}




	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		if (getArguments() !=null){
			devId = getArguments().getString("devId");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_playback_manager, container,false);
		initComponent(view);
		return view;
	}


	private void initComponent(View view){
		vp = view.findViewById(R.id.viewPager);
		tab = view.findViewById(R.id.tabs);
		// A limit of 3 covers every neighbour of any of the three pages, so none is destroyed
		// while this view lives.
		vp.setOffscreenPageLimit(3);
		// The child fragment manager makes the three pages belong to this fragment rather than to
		// the activity.
		vp.setAdapter(new myPagerAdapter(getChildFragmentManager()));

		tab.setShouldExpand(true);
		tab.setTabPaddingLeftRight(20);
		tab.setTextColor(getResources().getColor(R.color.colorTitleText));
		tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
		tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
		tab.setIndicatorHeight(4);
		// Must follow setAdapter, since the strip builds its tabs from the adapter's titles.
		tab.setViewPager(vp);
		tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// Selecting page 2 by swiping, or tapping its tab, opens the custom calendar.
				// fragment3 is set only once the adapter has instantiated page 2.
				if (position==2)
				{
					fragment3.showCustomCalendar();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {

				Log.i("DevTestTuya", "onTabClick: "+position);
				// Only the custom range tab reacts to a tap.
				if (position == 2)
				{
					onPopupWinShow();
				}
			}

		});



	}

	private void onPopupWinShow()
	{
		fragment3.showCustomCalendar();
	}


	class myPagerAdapter extends FragmentStatePagerAdapter {
		String[] titles = new String[]{getResources().getString(R.string.one_day),
				getResources().getString(R.string.three_day),
				getResources().getString(R.string.customize)};
		public myPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					fragment1 = TuyaPlayBackOneDayFragment.newInstance(devId);
					return fragment1;
				case 1:
					fragment2 = TuyaPlayBackThreeDayFragment.newInstance(devId);
					return fragment2;

				case 2:
					fragment3 = TuyaCustomQueryFragment.newInstance(devId);
					return fragment3;

			}
			// Not reached for positions 0 to 2, which are the only ones getCount allows.
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class returns an already existing fragment, for example after state is
			// restored, without calling getItem. Setting fragment3 here covers that case as well.
			Object item = super.instantiateItem(container, position);
			if (position == 2) {
				fragment3 = (TuyaCustomQueryFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

	}

}
