package com.tuya.activity.common;

/**
 * Shared dispatcher keyed by type: 1 is success and 0 is failure for a TuyaAlarmRecordActivity$7
 * target. Any other value casts the target to TuyaQRcodeLinkActivity$2, so a mismatched pair
 * throws ClassCastException.
 */
public final class SwitchActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public SwitchActionRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;

        if(type == 1){
            
                              TuyaAlarmRecordActivity$7 taget1 =((TuyaAlarmRecordActivity$7)target);

                                 TuyaAlarmRecordActivity$7.runOnSuccess(taget1);

                  return ;
        }
        
         if(type == 0){
            
                              TuyaAlarmRecordActivity$7 taget1 =((TuyaAlarmRecordActivity$7)target);

                                 TuyaAlarmRecordActivity$7.runOnFailure(taget1);

                  return ;
        }

        // Any other type is the connection timeout
                              TuyaQRcodeLinkActivity$2 taget2 =((TuyaQRcodeLinkActivity$2)target);

                                 taget2.dispatchTimeout();
    }

}
