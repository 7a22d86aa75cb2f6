package com.lib.addBar;

/**
 * A tap on the row at pos of an AddBar.
 */
public interface OnItemChangeListener {
    /**
     * pos is the row's index at the time of the tap.
     */
    void onChange(int pos);
}
