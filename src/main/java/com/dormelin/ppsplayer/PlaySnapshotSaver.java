package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

class PlaySnapshotSaver implements CameraPlayerSnapShotListener {
    final PlaySnapshotTask this$1;

    PlaySnapshotSaver(PlaySnapshotTask task) {
        this.this$1 = task;
    }
    
    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        this.this$1.player.saveBitmapToJPGE(bitmap, this.this$1.filepath, this.this$1.listener);
        // The bitmap is recycled right after the save call returns, so saveBitmapToJPGE must
        // finish with the pixels before returning.
        bitmap.recycle();
    }
}
