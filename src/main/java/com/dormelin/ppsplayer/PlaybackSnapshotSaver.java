/*
 * Playback snapshot listener that saves the delivered bitmap as a JPEG at the task's path,
 * reporting to the task's listener.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

class PlaybackSnapshotSaver implements CameraPlayerSnapShotListener {
    final PlaybackSnapshotTask task;

    PlaybackSnapshotSaver(PlaybackSnapshotTask task) {
        this.task = task;
    }
    
    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        this.task.player.saveBitmapToJPGE(bitmap, this.task.filepath, this.task.listener);
        // Recycling must come after the save, because a recycled Android bitmap can no longer be
        // compressed.
        bitmap.recycle();
    }
}
