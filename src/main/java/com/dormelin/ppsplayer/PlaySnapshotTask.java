/*
 * Runnable that takes a live-view snapshot. It installs a PlaySnapshotSaver as the player's live
 * snapshot listener and asks the player to snap lHandle in mode 0. A negative result is reported
 * as a CameraMsg with code -5, and isPlaySnapshoting is cleared afterwards.
 */
package com.dormelin.ppsplayer;

class PlaySnapshotTask implements Runnable {
    final com.dormelin.ppsplayer.CameraPlayer player;
    final String filepath;
    final CameraPlayerListener listener;

    PlaySnapshotTask(com.dormelin.ppsplayer.CameraPlayer player, String filepath, CameraPlayerListener listener) {
        this.player = player;
        this.filepath = filepath;
        this.listener = listener;
    }
    
    public void run() {
        // The saver is installed before snapShot, so a frame delivered during the call already
        // finds it.
        this.player.snapShotPlayListener = new PlaySnapshotSaver(this);
        int i = this.player.snapShot(this.player.lHandle, 0);
        if (i < 0) {
            this.listener.PPFailureError(CameraMsg.createMsg("snapShot failed,error code:" + i, -5));
        }
        // The flag is cleared on both outcomes.
        this.player.isPlaySnapshoting = false;
    }
}
