package com.landalia.activity.fenrofen;

/**
 * Runs one of several static UI-thread hooks, chosen by index. Each index expects target to be
 * exactly the listed class, or the cast throws ClassCastException.
 */
public final class SwitchRunnable implements Runnable {
    public final int index;
    public final Object target;
    public SwitchRunnable(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }
    @Override
    public final void run() {
        int i = this.index;
        Object obj = this.target;
        // Index numbers are used at call sites in other classes, so renumbering a case breaks
        // them. New hooks must take a new index.
        switch (i) {
            case 0:
                AlarmControlActivity$1.invokeFailedToast((AlarmControlActivity$1) obj);
                return;
            case 1:
                DeviceManageActivity$1.invokeFailedUpdate((DeviceManageActivity$1) obj);
                return;
            case 2:
                FenrofenAlarmRecordActivity$4.closeLoadDialogTask((FenrofenAlarmRecordActivity$4) obj);
                return;
            case 3:
                FenrofenAlarmRecordActivity$5.dismissLoadingOnError((FenrofenAlarmRecordActivity$5) obj);
                return;
            case 4:
                FenrofenCallActivity$2.finishOnFailure((FenrofenCallActivity$2) obj);
                return;
            case 5:
                FenrofenDeviceShareActivity$4.invokeOnSuccess((FenrofenDeviceShareActivity$4) obj);
                return;
            case 6:
                FenrofenDeviceUpdateActivity$2.invokeOnSuccess((FenrofenDeviceUpdateActivity$2) obj);
                return;
            case 7:
                FenrofenLiveActivity$2.runUiCallback((FenrofenLiveActivity$2) obj);
                return;
            case 8:
                FenrofenLiveActivity$20.runUiCallback((FenrofenLiveActivity$20) obj);
                return;
            case 9:
                FenrofenNetControlActivity$1.dispatchFailed((FenrofenNetControlActivity$1) obj);
                return;
            case 10:
                FenrofenSettingActivity$2.showFailedOnUi((FenrofenSettingActivity$2) obj);
                return;
            case 11:
                PirDetectionActivity$1.dispatchFailed((PirDetectionActivity$1) obj);
                return;
            case 12:
                PirDetectionActivity$2.dispatchFailed((PirDetectionActivity$2) obj);
                return;
            case 13:
                SdCardActivity$4.runSuccess((SdCardActivity$4) obj);
                return;
            case 14:
                RenameDeviceCallback.invokeOnError((RenameDeviceCallback) obj);
                return;
            case 15:
                VideoControlActivity$1.invokeOnSuccess((VideoControlActivity$1) obj);
                return;
            case 16:
                VideoControlActivity$2.invokeOnFailed((VideoControlActivity$2) obj);
                return;
            case 17:
                VideoControlActivity$4.invokeOnFailed((VideoControlActivity$4) obj);
                return;
            case 18:
                FenrofenAlarmPlaybackActivity.runUiTask((FenrofenAlarmPlaybackActivity) obj);
                return;
            // Any index not listed above, including negative ones, falls through to
            // FenrofenSettingActivity.runUiTask. A wrong index therefore fails with a cast error
            // rather than being ignored.
            default:
                FenrofenSettingActivity.runUiTask((FenrofenSettingActivity) obj);
                return;
        }
    }
}
