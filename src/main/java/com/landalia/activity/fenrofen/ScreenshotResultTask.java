/*
 * Passes a screenshot outcome to ScreenshotListener's static helpers along with the stored
 * listener, so the listener decides what success or failure does.
 */
package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class ScreenshotResultTask implements Runnable {

    public ScreenshotResultTask(ScreenshotListener listener, int kind) {
        this.kind = kind;
        this.target = listener;
    }

    @Override
    public final void run() {
        ScreenshotListener listener = this.target;
        // Zero means failure here, the reverse of RecordStopResultTask; negatives count as
        // success.
        switch (this.kind) {
            default: {
                ScreenshotListener.invokeSuccess(listener);
                break;
            }
            case 0: {
                ScreenshotListener.invokeFailed(listener);
                break;
            }
        }
    }

    public final int kind;
    public final ScreenshotListener target;
}
