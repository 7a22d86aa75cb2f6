/*
 * Parses a numeric data point's schema JSON with fastjson into max, min, step, scale and unit,
 * then renders raw values as strings. A percent show type renders the value as a percentage of the
 * min–max range; otherwise it is shown as a scaled decimal or a plain number with the unit
 * appended.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;

public class NumDpFormatter {

    public int maxValue;
    public int minValue;
    public int step;
    public int scale;
    public String unit;
    public INumDpControl.SHOW_TYPE showType;

    public NumDpFormatter(String numDpSchemaJson, INumDpControl.SHOW_TYPE showType) {
        ValueSchemaBean schemaBean = JSON.parseObject(numDpSchemaJson, ValueSchemaBean.class);
        maxValue = schemaBean.getMax();
        minValue = schemaBean.getMin();
        step = schemaBean.getStep();
        scale = schemaBean.getScale();
        unit = schemaBean.getUnit();
        this.showType = showType;
    }

    /**
     * @return dp + 单位 示例 26℃
     */
    public String format(Object dpValue) {
        String showStr;

        // The null unit is replaced on the field itself, so after the first format call getUnit
        // returns an empty string instead of null.
        if (unit == null) {
            unit = "";
        }

        // The percent branches take priority over scale and drop the unit; like the scale branch,
        // they cast the value to int and so expect an Integer.
        if (showType != null && showType.equals(INumDpControl.SHOW_TYPE.SHOW_TYPE_PERCENT)) {
            int percent = DpPercentMath.toPercent((int) dpValue, minValue, maxValue);
            showStr = percent + "%";
        } else if (showType != null && showType.equals(INumDpControl.SHOW_TYPE.SHOW_TYPE_PERCENT1)) {
            int percent = DpPercentMath.toPercentReverse((int) dpValue, minValue, maxValue);
            showStr = percent + "%";
        } else if (scale > 0) {
            // With scale 1, raw value 265 and unit "℃", 265 / 10 = 26.5, which "%.1f" formats as
            // "26.5℃"; the decimal separator follows the default locale.
            double formatValue = ((int) dpValue) / Math.pow(10, scale);
            String format = "%." + scale + "f";
            showStr = String.format(format, formatValue) + "" + unit;
        } else {
            // A scale of zero or below prints the raw value unchanged, so 26 becomes "26℃".
            showStr = dpValue + unit;
        }
        return showStr;
    }


    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getStep() {
        return step;
    }

    public int getScale() {
        return scale;
    }

    public String getUnit() {
        return unit;
    }

}
