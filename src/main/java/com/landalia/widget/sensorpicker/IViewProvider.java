package com.landalia.widget.sensorpicker;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * view 提供着
 *
 * @param <T> 绑定子 view 的数据
 */
public interface IViewProvider<T> {
    /**
     * 返回资源布局
     */
    @LayoutRes
    int resLayout();

    /**
     * 更新 view
     *
     * @param contentView 当前设置内容
     * @param position    当前设置内容对应的位置
     * @param isSelected  是否已经选中
     */
    void updateView(@NonNull View contentView, int position, boolean isSelected);

    /**
     * 给 view 绑定数据
     */
    void onBindView(@NonNull View contentView, @Nullable T content);
}
