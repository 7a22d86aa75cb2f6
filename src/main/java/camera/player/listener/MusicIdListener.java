package camera.player.listener;

/**
 * The music a camera plays after a next or previous command.
 */
public interface MusicIdListener {
    /**
     * Gets the id of the track now playing, as text.
     */
    void queryMusicId(String musicId);

    void PPFailureError(String errorMsg);
}
