package sdk.player.callback;

/**
 * The bell volume of a doorbell camera.
 */
public interface BellVolumeListener {
    void onBellVolume(int volume);

    /**
     * A failure carries only a message, without an error code.
     */
    void PPFailureError(String errorMsg);
}
