package com.tuya.activity.common;

/**
 * Type 0 runs the failure path; every other value runs the success path.
 */
public final class AlarmRecordRunnable implements Runnable {

    	public final TuyaAlarmRecordActivity$8 target;
    	
	public final int type;
    

    public AlarmRecordRunnable(TuyaAlarmRecordActivity$8 target, int type) {
        this.type = type;
        this.target = target;
    
    }

    @Override
    public final void run() {
        int type = this.type;

      TuyaAlarmRecordActivity$8 taget = this.target;

        if(type == 0){

                TuyaAlarmRecordActivity$8.runOnFailure(taget);

                  return ;
        }
        
               TuyaAlarmRecordActivity$8.runOnSuccess(taget); 
    }

}
