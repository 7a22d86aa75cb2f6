package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

class PlaybackSnapshotSaver implements CameraPlayerSnapShotListener {
    final PlaybackSnapshotTask this$1;

    PlaybackSnapshotSaver(PlaybackSnapshotTask task) {
        this.this$1 = task;
    }
    
    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        this.this$1.player.saveBitmapToJPGE(bitmap, this.this$1.filepath, this.this$1.listener);
        // The bitmap is recycled right after the save call, so the save must not keep using it.
        bitmap.recycle();
    }
}
