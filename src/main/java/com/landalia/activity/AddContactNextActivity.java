package com.landalia.activity;

import com.landalia.widget.guide.GuideConnectActivity;

/**
 * Adds a camera of the older models (a reply to the QR code that names no model, or a camera on
 * the local network) to the account: the same steps as GuideConnectActivity, whose password check
 * sends these cameras their password in the form they take.
 */
public class AddContactNextActivity extends GuideConnectActivity {

    @Override
    public int getActivityInfo_2() {
        // The id this screen reports; all of its behaviour comes from GuideConnectActivity.
        return 138;
    }
}
