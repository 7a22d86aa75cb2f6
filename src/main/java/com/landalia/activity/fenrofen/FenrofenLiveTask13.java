package com.landalia.activity.fenrofen;

/**
 * Kind 0 calls invokeFailed; every other kind calls invokeSuccess.
 */
public final class FenrofenLiveTask13 implements Runnable {

    public FenrofenLiveTask13(ScreenshotListener fenrofenLiveActivity$13, int i) {
        this.kind = i;
        this.target = fenrofenLiveActivity$13;
    }

    @Override
    public final void run() {
        ScreenshotListener activity$13 = this.target;
        // Mapping differs between the live tasks, so check each class before reusing a kind.
        switch (this.kind) {
            default: {
                ScreenshotListener.invokeSuccess(activity$13);
                break;
            }
            case 0: {
                ScreenshotListener.invokeFailed(activity$13);
                break;
            }
        }
    }

    public final int kind;
    public final ScreenshotListener target;
}
