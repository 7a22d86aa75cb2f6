package camera.player.listener;

/**
 * The storage status of a camera.
 */
public interface SdCardInfoListener {
    /**
     * Gets the storage status; a failed request goes to PPFailureError instead.
     */
    void onStorageStatus(int status);

    void PPFailureError(String errorMsg);
}
