/*
 * Runnable that defers one CameraPlayer operation taking an argument to whichever thread runs it:
 * action 0 starts voice talk, and every other value connects. Each outcome goes to the stored
 * listener.
 */
package com.dormelin.ppsplayer;

public final class CameraPlayerParamTask implements Runnable {
    public final Object argument;
    public final CameraPlayerListener listener;
    public final CameraPlayer player;
    public final int action;

    public CameraPlayerParamTask(CameraPlayer player, Object argument, CameraPlayerListener listener, int action) {
        this.action = action;
        this.player = player;
        this.argument = argument;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // The argument is cast to the type each branch needs, so a wrong type throws
                // ClassCastException here in run rather than at construction.
                CameraPlayer.runStartVoiceTalk(player, (CameraPlayerRecordVolumeListener) argument, listener);
                return;
            default:
                CameraPlayer.runConnectIPC(player, (String) argument, listener);
                return;
        }
    }
}
