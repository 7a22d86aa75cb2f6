/*
 * Shows one download's name and a progress bar set from outside. Because it is not cancelable, the
 * close button is the only way out. That button only calls the listener and does not dismiss the
 * dialog itself, so closing the dialog and stopping the download are left to the listener.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikam.R;

/**
 * The progress of a cloud recording's download: its name, the share done in percent, and a
 * button that stops it (DownloadOnChangeListener).
 */
public class DownloadS3Dialog extends Dialog {
    private final ProgressBar progress;
    private DownloadOnChangeListener clickListener;

    public interface DownloadOnChangeListener {
        void okCloseListener();
    }

    public DownloadS3Dialog(Context context, String fileName) {
        super(context, R.style.hikamDialog);
        setContentView(R.layout.dialog_download_s3);
        // With this, neither the back key nor a touch outside cancels the dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_name)).setText(fileName);
        progress = (ProgressBar) findViewById(R.id.progress);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setClickListener has been called does nothing.
                if (clickListener != null) {
                    clickListener.okCloseListener();
                }
            }
        });
    }

    public void setClickListener(DownloadOnChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    /** percent, 0 to 100 */
    public void setProgress(int percent) {
        // The value goes straight to the ProgressBar, which limits it to the bar's own max.
        progress.setProgress(percent);
    }
}
