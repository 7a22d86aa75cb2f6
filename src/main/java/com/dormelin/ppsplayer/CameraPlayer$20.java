package com.dormelin.ppsplayer;

class CameraPlayer$20 implements Runnable {
    final com.dormelin.ppsplayer.CameraPlayer player;
    final String filepath;
    final CameraPlayerListener listener;

    CameraPlayer$20(com.dormelin.ppsplayer.CameraPlayer cameraPlayer, String str, CameraPlayerListener cameraPlayerListener) {
        this.player = cameraPlayer;
        this.filepath = str;
        this.listener = cameraPlayerListener;
    }
    
    public void run() {
        // This task sets the playback snapshot listener, not the live one, and passes mode 1 to
        // snapShot.
        this.player.snapShotPlaybackListener = new CameraPlayer$20$1(this);
        int i = this.player.snapShot(this.player.lHandle, 1);
        // A negative return is reported with code -5, and the cleanup call below runs on both
        // paths.
        if (i < 0) {
            this.listener.PPFailureError(CameraMsg.createMsg("snapShot failed,error code:" + i, -5));
        }
        CameraPlayer.access$5600(this.player);
    }
}
