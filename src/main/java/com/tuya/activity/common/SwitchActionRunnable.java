package com.tuya.activity.common;

/**
 * Shared dispatcher keyed by type: 1 is success and 0 is failure of the alarm message delete for a
 * TuyaAlarmRecordActivity target. Any other value casts the target to QRCodeTimeoutRunnable, so a
 * mismatched pair throws ClassCastException.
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
            
                              TuyaAlarmRecordActivity taget1 =((TuyaAlarmRecordActivity)target);

                                 taget1.dismissLoading();

                  return ;
        }
        
         if(type == 0){
            
                              TuyaAlarmRecordActivity taget1 =((TuyaAlarmRecordActivity)target);

                                 taget1.showDeleteFailure();

                  return ;
        }

        // Any other type is the connection timeout
                              QRCodeTimeoutRunnable taget2 =((QRCodeTimeoutRunnable)target);

                                 taget2.dispatchTimeout();
    }

}
