/*
 * Hosts a tabbed ViewPager with three pages: one-day and three-day recording lists
 * (FenrofenPlayBackManagerFragment with types 1 and 3) and a custom query page. The pager adapter
 * stores references to the page fragments both when it creates them and when it re-instantiates
 * them, so other code here can reach them. On resume, the selected page's receiver is
 * re-registered after a short delay. Clicking the third tab opens that page's calendar.
 */
package com.landalia.widget.meariplayback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikam.R;
import com.landalia.entity.RecordVideo;
import com.landalia.utils.PagerAdapter;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.playback.PlayBackManagerFragment;
import com.landalia.widget.playback.RecordManagerFragment;
import com.fenrofen.sdk.bean.CameraInfo;

/**
 * Use the {@link FenrofenPlayBackSdFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FenrofenPlayBackSdFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, PlayBackManagerFragment.OnFragmentInteractionListener, RecordManagerFragment.OnPlayListener {


    private String TAG = this.getClass().getSimpleName();

    private ViewPager vp;

    private PagerAdapter pagerAdapter;

    CustomQueryFragment customFragment;

    /**
     * Set by the pager adapter in getItem and instantiateItem. onResume and onPopupWinShow reach
     * the pages through these references.
     */
    FenrofenPlayBackManagerFragment oneDayFragment, threeDayFragment;

    private SlidingTab tab;

    private CameraInfo cameraInfo;
    private Context context;

    /**
     * Index of the selected page, starting at 0 and updated by the page listener. onResume uses it
     * to choose which page re-registers.
     */
    private int current_pager = 0;

    private boolean isRecordMode = false;

    public FenrofenPlayBackSdFragment() {

    }

    /**
     * The camera goes into the arguments as a Serializable and is read back in onCreate.
     */
    public static FenrofenPlayBackSdFragment newInstance(CameraInfo cameraInfo) {
        FenrofenPlayBackSdFragment selfDimension = new FenrofenPlayBackSdFragment();
        Bundle args = new Bundle();
        args.putSerializable("cameraInfo", cameraInfo);
        selfDimension.setArguments(args);
        return selfDimension;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cameraInfo = (CameraInfo) getArguments().getSerializable("cameraInfo");
        }
        regFilter();
    }

    public void regFilter() {
    }

    /**
     * onPause clears every pending post, so a re-registration scheduled by onResume does not run
     * after a pause.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_playback_manager, container, false);
        initComponent(view);
        return view;
    }

    private void initComponent(View view) {

        vp = (ViewPager) view.findViewById(R.id.viewPager);
        tab = (SlidingTab) view.findViewById(R.id.tabs);

        // 加载view
        vp.setOffscreenPageLimit(3);

        // The child fragment manager nests the pages inside this fragment's lifecycle.
        vp.setAdapter(new myPagerAdapter(getChildFragmentManager()));


        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
        tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorHeight(4);
        tab.setViewPager(vp);

        // The listener is set through the tab strip, which drives the pager; only page selection
        // is tracked.
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                current_pager = arg0;

            }
        });

        // Tab index 2 is the custom query page; clicking it opens that page's calendar through
        // onPopupWinShow.
        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                if (index == 2) {
                    onPopupWinShow();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
    }

    class myPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Three titles set getCount to 3, and their order matches the positions in getItem.
         */
        String[] titles = {getResources().getString(R.string.one_day), getResources().getString(R.string.three_day), getResources().getString(R.string.customize)};

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int pos) {
            // Positions 0 and 1 create list pages for types 1 and 3, and position 2 creates the
            // custom query page. Any other position returns null.
            switch (pos) {
                case 0:
                    oneDayFragment = FenrofenPlayBackManagerFragment.newInstance(1);
                    return oneDayFragment;
                case 1:
                    threeDayFragment = FenrofenPlayBackManagerFragment.newInstance(3);
                    return threeDayFragment;
                case 2:
                    customFragment = CustomQueryFragment.newInstance();
                    return customFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the state adapter restores a page instead of calling getItem, this rebinds the
            // matching field to the restored fragment.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    oneDayFragment = (FenrofenPlayBackManagerFragment) item;
                    break;
                case 1:
                    threeDayFragment = (FenrofenPlayBackManagerFragment) item;
                    break;
                case 2:
                    customFragment = (CustomQueryFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Child fragments unregister in their own onPause, so the current page re-registers here.
        // The 500 ms delay lets the child fragments finish resuming first. current_pager is
        // updated by the page listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (current_pager) {
                    case 0:
                        if (oneDayFragment != null) {
                            oneDayFragment.regFilter();
                        }
                        break;
                    case 1:
                        if (threeDayFragment != null) {
                            threeDayFragment.regFilter();
                        }
                        break;
                    case 2:
                        if (customFragment != null) {
                            customFragment.regFilter();
                        }
                        break;
                }
            }
        }, 500);
    }

    @Override
    public void onPopupWinShow() {
        // Uses the custom page stored by the adapter when position 2 was instantiated.
        customFragment.showCustomCalendar();
    }

    @Override
    public void play(RecordVideo recordVideo) {

    }
}
