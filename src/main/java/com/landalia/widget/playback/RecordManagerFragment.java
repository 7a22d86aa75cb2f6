package com.landalia.widget.playback;

import androidx.fragment.app.Fragment;

import com.landalia.entity.RecordVideo;

/**
 * The recordings made on the phone; the playback screens are its OnPlayListener, which turns a
 * recording into an MP4 file before it plays.
 */
public class RecordManagerFragment extends Fragment {

    /**
     * The playback screens implement this; play receives the recording to convert and show.
     */
    public interface OnPlayListener {
        void play(RecordVideo recordVideo);
    }
}
