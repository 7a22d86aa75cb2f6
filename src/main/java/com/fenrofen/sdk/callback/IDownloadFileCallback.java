package com.fenrofen.sdk.callback;

import java.io.File;

/**
 * Progress and result of a file download.
 */
public interface IDownloadFileCallback {

    void onSuccess(File file);

    /**
     * The same arguments as FileDownloadCallback.downloadProgress, so its values can be passed
     * straight on.
     */
    void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);

    void onError(int errorCode, String errorMsg);
}
