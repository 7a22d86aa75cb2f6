package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NVRInfo;
import java.util.ArrayList;
/**
 * Result of checking the status of NVRs.
 */
public interface INVRStatusCallback {

    void onSuccess(ArrayList<NVRInfo> nvrInfos);

    void onError(int errorCode, String errorMsg);
}
