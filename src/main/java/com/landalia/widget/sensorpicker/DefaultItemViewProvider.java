/*
 * Supplies a scroll picker row layout and binds a String item into its tv_content text, which it
 * restyles when the row's selected state changes.
 */
package com.landalia.widget.sensorpicker;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikam.R;

public class DefaultItemViewProvider implements IViewProvider<String> {
    @Override
    public int resLayout() {
        return R.layout.scroll_picker_default_item_layout;
    }

    @Override
    public void updateView(@NonNull View contentView, int position, boolean isSelected) {
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        // 选中时字体变大，颜色变色
        tvContent.setTextSize(isSelected ? 18 : 14);
        tvContent.setTextColor(Color.parseColor(isSelected ? "#ED5275" : "#000000"));
    }

    @Override
    public void onBindView(@NonNull View contentView, @Nullable String content) {
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // The tag holds the item string, which the dialog's scroll callbacks read back with
        // view.getTag() cast to String.
        contentView.setTag(content);
        tvContent.setTextSize(18);
    }
}
