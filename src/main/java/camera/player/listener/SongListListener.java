package camera.player.listener;

/**
 * The play state of a camera's music.
 */
public interface SongListListener {
    /**
     * Gets the play state; a failed request goes to PPFailureError instead.
     */
    void playingMode(int state);

    void PPFailureError(String errorMsg);
}
