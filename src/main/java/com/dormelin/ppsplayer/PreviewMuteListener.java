/*
 * Finishes a preview change: it restores the saved mute state, passes the answer to the caller's
 * listener and clears ischangePreviewing on the player.
 */
package com.dormelin.ppsplayer;

/**
 * Second step of the chain: runs once the preview started by PreviewRestartListener reports.
 */
class PreviewMuteListener implements CameraPlayerListener {
    final PreviewRestartListener restart;

    PreviewMuteListener(PreviewRestartListener restart) {
        this.restart = restart;
    }
    
    /**
     * A failure ends the change too, so the flag is cleared here as well.
     */
    public void PPFailureError(String str) {
        this.restart.listener.PPFailureError(str);
        this.restart.player.ischangePreviewing = false;
    }
    
    public void PPSuccessHandler(String str) {
        // An empty answer is ignored: the listener is not called and ischangePreviewing stays set.
        if (str.length() != 0) {
            // Mute is applied before the caller hears of success, so the listener sees the final
            // audio state.
            this.restart.player.enableMute(this.restart.mute, 0);
            this.restart.listener.PPSuccessHandler(str);
            this.restart.player.ischangePreviewing = false;
        } 
    }
}
