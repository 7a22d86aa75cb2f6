package camera.player.listener;

/**
 * The bell settings of a doorbell camera: volume and light.
 */
public interface BellVolumeListener {
    /**
     * Gets the bell settings; a failed request goes to PPFailureError instead.
     */
    void onBellVolumePopupVoiceVolume(int volume, boolean lightStart, boolean lightDefault, boolean amplifyMode);

    void PPFailureError(String errorMsg);
}
