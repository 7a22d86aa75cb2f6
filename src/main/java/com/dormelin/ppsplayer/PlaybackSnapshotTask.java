/*
 * Runnable that takes a snapshot during SD card playback. It installs a PlaybackSnapshotSaver as
 * the player's playback snapshot listener and snaps lHandle in mode 1. A negative result is
 * reported as a CameraMsg with code -5, and isPlaybackSnapshoting is cleared afterwards.
 */
package com.dormelin.ppsplayer;

class PlaybackSnapshotTask implements Runnable {
    final com.dormelin.ppsplayer.CameraPlayer player;
    final String filepath;
    final CameraPlayerListener listener;

    PlaybackSnapshotTask(com.dormelin.ppsplayer.CameraPlayer player, String filepath, CameraPlayerListener listener) {
        this.player = player;
        this.filepath = filepath;
        this.listener = listener;
    }
    
    public void run() {
        // The saver is installed before snapShot, so a frame delivered during the call already
        // finds it.
        this.player.snapShotPlaybackListener = new PlaybackSnapshotSaver(this);
        int i = this.player.snapShot(this.player.lHandle, 1);
        if (i < 0) {
            this.listener.PPFailureError(CameraMsg.createMsg("snapShot failed,error code:" + i, -5));
        }
        // The flag is cleared on both outcomes.
        this.player.isPlaybackSnapshoting = false;
    }
}
