package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.callback2.download.FileDownloadCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Wraps a file download and forwards progress, errors and the finished file to the caller's
 * callback.
 */
class UserRequestManager$10 extends FileDownloadCallback {
    final IDownloadFileCallback val$callback;

    UserRequestManager$10(String url, String filePath, IDownloadFileCallback iDownloadFileCallback) {
        super(url, filePath);
        this.val$callback = iDownloadFileCallback;
    }

    @Override
    public void downloadProgress(long downloadedSize, long fileSize, float progress, long speed) {
        // The base class is called first so its own progress handling runs before the caller sees
        // the values.
        super.downloadProgress(downloadedSize, fileSize, progress, speed);
        this.val$callback.downloadProgress(downloadedSize, fileSize, progress, speed);
    }

    @Override
    public void onError(Call call, Response response, Exception exception, int id) {
        super.onError(call, response, exception, id);
        // This assumes a response exists; an error raised before any HTTP reply would leave
        // response null and throw here.
        int code = response.code();
        String msg = response.message();
        this.val$callback.onError(code, msg);
    }

    @Override
    public void onSuccess(File filePath, Call call, Response response, int id) {
        this.val$callback.onSuccess(filePath);
    }
}
