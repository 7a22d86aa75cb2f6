package sdk.player.callback;

/**
 * The music a camera plays.
 */
public interface MusicIdListener {
    void PPSuccessHandler(String musicId);

    /**
     * A failure carries only a message, without an error code.
     */
    void PPFailureError(String errorMsg);
}
