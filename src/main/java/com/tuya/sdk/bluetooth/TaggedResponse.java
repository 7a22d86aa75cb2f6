/*
 * An XResponse for commands whose outcome needs no handling: success does nothing, and errors are
 * logged under the tag given at construction.
 */
package com.tuya.sdk.bluetooth;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.ble.connect.request.XResponse;

public class TaggedResponse implements XResponse {

    public String mTag;


    public TaggedResponse(String tag) {
        mTag = tag;
    }

    @Override
    public void onCommandSuccess() {

    }

    @Override
    public void onError(Exception e) {

        SdkHelper.logExceptionMessage(e, new StringBuilder("onError: "), mTag);

    }
}
