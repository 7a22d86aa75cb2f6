/*
 * Declares one callback through which a playback component requests a download.
 */
package com.landalia.widget.playback;

/**
 * 回放组件下载录像的点击事件接口
 */
public interface IDownloadClickListener {
    void download(int filetype, String videoPath);
}
