package com.landalia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.landalia.entity.HikamSensor;
import com.landalia.utils.AlarmUtils;

import java.util.List;

/**
 * The sensors paired with a camera (devID): each one's area and channel, the preset that it
 * turns the camera to, and a delete button.
 */
public class SensorListAdapter extends BaseQuickAdapter<HikamSensor, BaseViewHolder> {

    /**
     * The layout must contain tv_area, tv_preset and iv_delete.
     */
    public SensorListAdapter(int layoutResId, List<HikamSensor> data, String devID) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HikamSensor item) {
        // For example, preset 3 named "Door" shows as "3 Door". Taps on iv_delete go to the
        // adapter's child-click listener.
        helper.setText(R.id.tv_area, AlarmUtils.buildAreaStr(mContext, item.getGroup(), item.getItem()))
                .setText(R.id.tv_preset, item.getPresetIndex() + " " + item.getPresetName())
                .addOnClickListener(R.id.iv_delete);
    }
}
