package com.landalia.widget.sensorpicker;

import android.view.View;

public interface IPickerViewOperation {
    /**
     * 更新 view
     *
     * @param contentView 当前设置内容
     * @param position    当前设置内容对应的位置
     * @param isSelected  是否已经选中
     */
    void updateView(View contentView, int position, boolean isSelected);

    /**
     * The number of rows above the selected row. Listeners subtract this from the position to get
     * the data index.
     */
    int getSelectedItemOffset();

    int getVisibleItemNumber();

    int getLineColor();
}
