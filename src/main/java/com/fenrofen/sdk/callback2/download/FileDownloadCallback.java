package com.fenrofen.sdk.callback2.download;

import com.fenrofen.sdk.callback2.HttpManager;
import com.fenrofen.sdk.callback2.http.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the body of a reply as the file fileName in the folder destDir, reporting the progress on
 * the main thread as it goes. A failed download leaves no partial file.
 */
public abstract class FileDownloadCallback extends RequestCallback<File> {
    private final String destDir;
    private final String fileName;
    private volatile boolean written;

    public FileDownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destDir);
        // If the folder cannot be made, opening the file below throws and the download fails
        // there.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        // -1 when the reply gives no length; progress then stays 0 throughout.
        long total = body.contentLength();
        long done = 0;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        // Set before the file is opened, so onError deletes it. A failure before this point, such
        // as an HTTP error or no reply, leaves any existing file of that name alone.
        written = true;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Copied to a final local for the lambda, since done keeps changing.
                final long current = done;
                // At least 1 ms, so the speed never divides by zero in the first instant.
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                // Bytes a second: 524288 bytes after 250 ms gives 2097152.
                final long speed = current * 1000 / elapsed;
                // The share done, from 0 to 1: 8192 of 32768 bytes gives 0.25.
                final float progress = total > 0 ? current * 1f / total : 0f;
                // One post for each read of up to 8192 bytes. They queue on the main handler ahead
                // of the onSuccess that HttpRequest posts later, so all progress calls come first.
                HttpManager.getInstance().getMainHandler().post(() -> downloadProgress(current, total, progress, speed));
            }
        } catch (Exception e) {
            // A failed copy leaves no partial file; rethrowing makes the request report onError.
            file.delete();
            throw e;
        }
        return file;
    }

    /**
     * Bytes done, bytes in all (-1 when unknown), the share done (0 to 1) and bytes a second.
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public void onError(Call call, Response response, Exception e, int what) {
        if (written) {
            new File(destDir, fileName).delete();
        }
    }
}
