/*
 * Runnable that defers one argument-free CameraPlayer operation to whichever thread runs it:
 * action 0 stops SD playback, 1 stops preview, and any other value disconnects, each reporting to
 * the stored listener.
 */
package com.dormelin.ppsplayer;

public final class CameraPlayerTask implements Runnable {
    public final CameraPlayerListener listener;
    public final CameraPlayer player;
    public final int action;

    public CameraPlayerTask(CameraPlayer player, CameraPlayerListener listener, int action) {
        this.action = action;
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                CameraPlayer.runStopPlaybackSd(player, listener);
                return;
            case 1:
                CameraPlayer.runStopPreview(player, listener);
                return;
            default:
                CameraPlayer.runDisconnectIPC(player, listener);
                return;
        }
    }
}
