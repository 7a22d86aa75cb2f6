package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.SongBean;
import java.util.ArrayList;

/**
 * Result of reading the music list of a device.
 */
public interface IGetMusicListCallback {

    void onSuccess(ArrayList<FenrofenMusic> musics);

    void onError(int errorCode, String errorMsg);
}
