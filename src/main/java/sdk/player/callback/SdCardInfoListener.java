package sdk.player.callback;

import com.fenrofen.sdk.bean.CameraSdCardInfo;

/**
 * The SD card of a camera.
 */
public interface SdCardInfoListener {
    void onSdCardInfo(CameraSdCardInfo info);

    /**
     * A failure carries only a message, without an error code.
     */
    void PPFailureError(String errorMsg);
}
