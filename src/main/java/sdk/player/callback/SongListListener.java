package sdk.player.callback;

import com.fenrofen.sdk.bean.SongBean;

/**
 * The music of a camera: its list, the one playing and the play mode.
 */
public interface SongListListener {
    void onSongList(SongBean songBean);

    /**
     * A failure carries only a message, without an error code.
     */
    void PPFailureError(String errorMsg);
}
