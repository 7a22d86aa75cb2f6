package com.tuya.activity.common;

/**
 * The answer to a page of alarm messages for TuyaAlarmRecordActivity: type 0 runs the failure
 * path; every other value runs the success path.
 */
public final class AlarmRecordRunnable implements Runnable {

    	public final TuyaAlarmRecordActivity target;
    	
	public final int type;
    

    public AlarmRecordRunnable(TuyaAlarmRecordActivity target, int type) {
        this.type = type;
        this.target = target;
    
    }

    @Override
    public final void run() {
        int type = this.type;

      TuyaAlarmRecordActivity taget = this.target;

        if(type == 0){

                taget.showListFailure();

                  return ;
        }
        
               taget.dismissLoading(); 
    }

}
