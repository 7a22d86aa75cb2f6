/*
 * Shows a bottom-sheet dialog where the user picks an area and a channel, then a preset position,
 * and hands the three indexes to a listener. setListData fills the lists that initView passes to
 * the pickers, and supplies the existing sensors that the next button checks against. Each
 * picker's scroll callback stores its selection in the cut* fields. The first next click rejects
 * an area and channel pair that already exists, or else swaps in the position picker. A second
 * click passes the stored indexes to saveSensor and dismisses, while cancel calls closeSensor.
 */
package com.landalia.widget.sensorpicker;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hikam.R;
import com.landalia.entity.HikamSensor;
import com.landalia.utils.T;

import java.util.ArrayList;
import java.util.List;

public class AddSensorDialog extends DialogFragment {
    private View mView;
    /**
     * Step flag: true while the area and channel pickers are showing, false once the next button
     * has switched to the position picker; both save and cancel set it back to true.
     */
    private Boolean isFirstOK = true;

    private List<String> areaList = new ArrayList<>();
    private List<String> channelList = new ArrayList<>();
    private List<String> positionList = new ArrayList<>();
    /**
     * Selected indexes, changed only by the pickers' scroll callbacks; if a picker is never
     * scrolled its index keeps the default 0, and that value is what gets checked and saved.
     */
    private int cutAreaIndex;
    private int cutChannelIndex;
    private int cutPresetIndex;
    private String cutArea;
    private String cutChannel;
    private SelectSensorListener sensorListener;
    /**
     * Sensors that already exist, set by setListData; each one's group and item are compared with
     * the chosen area and channel indexes to reject a duplicate.
     */
    private List<HikamSensor> sensorList;

    private void initView() {
        IViewProvider itemViewProvider = null;
        LinearLayout pickView = mView.findViewById(R.id.ll_pickView);
        ScrollPickerAdapter pickerViewOperation = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                .setDataList(areaList)
                .selectedItemOffset(1)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(itemViewProvider)
                .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                    @Override
                    public void onScrolled(View view, int position) {
                        String data = (String) view.getTag();
                        cutArea = data;
                        // The stored index is the reported position minus one, so a callback with
                        // position 3 stores area index 2; this is the value compared with a
                        // sensor's group and passed to saveSensor as group.
                        cutAreaIndex = position-1;
                    }
                })
                .build();
        ScrollPickerView scrollPickerView = mView.findViewById(R.id.scroll_picker_area);
        scrollPickerView.setLayoutManager(new LinearLayoutManager(getContext()));
        scrollPickerView.setAdapter(pickerViewOperation);



        ScrollPickerAdapter pickerView2 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                .setDataList(channelList)
                .selectedItemOffset(1)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(itemViewProvider)
                .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                    @Override
                    public void onScrolled(View view, int position) {
                        String data = (String) view.getTag();
                        cutChannel = data;
                        // Same shift by one as the area picker: position 1 stores channel index 0,
                        // which is compared with a sensor's item.
                        cutChannelIndex = position-1;
                    }
                })
                .build();
        ScrollPickerView scrollPickerView2 = mView.findViewById(R.id.scroll_picker_channel);
        scrollPickerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        scrollPickerView2.setAdapter(pickerView2);

        TextView tv_next = mView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The first click validates the area and channel pair and moves on to the position
                // step; the second click, in the else branch, saves.
                if(isFirstOK) {
                    // Reads sensorList, so setListData has to have run before this click. A match
                    // on both group and item shows a toast and returns with isFirstOK still true,
                    // keeping the user on the first step.
                    for(int i=0;i<sensorList.size();i++){
                        if(sensorList.get(i).getGroup() == cutAreaIndex){
                            if(sensorList.get(i).getItem() == cutChannelIndex){
                                T.showShort(getContext(),R.string.this_exists);
                                return;
                            }
                        }
                    }
                    isFirstOK = false;
                    // Hides the area and channel pickers and relabels the next button as the
                    // confirm button for the position step.
                    pickView.setVisibility(View.GONE);
                    tv_next.setText(R.string.okay);

                    // The position picker is built and attached only here, after a pair passes the
                    // duplicate check, from the positionList filled by setListData.
                    ScrollPickerAdapter pickerView3 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                            .setDataList(positionList)
                            .selectedItemOffset(1)
                            .visibleItemNumber(3)
                            .setDivideLineColor("#E5E5E5")
                            .setItemViewProvider(itemViewProvider)
                            .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {
                                @Override
                                public void onScrolled(View view, int position) {
                                    String data = (String) view.getTag();
                                    // Only the index is kept for the position step, shifted by one
                                    // like the other two pickers.
                                    cutPresetIndex = position-1;
                                }
                            })
                            .build();
                    ScrollPickerView scrollPickerView3 = mView.findViewById(R.id.scroll_picker_position);

                    TextView tv_tips = mView.findViewById(R.id.tv3);
                    TextView tv_title = mView.findViewById(R.id.tv_title);

                    tv_title.setText(R.string.sensor_select_position);
                    scrollPickerView3.setLayoutManager(new LinearLayoutManager(getContext()));
                    scrollPickerView3.setAdapter(pickerView3);

                    tv_tips.setVisibility(View.VISIBLE);
                    scrollPickerView3.setVisibility(View.VISIBLE);

                }else {
                    isFirstOK = true;
                    if(sensorListener!=null){
                        // The three stored indexes go to the listener as group, item and preset;
                        // without a listener the dialog still dismisses and nothing is saved.
                        sensorListener.saveSensor(cutAreaIndex, cutChannelIndex,cutPresetIndex);

                    }
                    getDialog().dismiss();
                }
            }
        });

        TextView tv_cance = mView.findViewById(R.id.tv_cancel);
        tv_cance.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Cancel works on either step: it resets the step flag, tells the listener and
                // dismisses without calling saveSensor.
                isFirstOK = true;
                if(sensorListener!=null){
                    sensorListener.closeSensor();
                }
                getDialog().dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_add_sensor, container, false);
        // requestWindowFeature has to run before the dialog's content is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white_ban_transparent);
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        initView();
        return mView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are applied in onStart, once the dialog window is set up, so the dialog
        // spans the screen width, wraps its content height and sits at the bottom edge.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onStop() {
        // Attaches the menu_disappear animation to the root view before the fragment stops.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_disappear);
        getView().setAnimation(animation);
        super.onStop();

    }

    /**
     * Appends to the lists instead of replacing them, so each call adds another full set of
     * entries. Areas are nine fixed strings in order, so area index 0 is remote and 8 is other.
     * Channels are the strings 1 to 8, so channel index 0 shows 1. Each preset is prefixed with
     * its index, so presets A and B become 0 A and 1 B.
     */
    public void setListData(Context context,List<String> presets, List<HikamSensor> sensorList){
        areaList.add(context.getString(R.string.remote));
        areaList.add(context.getString(R.string.hall));
        areaList.add(context.getString(R.string.window));
        areaList.add(context.getString(R.string.balcony));
        areaList.add(context.getString(R.string.bedroom));
        areaList.add(context.getString(R.string.kitchen));
        areaList.add(context.getString(R.string.courtyard));
        areaList.add(context.getString(R.string.door_lock));
        areaList.add(context.getString(R.string.other));
        for(int i=1;i<9;i++){
            channelList.add(String.valueOf(i));
        }
        for(int i=0;i<presets.size();i++){
            String item = i+" "+presets.get(i);
            positionList.add(item);
        }
        this.sensorList = sensorList;
    }

    public void setSelectSensorListener(SelectSensorListener selectSensorListener) {
        this.sensorListener = selectSensorListener;
    }

    /**
     * Result callback: saveSensor receives the chosen area, channel and preset indexes, and
     * closeSensor is called on cancel.
     */
    public interface SelectSensorListener {
         void saveSensor(int group, int item, int preset);

        void closeSensor();
    }
}
