package com.dormelin.ppsplayer;

/**
 * Second step of the chain: runs once the preview started by CameraPlayer$9 reports.
 */
class CameraPlayer$9$1 implements CameraPlayerListener {
    final CameraPlayer$9 this$1;

    CameraPlayer$9$1(CameraPlayer$9 task) {
        this.this$1 = task;
    }
    
    public void PPFailureError(String str) {
        this.this$1.listener.PPFailureError(str);
        CameraPlayer.access$9000(this.this$1.player);
    }
    
    public void PPSuccessHandler(String str) {
        // An empty success string is dropped: no mute change, no callback, no cleanup.
        if (str.length() != 0) {
            // Mute is applied only after the preview reports success, with second argument 0.
            this.this$1.player.enableMute(this.this$1.mute, 0);
            this.this$1.listener.PPSuccessHandler(str);
            CameraPlayer.access$9000(this.this$1.player);
        } 
    }
}
