package camera.player.listener;

/**
 * The sleep mode of a camera and its sleep times, as the camera sends them.
 */
public interface SleepTimeListener {
    /**
     * Both values arrive as the camera sends them, unparsed.
     */
    void onCameraSleepTime(String sleep, String sleepTime);

    void PPFailureError(String errorMsg);
}
