package com.tuya.adapter;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.tuya.smart.sdk.bean.Timer;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * The timers of one data point: time, the days it repeats on, what it sets the point to, and its
 * on/off switch (a child click).
 */
public class TuyaTimerListAdapter extends BaseQuickAdapter<Timer, BaseViewHolder> {
    private final String dpId;

    public TuyaTimerListAdapter(List<Timer> data, String dpId) {
        super(R.layout.item_tuya_timer, data);
        this.dpId = dpId;
    }

    @Override
    protected final void convert(BaseViewHolder holder, Timer timer) {
        holder.setText(R.id.tv_time, timer.getTime());
        holder.setText(R.id.tv_loops, loopsText(timer.getLoops()));
        // The timer's value maps data point ids to values, for example {"138":true}. If this dpId
        // has no entry, String.valueOf below shows the text "null".
        Object value = JSONObject.parseObject(timer.getValue()).get(dpId);
        if (value instanceof Boolean) {
            holder.setText(R.id.tv_action, (Boolean) value ? R.string.motion_on : R.string.motion_off);
        } else {
            holder.setText(R.id.tv_action, String.valueOf(value));
        }
        holder.<android.widget.ImageView>getView(R.id.img_switch)
                .setImageResource(timer.getStatus() == 0 ? R.drawable.ic_checkbox_off : R.drawable.ic_checkbox_on);
        holder.addOnClickListener(R.id.img_switch);
    }

    /**
     * "0000000" runs once, "1111111" every day; otherwise the short names of the days marked 1,
     * Sunday first: "0100010" gives "Mon Fri".
     */
    private String loopsText(String loops) {
        if (loops == null || !loops.contains("1")) {
            return mContext.getString(R.string.timer_once);
        }
        if (!loops.contains("0")) {
            return mContext.getString(R.string.timer_everyday);
        }
        // The names come in the default locale. The array is 1-based, with index 0 empty, which is
        // why days[i + 1] is used.
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder builder = new StringBuilder();
        // Position 0 is Sunday. A loops string longer than 7 characters would index past the
        // array.
        for (int i = 0; i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                builder.append(builder.length() > 0 ? " " : "").append(days[i + 1]);
            }
        }
        return builder.toString();
    }
}
