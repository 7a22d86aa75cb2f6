/*
 * Builds a NumDpFormatter from the schema JSON and show type, formats the raw value once at
 * construction and stores the resulting string through setText.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.tuya.smart.android.shortcutparser.api.INumDpControl;

public class NumDpText extends DpControlBase {

    public NumDpFormatter numDpFormatter;

    public NumDpText(String dpId, Object dp, String schemaJson, INumDpControl.SHOW_TYPE showType) {
        super(dpId, dp);

        numDpFormatter = new NumDpFormatter(schemaJson, showType);
        String showStr = numDpFormatter.format(dp);
        setText(showStr);
    }


}
