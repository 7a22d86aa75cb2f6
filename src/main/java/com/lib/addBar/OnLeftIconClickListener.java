package com.lib.addBar;

import android.view.View;

/**
 * A tap on the delete icon at the left of the row at position of an AddBar.
 */
public interface OnLeftIconClickListener {
    /**
     * view is the delete icon; AddBar itself does not remove the row.
     */
    void onClick(View view, int position);
}
