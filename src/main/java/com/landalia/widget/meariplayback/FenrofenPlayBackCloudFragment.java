/*
 * Builds a two-page cloud playback pager for one camera. newInstance stores the CameraInfo in the
 * arguments, onCreate reads it back, and onCreateView inflates the layout and has initComponent
 * connect the ViewPager, its adapter and the SlidingTab. The adapter creates one
 * FenrofenPlayBackCloudManagerFragment per page, passing 1 or 30 together with that camera. Page
 * selection updates current_pager and switches isRecordMode on or off, and onPause drops anything
 * still queued on the handler.
 */
package com.landalia.widget.meariplayback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.hikam.R;
import com.landalia.entity.RecordVideo;
import com.landalia.utils.PagerAdapter;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;
import com.landalia.widget.playback.PlayBackS3ManagerFragment;
import com.landalia.widget.playback.RecordManagerFragment;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Hosts the cloud playback pager with a one-day and a thirty-day tab, each a
 * FenrofenPlayBackCloudManagerFragment built for the camera passed to newInstance.
 */
public class FenrofenPlayBackCloudFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, PlayBackS3ManagerFragment.OnFragmentInteractionListener, RecordManagerFragment.OnPlayListener{
    private String TAG = this.getClass().getSimpleName();
    private PagerAdapter pagerAdapter;
    private SlidingTab tab;
    private ViewPager vp;
    private Context context;
    private WrapPopupWindow popupWindow;
    /**
     * Index of the most recently selected page, written by onPageSelected and starting at the
     * first page.
     */
    private int current_pager = 0;
    private Button date_cancel;
    public WheelView year;
    public WheelView month;
    public WheelView day;
    public WheelView hour;
    public WheelView minute;
    private EditText startTime;
    private EditText endTime;
    private Button btn_search;
    /**
     * Holds the last instance that getItem built for each page. FragmentStatePagerAdapter may
     * create pages again, so these point to whichever instance was built most recently.
     */
    FenrofenPlayBackCloudManagerFragment dayFragment;
    FenrofenPlayBackCloudManagerFragment monthFragment;
    private CameraInfo cameraInfo;
    /**
     * Flipped only by openRecordMode and closeRecordMode, and both of them return early when the
     * flag already has the requested value.
     */
    private boolean isRecordMode = false;
    public static final int START_TIME = 0;
    public static final int END_TIME = 1;
    /**
     * Bound to the thread that constructs the fragment; onPause empties its queue.
     */
    private Handler handler = new Handler();

    private void initComponent(View view) {
        vp = (ViewPager) view.findViewById(R.id.viewPager);
        tab = (SlidingTab) view.findViewById(R.id.tabs);
        // Keeps up to three pages on each side of the current one alive, so with two pages both
        // stay created while the user swipes.
        vp.setOffscreenPageLimit(3);
        // The child fragment manager makes the pages nested fragments of this one, so they follow
        // its lifecycle.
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
                // Selecting index 3 anchors the popup to the bottom-end corner of the tab strip.
                if (position == 3) {
                    popupWindow.showAtLocation(tab,
                            Gravity.END | Gravity.BOTTOM, 0, 0);
                }
                current_pager = position;
                // Index 4 turns record mode on and every other index turns it off.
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
            public void onTabClick(int pos) {
                if (pos == 3) {
                    onPopupWinShow();
                }
            }
        });

    }

    /**
     * The camera is stored as a Serializable under the key "cameraInfo". onCreate reads that same
     * key, so the value survives the framework recreating the fragment from its arguments.
     */
    public static FenrofenPlayBackCloudFragment newInstance(CameraInfo cameraInfo) {
        FenrofenPlayBackCloudFragment fragment = new FenrofenPlayBackCloudFragment();
        Bundle args = new Bundle();
        args.putSerializable("cameraInfo", cameraInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept empty and public so the framework can create the fragment again by reflection, with
     * state coming only from the arguments.
     */
    public FenrofenPlayBackCloudFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, cameraInfo stays null and getItem passes null to each page.
        if (getArguments() != null) {
            cameraInfo = (CameraInfo)getArguments().getSerializable("cameraInfo");
        }
        regFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.activity_playback_manager, container, false);
        initComponent(view);
        return view;
    }

    public void regFilter() {

    }

    @Override
    public void onPopupWinShow() {
        // Shows the popup only when it is closed, so an open popup is not positioned a second
        // time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(tab,
                    Gravity.END | Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not read, so gaining or losing focus on either field applies the same
        // colours. The focused field's text and hint turn blue and the other field's turn black.
        switch (v.getId()) {
            case R.id.start_time:
                startTime.setTextColor(Color.BLUE);
                startTime.setHintTextColor(Color.BLUE);
                endTime.setTextColor(Color.BLACK);
                endTime.setHintTextColor(Color.BLACK);
                break;
            case R.id.end_time:
                startTime.setTextColor(Color.BLACK);
                startTime.setHintTextColor(Color.BLACK);
                endTime.setTextColor(Color.BLUE);
                endTime.setHintTextColor(Color.BLUE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted earlier runs while the fragment is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class myPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles are resolved through getResources when the adapter is constructed, so it must
         * be built while the fragment is attached. Its length, two, sets the page count.
         */
        String[] titles = new String[] {
                getResources().getString(R.string.one_day),
                getResources().getString(R.string.one_month)
        };

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }



        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 asks for a 1-day window and position 1 for a 30-day window. Any other
            // position returns null.
            switch (position){
                case 0:
                    dayFragment = FenrofenPlayBackCloudManagerFragment.newInstance(1, cameraInfo);
                    fragment = dayFragment;
                    break;
                case 1:
                    monthFragment = FenrofenPlayBackCloudManagerFragment.newInstance(30, cameraInfo);
                    fragment = monthFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, which relies on positions staying within 0 to
            // getCount()-1.
            return titles[position];
        }
    }

    public void closeRecordMode() {
        if (!isRecordMode) {
            return;
        }
        isRecordMode = false;
    }

    public void openRecordMode() {
        if (isRecordMode) {
            return;
        }
        isRecordMode = true;
    }

    @Override
    public void play(RecordVideo record) {
    }
}
