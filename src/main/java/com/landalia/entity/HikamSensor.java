/*
 * Mutable holder of four values, group, item, preset index and preset name, with plain accessors.
 */
package com.landalia.entity;

public class HikamSensor {
    /**
     * These fields have no access modifier, so code in com.landalia.entity can also read and write
     * them directly, bypassing the setters.
     */
    int group ;
    int item ;
    int presetIndex ;
    String presetName ;

    public int getGroup() {
        return group;
    }

    public int getItem() {
        return item;
    }

    public int getPresetIndex() {
        return presetIndex;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
}
