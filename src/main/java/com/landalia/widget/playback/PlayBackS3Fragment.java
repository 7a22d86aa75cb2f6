/*
 * Hosts a four-tab playback search screen: a ViewPager of PlayBackS3ManagerFragment pages covering
 * 1, 3 and 30 days plus a custom range, with a popup of date wheels for the custom page. Picking
 * the custom tab opens the popup. Scrolling the wheels rebuilds the day range for the chosen month
 * and writes a formatted date into whichever of the start or end field has focus. Search passes
 * both strings to the custom page. The host keeps references to the pages so that onResume can,
 * after a short delay, call regFilter on the visible one.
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
import android.widget.LinearLayout;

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
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.landalia.widget.SlidingTab;
import com.landalia.widget.WrapPopupWindow;

import java.sql.Timestamp;
import java.util.Calendar;

public class PlayBackS3Fragment extends Fragment implements View.OnFocusChangeListener,View.OnClickListener ,
        PlayBackS3ManagerFragment.OnFragmentInteractionListener , RecordManagerFragment.OnPlayListener{

    /**
     * Page references are filled as the pager creates pages, so each stays null until its page
     * exists; onResume and onClick read them.
     */
    PlayBackS3ManagerFragment oneMonthFragment, oneDayFragment,threeDayFragment,customFragment;
    private String TAG = getClass().getSimpleName();
    private SlidingTab tab;
    private ViewPager vp;
    /**
     * Index of the selected tab, updated in onPageSelected and read by the delayed runnable in
     * onResume to pick which page to refresh.
     */
    private int current_pager = 0;
    private PagerAdapter pagerAdapter;
    /**
     * Guard flag that openRecordMode and closeRecordMode keep in step, so each one acts only when
     * the mode actually changes.
     */
    private boolean isRecordMode=false;
    /**
     * Set in onAttach, which runs before onCreateView, so initPopupWin and the date adapters can
     * rely on it being non-null.
     */
    private Context context;
    /**
     * Selects which field updateSearchEdit writes to; it starts at START_TIME, so wheel moves fill
     * the start field until the end field gains focus.
     */
    int editingField = 0; //0 为起始, 1为结束
    public static final int START_TIME = 0x00;
    public static final int END_TIME = 0x01;
    /**
     * Static, so the contact from the most recent onCreate that had arguments is shared by every
     * instance and passed to each page and to customSearch.
     */
    public static Contact contact;
    /**
     * Created on the thread that builds the fragment; onPause clears everything it holds.
     */
    private Handler handler = new Handler();
    private WrapPopupWindow popupWindow;
    private Button btn_search,date_cancel;
    private EditText startTime, endTime;
    public WheelView year;
    public WheelView month;
    public WheelView day;
    public WheelView hour;
    public WheelView minute;
    /**
     * Set true while a wheel is scrolling and false when it stops.
     */
    private boolean wheelScrolled = false;

    public static PlayBackS3Fragment newInstance(Contact contact){
        PlayBackS3Fragment fragment = new PlayBackS3Fragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable("contact",contact);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the contact that newInstance put into the arguments; without arguments the static
     * contact keeps its previous value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            contact = (Contact) getArguments().getSerializable("contact");
        }
        regFilter();
    }

    /**
     * Maps tab positions to pages; the second argument of newInstance is the span in days, and 0
     * is used for the custom page.
     */
    class myPagerAdapter extends FragmentStatePagerAdapter {

        String[] tabTitles = {getResources().getString(R.string.one_day),getResources().getString(R.string.three_day),
                getResources().getString(R.string.one_month),getResources().getString(R.string.customize)};

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Each call builds a new page and overwrites the matching field, so a field always points
         * at the page created most recently for that position.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    oneDayFragment = PlayBackS3ManagerFragment.newInstance(contact,1);
                    return oneDayFragment;
                case 1:
                    threeDayFragment = PlayBackS3ManagerFragment.newInstance(contact,3);
                    return threeDayFragment;
                case 2:
                    oneMonthFragment = PlayBackS3ManagerFragment.newInstance(contact,30);
                    return oneMonthFragment;
                case 3:
                    customFragment = PlayBackS3ManagerFragment.newInstance(contact,0);
                    return customFragment;
            }
            return null;
        }

        /**
         * After state is restored, the adapter can return an existing fragment without calling
         * getItem, so position 3 is captured here as well; the Search and Cancel buttons depend on
         * this reference.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 3) {
                customFragment = (PlayBackS3ManagerFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Builds the pager and tabs first, then the popup; the tab listeners call the popup, but only
     * after a user action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_playback_manager, container, false);

        initComponent(rootView);
        initPopupWin();
        return rootView;
    }

    private void initComponent(View rootView) {
        vp = (ViewPager)rootView.findViewById(R.id.viewPager);
        tab = (SlidingTab) rootView.findViewById(R.id.tabs);
        // With four pages and a limit of three on each side of the current page, all four pages
        // are kept alive. Starting on page 0, for example, pages 1, 2 and 3 are all in range, so
        // every page reference gets set.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new myPagerAdapter(getChildFragmentManager()));

        //tab
        tab.setShouldExpand(true);
        tab.setTabPaddingLeftRight(20);
        tab.setTextColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorColor(getResources().getColor(R.color.text_color_blue));
        tab.setDividerColor(getResources().getColor(R.color.colorTitleText));
        tab.setIndicatorHeight(4);
        tab.setViewPager(vp);

        // Attached to the tab strip rather than directly to the pager, so current_pager and the
        // popup follow the selected tab.
        tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Swiping onto the custom page opens the date popup, anchored at the bottom end of
                // the tab strip.
                if(arg0==3){
                    popupWindow.showAtLocation(tab, Gravity.BOTTOM|Gravity.END,0,0);
                }

                current_pager = arg0;

                if (arg0 == 4) {//录像
                    openRecordMode();
                } else {
                    closeRecordMode();
                }
            }
        });
        // Tapping the custom tab while it is already selected does not fire onPageSelected, so
        // this click path opens the popup as well.
        tab.SetOnTabClickListener(new SlidingTab.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if(position==3){
                    onPopupWinShow();
                }
            }
        });
    }

    /**
     * Inflates the date-pick layout and starts every wheel at the current date and time. The popup
     * is made outside-touchable but not focusable.
     */
    private void initPopupWin() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.play_back_date_pick, null);
        // The alpha runs from 0 to 255, so 230 leaves the background almost opaque.
        popupView.getBackground().setAlpha(230);
        btn_search = (Button) popupView.findViewById(R.id.search_btn);
        btn_search.setOnClickListener(this);

        date_cancel = (Button) popupView.findViewById(R.id.date_cancel);
        date_cancel.setOnClickListener(this);

        year = (WheelView) popupView.findViewById(R.id.date_year);
        month = (WheelView) popupView.findViewById(R.id.date_month);
        day = (WheelView) popupView.findViewById(R.id.date_day);
        hour = (WheelView) popupView.findViewById(R.id.date_hour);
        minute = (WheelView) popupView.findViewById(R.id.date_minute);

        startTime = (EditText) popupView.findViewById(R.id.start_time);
        endTime = (EditText) popupView.findViewById(R.id.end_time);
        // TYPE_NULL stops the soft keyboard; the fields get their text only from updateSearchEdit,
        // and focus only decides which one is written.
        startTime.setInputType(InputType.TYPE_NULL);
        startTime.setOnFocusChangeListener(this);
        endTime.setInputType(InputType.TYPE_NULL);
        endTime.setOnFocusChangeListener(this);

        // set current time
        final Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // Wheel items are offsets from each range's minimum. For a current year of 2024 the year
        // item is 14; month and day subtract 1; hour and minute use their value directly.
        year.setViewAdapter(new DateNumericAdapter(context, 2010, 2036));
        year.setCurrentItem(curYear - 2010);
        year.addScrollingListener(wheelScrollListener);
        year.setCyclic(true);

        int curMonth = calendar.get(Calendar.MONTH)+1;
        month.setViewAdapter(new DateNumericAdapter(context,1,12));
        month.setCurrentItem(curMonth-1);
        month.addScrollingListener(wheelScrollListener);
        month.setCyclic(true);

        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(context,1,31));
        day.setCurrentItem(curDay-1);
        day.addScrollingListener(wheelScrollListener);
        day.setCyclic(true);

        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        hour.setViewAdapter(new DateNumericAdapter(context,0,23));
        hour.setCurrentItem(curHour);
        hour.addScrollingListener(wheelScrollListener);
        hour.setCyclic(true);

        int curMinute = calendar.get(Calendar.MINUTE);
        minute.setViewAdapter(new DateNumericAdapter(context,0,59));
        minute.setCurrentItem(curMinute);
        minute.addScrollingListener(wheelScrollListener);
        // Every wheel is cyclic, so scrolling past the last item wraps around to the first.
        minute.setCyclic(true);

        // create pop window
        popupWindow = new WrapPopupWindow(context);
        // set the view
        popupWindow.setContentView(popupView);
        // set width
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // set height
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // set if popupWindow can be outside touched
        popupWindow.setOutsideTouchable(true);
        // set pop window can get Focus
        popupWindow.setFocusable(false);
    }

    public void regFilter(){

    }

    /**
     * Returns early when the mode is already on, so repeated calls leave the flag unchanged.
     */
    public void openRecordMode() {
        if(isRecordMode) {
            return;
        }
        isRecordMode = true;
    }

    public void closeRecordMode() {
        if(!isRecordMode) {
            return;
        }
        isRecordMode = false;
    }

    public Contact getContact(){
        return contact;
    }

    /**
     * Stores the context that initPopupWin and updateStatus use to build views and adapters.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Highlights the focused field in blue and the other in black, and records which field the
     * wheels will write into.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.start_time:
                editingField = START_TIME;
                startTime.setTextColor(Color.BLUE);
                startTime.setHintTextColor(Color.BLUE);
                endTime.setTextColor(Color.BLACK);
                endTime.setHintTextColor(Color.BLACK);
                break;
            case R.id.end_time:
                editingField = END_TIME;
                startTime.setTextColor(Color.BLACK);
                startTime.setHintTextColor(Color.BLACK);
                endTime.setTextColor(Color.BLUE);
                endTime.setHintTextColor(Color.BLUE);
                break;
        }
    }

    /**
     * Required by the page listener interface, so pages can open the popup too; the isShowing
     * check stops it being shown twice.
     */
    @Override
    public void onPopupWinShow() {
        if(!popupWindow.isShowing()){
            popupWindow.showAtLocation(tab, Gravity.BOTTOM|Gravity.END,0,0);
        }
    }

    /**
     * Search hands the raw start and end strings, in the form made by updateSearchEdit, to the
     * custom page and closes the popup. Cancel notifies that page before closing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // customFragment is set only after the pager has created or restored page 3; the popup is
                // opened from that tab, so the page exists by then.
                customFragment.customSearch(startTime.getText().toString(), endTime.getText().toString(), contact);
                popupWindow.dismiss();
                break;
            case R.id.date_cancel:
                customFragment.showPopupDismiss();
                popupWindow.dismiss();
        }
    }

    // Wheel scrolled listener
    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        // Both the start and the finish of a scroll fix the day range first and then rewrite the
        // field, so the text reflects the corrected day list.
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

    // update status
    public void updateStatus() {
        // Converts wheel items back into values, for example year item 14 gives 2024 and month
        // item 1 gives February. It then swaps the day adapter to that month's length, from 28 to
        // 31 days.
        int curyear = year.getCurrentItem() + 2010;
        int curMonth = month.getCurrentItem() + 1;

        // 月数为大月
        if(curMonth == 1 || curMonth == 3 || curMonth == 5 || curMonth == 7 || curMonth == 8 || curMonth == 10 || curMonth == 12) {
            day.setViewAdapter(new DateNumericAdapter(context, 1, 31));
        }
        // 月数为2月
        else if(curMonth == 2) {
            // 闰年
            boolean bool = curyear % 100 == 0 ? curyear % 400 == 0: curyear % 4 == 0;

            // The leap test above sends century years to the 400 rule and all other years to the 4
            // rule. So 2024 gives 29 days and 2100 gives 28. Day items above 28 (days 30 and 31)
            // trigger a scroll before the shorter adapter is set.
            if(bool){
                if (day.getCurrentItem() > 28) {
                    day.scroll(30, 2000);
                }
                day.setViewAdapter(new DateNumericAdapter(context, 1, 29));
            } else {
                if (day.getCurrentItem() > 27) {
                    day.scroll(30, 2000);
                }
                day.setViewAdapter(new DateNumericAdapter(context, 1, 28));
            }
        }
        // 其他月份
        else {
            // Months of 30 days: only item 30 (day 31) exceeds 29, so a day-31 selection triggers
            // the scroll before the range drops to 30.
            if (day.getCurrentItem() > 29) {
                day.scroll(30, 2000);
            }
            day.setViewAdapter(new DateNumericAdapter(context, 1, 30));
        }
    }

    /**
     * Reads all five wheels and formats them as year-month-day hour:minute, with two-digit
     * padding.
     */
    public void updateSearchEdit() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        int curYear = year.getCurrentItem() + 2010;
        int curMonth = month.getCurrentItem() + 1;
        int curDay = day.getCurrentItem() + 1;
        int curHour = hour.getCurrentItem();
        int curMinute = minute.getCurrentItem();

        // Example: items 14, 2, 4, 9 and 5 become 2024, 3, 5, 9 and 5, which build "2024-03-05
        // 09:05".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(curYear).append("-");
        if (curMonth < 10) {
            stringBuilder.append("0").append(curMonth).append("-");
        } else {
            stringBuilder.append(curMonth).append("-");
        }

        if (curDay < 10) {
            stringBuilder.append("0").append(curDay).append(" ");
        } else {
            stringBuilder.append(curDay).append(" ");
        }

        if (curHour < 10) {
            stringBuilder.append("0").append(curHour).append(":");
        } else {
            stringBuilder.append(curHour).append(":");
        }

        if (curMinute < 10) {
            stringBuilder.append("0").append(curMinute);
        } else {
            stringBuilder.append(curMinute);
        }

        // Any value other than START_TIME goes to the end field.
        if (editingField == START_TIME) {
            startTime.setText(stringBuilder.toString());
        } else {
            endTime.setText(stringBuilder.toString());
        }
    }

    @Override
    public void play(RecordVideo video) {
    }

    /**
     * Removing with a null token drops every pending callback, including the delayed regFilter
     * runnable posted in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Mutes P2P media on every resume. After a 500 ms delay it calls regFilter on the page that
     * matches current_pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        P2pJni.P2PMediaSetMute(1);
        // Posted through the handler so that onPause can cancel it if the fragment pauses within
        // the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each page is null-checked because its field stays null until the pager has
                // created that page.
                switch (current_pager){
                    case 0:
                        if(oneDayFragment!=null){
                            oneDayFragment.regFilter();
                        }
                        break;
                    case 1:
                        if(threeDayFragment!=null){
                            threeDayFragment.regFilter();
                        }
                        break;
                    case 2:
                        if(oneMonthFragment!=null){
                            oneMonthFragment.regFilter();
                        }
                        break;
                    case 3:
                        if(customFragment!=null){
                            customFragment.regFilter();
                        }
                        break;
                }
            }
        },500);
    }
}
