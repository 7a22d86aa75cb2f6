/*
 * Runs one TuyaLiveActivity update with the stored flag, chosen by type: 0 updates play music, 1
 * the projector and 2 the floodlight.
 */
package com.tuya.activity.live;

public final class LiveActionRunnable implements Runnable {
    public final int type;
    public final TuyaLiveActivity activity;
    public final boolean flag;

    public LiveActionRunnable(TuyaLiveActivity activity,boolean flag, int type) {
        this.type = type;
        this.activity = activity;
        this.flag = flag;

    }

    @Override
    public final void run() {
        int type = this.type;
        boolean flag = this.flag;
        TuyaLiveActivity activity = this.activity;
        
        if(type == 0){
            
            activity.updatePlayMusic(flag);

            return ;
        }
        
        if(type == 1){
            
            activity.updateProjector(flag);

            return ;
        }
        
        if(type == 2){
            
            activity.updateFloodlight(flag);

            return ;
        }
        
           // Any other type, such as 3 or -1, updates the music mode.
           activity.updateMusicMode(flag);
    }
}
