package com.tuya.activity.live;

/**
 * Type 1 updates the last song, 2 play state, 0 cut song, any other type shows the operator error;
 * the target must be a TuyaLiveActivity.
 */
public final class LiveTaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public LiveTaskRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        if(type == 1){

            ((TuyaLiveActivity)target).updateLastSong();

            return ;
        }
        
       if(type == 2){
           
        ((TuyaLiveActivity)target).updateIsPlay();
            return ;
        }
        
        if(type == 0){
            
             ((TuyaLiveActivity)target).showMusicName();
            return ;
        }
        
       ((TuyaLiveActivity)target).toastOperatorError();

    }

}
