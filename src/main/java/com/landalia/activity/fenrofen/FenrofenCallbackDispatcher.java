package com.landalia.activity.fenrofen;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.SDCardInfo;

import java.util.List;

// Runs the callback selected by kind on the target, passing arg.
public final class FenrofenCallbackDispatcher implements Runnable {

    /**
     * Argument order is (kind, target, arg); callers must pass kind first or the switch picks the
     * wrong branch.
     */
    public FenrofenCallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.arg = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.target;
        Object object2 = this.arg;
        // Each kind fixes both the target's class and the arg's class; a mismatched pair fails
        // with a ClassCastException when run, not when built.
        switch (i) {
            // Cases 0, 7 and 9 pass DeviceParams, 6 passes DeviceUpgradeInfo, 12 and 15 pass
            // SDCardInfo, 2 passes a List, and every other kind passes a String.
            case 0: {
                DeviceManageActivity$1.invokeSuccessUpdate((DeviceManageActivity$1)object, (DeviceParams)object2);
                break;
            }
            case 1: {
                FenrofenAlarmRecordActivity$4.showFailureMessage((FenrofenAlarmRecordActivity$4)object, (String)object2);
                break;
            }
            case 2: {
                FenrofenAlarmRecordActivity$5.addAlarmMessages((FenrofenAlarmRecordActivity$5)object, (List)object2);
                break;
            }
            case 3: {
                FenrofenDeviceShareActivity$2.invokeOnErrorMessage((FenrofenDeviceShareActivity$2)object, (String)object2);
                break;
            }
            case 4: {
                FenrofenDeviceShareActivity$3.invokeOnError((FenrofenDeviceShareActivity$3)object, (String)object2);
                break;
            }
            case 5: {
                FenrofenDeviceUpdateActivity$1.invokeOnError((FenrofenDeviceUpdateActivity$1)object, (String)object2);
                break;
            }
            case 6: {
                FenrofenDeviceUpdateActivity$1.invokeOnSuccess((FenrofenDeviceUpdateActivity$1)object, (DeviceUpgradeInfo)object2);
                break;
            }
            case 7: {
                FenrofenLiveActivity$20.applyDeviceParams((FenrofenLiveActivity$20)object, (DeviceParams)object2);
                break;
            }
            case 8: {
                FenrofenMotionDetectionActivity$1.dispatchFailed((FenrofenMotionDetectionActivity$1)object, (String)object2);
                break;
            }
            case 9: {
                FenrofenNetControlActivity$1.dispatchSuccess((FenrofenNetControlActivity$1)object, (DeviceParams)object2);
                break;
            }
            case 10: {
                FenrofenSettingActivity$3.showErrorOnUi((FenrofenSettingActivity$3)object, (String)object2);
                break;
            }
            case 11: {
                ReceiveShareDeviceActivity$2.dispatchError((ReceiveShareDeviceActivity$2)object, (String)object2);
                break;
            }
            case 12: {
                RecordSetActivity$1.runSuccess((RecordSetActivity$1)object, (SDCardInfo)object2);
                break;
            }
            case 13: {
                RecordSetActivity$1.runFailed((RecordSetActivity$1)object, (String)object2);
                break;
            }
            case 14: {
                SdCardActivity$1.runFailed((SdCardActivity$1)object, (String)object2);
                break;
            }
            case 15: {
                SdCardActivity$1.runSuccess((SdCardActivity$1)object, (SDCardInfo)object2);
                break;
            }
            // Any kind outside 0 to 15, including negatives, lands here and casts the target to
            // SdCardActivity$4, so a stray kind fails with a ClassCastException instead of being
            // ignored.
            default: {
                SdCardActivity$4.runFailed((SdCardActivity$4)object, (String)object2);
            }
        }
    }

    public final int kind;
    public final Object target, arg;
}
