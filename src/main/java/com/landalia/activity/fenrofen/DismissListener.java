/*
 * Dismiss listener with an empty body; dismissing the dialog triggers nothing further.
 */
package com.landalia.activity.fenrofen;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
