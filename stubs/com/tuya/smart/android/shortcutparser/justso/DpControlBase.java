package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.shortcutparser.api.IDpStatus;

/**
 * The SDK's base of the status texts of this package, missing from the tree: written from its callers
 * (BooleanDpText, EnumDpText, NumDpText): a dp, its value and the text shown for it.
 */
public abstract class DpControlBase implements IDpStatus {
    public String dpId;
    public Object value;
    public String text;

    public DpControlBase(String dpId, Object value) {
        this.dpId = dpId;
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }
}
