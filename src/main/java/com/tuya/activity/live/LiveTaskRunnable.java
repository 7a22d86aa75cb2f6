package com.tuya.activity.live;

/**
 * Type 1 updates the last song, 2 play state, 0 cut song; these targets must be TuyaLiveActivity.
 * Any other type expects a TuyaLiveActivity$19 and shows the operator error.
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

            TuyaLiveActivity.callUpdateLastSong((TuyaLiveActivity)target);

            return ;
        }
        
       if(type == 2){
           
        TuyaLiveActivity.callUpdateIsPlay((TuyaLiveActivity)target);
            return ;
        }
        
        if(type == 0){
            
             TuyaLiveActivity.callUpdateCutSong((TuyaLiveActivity)target);
            return ;
        }
        
       TuyaLiveActivity$19.showOperatorError((TuyaLiveActivity$19)target);

    }

}
