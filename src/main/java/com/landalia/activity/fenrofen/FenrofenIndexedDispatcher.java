package com.landalia.activity.fenrofen;

// Runs the callback selected by kind on the target, passing value.
public final class FenrofenIndexedDispatcher implements Runnable {

    /**
     * Parameters are (value, kind, target): the int argument comes first and kind second, unlike
     * FenrofenCallbackDispatcher.
     */
    public FenrofenIndexedDispatcher(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.target;
        int i2 = this.value;
        // Each kind fixes the target's class; all branches receive the same int value.
        switch (i) {
            case 0: {
                FenrofenDeviceShareActivity$3.invokeOnSuccess((FenrofenDeviceShareActivity$3)object, i2);
                break;
            }
            case 1: {
                FenrofenLiveActivity$7.applyValue((FenrofenLiveActivity$7)object, i2);
                break;
            }
            case 2: {
                FenrofenMotionDetectionActivity$1.dispatchSuccess((FenrofenMotionDetectionActivity$1)object, i2);
                break;
            }
            case 3: {
                FenrofenSettingActivity$3.applySuccessOnUi((FenrofenSettingActivity$3)object, i2);
                break;
            }
            case 4: {
                PirDetectionActivity$2.dispatchSuccess((PirDetectionActivity$2)object, i2);
                break;
            }
            case 5: {
                SdCardActivity$6.runSuccess((SdCardActivity$6)object, i2);
                break;
            }
            case 6: {
                VideoControlActivity$2.invokeOnSuccess((VideoControlActivity$2)object, i2);
                break;
            }
            // Any kind outside 0 to 6, including negatives, casts the target to
            // VideoControlActivity$4, so a wrong kind fails with a ClassCastException.
            default: {
                VideoControlActivity$4.invokeOnSuccess((VideoControlActivity$4)object, i2);
            }
        }
    }

    public final int value, kind;
    public final Object target;
}
