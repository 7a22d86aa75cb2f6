/*
 * Wraps a single TuyaDefaultPanelItemSwitch view as a RecyclerView row holder and keeps it in
 * switchItem, so binding code can reach the switch without casting itemView.
 */
package com.tuya.smart.panel.i18n;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemSwitch;

/**
 * 单单开关 viewHolder
 */
public class SwitchViewHolder extends RecyclerView.ViewHolder {
    public TuyaDefaultPanelItemSwitch switchItem;

    public SwitchViewHolder(@NonNull TuyaDefaultPanelItemSwitch itemView) {
        super(itemView);
        switchItem = itemView;
    }

}
