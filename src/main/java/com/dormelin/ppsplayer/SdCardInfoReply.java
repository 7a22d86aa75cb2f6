/*
 * Turns a player reply into storage information for a callback. The reply is parsed as a JSON
 * array, and the index, status, rw, type, total_space and free_space fields of its first element
 * are copied into a CameraSdCardInfo. Each missing key reads as 0. Parse failures are passed to
 * the failure method and logged.
 */
package com.dormelin.ppsplayer;

import sdk.player.callback.SdCardInfoListener;

import com.fenrofen.sdk.bean.CameraSdCardInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

class SdCardInfoReply implements CameraPlayerListener {
    final SdCardInfoListener sdCardListener;

    SdCardInfoReply(SdCardInfoListener sdCardInfoListener) {
        this.sdCardListener = sdCardInfoListener;
    }

    public void PPSuccessHandler(String str) {
        try {
            CameraSdCardInfo cameraSdCardInfo = new CameraSdCardInfo();
            BaseJSONArray baseJSONArray = new BaseJSONArray(str);
            // Only the first card is read, and any further entries are ignored. For example,
            // [{"status":1,"total_space":500}] gives status 1, total space 500 and 0 for the other
            // four fields.
            if (baseJSONArray.length() > 0) {
                cameraSdCardInfo.setIndex(baseJSONArray.getJSONObject(0).optInt("index", 0));
                cameraSdCardInfo.setStatus(baseJSONArray.getJSONObject(0).optInt("status", 0));
                cameraSdCardInfo.setRw(baseJSONArray.getJSONObject(0).optInt("rw", 0));
                cameraSdCardInfo.setType(baseJSONArray.getJSONObject(0).optInt("type", 0));
                cameraSdCardInfo.setTotal_space(baseJSONArray.getJSONObject(0).optInt("total_space", 0));
                cameraSdCardInfo.setFree_space(baseJSONArray.getJSONObject(0).optInt("free_space", 0));
                this.sdCardListener.onSdCardInfo(cameraSdCardInfo);
                return;
            }
            // An empty array still reaches onSdCardInfo, with a CameraSdCardInfo that was never
            // filled.
            this.sdCardListener.onSdCardInfo(cameraSdCardInfo);
        } catch (JSONException e) {
            // The listener hears of the error before it is logged.
            this.sdCardListener.PPFailureError(e.getMessage());
            Logger.e("PPSPlayer", e.getMessage());
        }
    }

    public void PPFailureError(String str) {
        this.sdCardListener.PPFailureError(str);
    }
}
