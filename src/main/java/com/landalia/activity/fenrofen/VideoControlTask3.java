package com.landalia.activity.fenrofen;

/**
 * Kind 0 invokes success; every other kind invokes failure.
 */
public final class VideoControlTask3 implements Runnable {

    public VideoControlTask3(VideoControlActivity$3 videoControlActivity$3, int i) {
        this.kind = i;
        this.target = videoControlActivity$3;
    }

    @Override
    public final void run() {
        VideoControlActivity$3 activity$3 = this.target;
        // Any nonzero kind, including negatives, selects the failure callback.
        switch (this.kind) {
            default: {
                VideoControlActivity$3.invokeOnFailed(activity$3);
                break;
            }
            case 0: {
                VideoControlActivity$3.invokeOnSuccess(activity$3);
                break;
            }
        }
    }

    public final int kind;
    public final VideoControlActivity$3 target;
}
