package com.dormelin.ppsplayer;

/**
 * Second step of the chain: runs once the preview started by PreviewRestartListener reports.
 */
class PreviewMuteListener implements CameraPlayerListener {
    final PreviewRestartListener this$1;

    PreviewMuteListener(PreviewRestartListener task) {
        this.this$1 = task;
    }
    
    public void PPFailureError(String str) {
        this.this$1.listener.PPFailureError(str);
        this.this$1.player.ischangePreviewing = false;
    }
    
    public void PPSuccessHandler(String str) {
        // An empty success string is dropped: no mute change, no callback, no cleanup.
        if (str.length() != 0) {
            // Mute is applied only after the preview reports success, with second argument 0.
            this.this$1.player.enableMute(this.this$1.mute, 0);
            this.this$1.listener.PPSuccessHandler(str);
            this.this$1.player.ischangePreviewing = false;
        } 
    }
}
