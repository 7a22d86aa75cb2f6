package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

class CameraPlayer$20$1 implements CameraPlayerSnapShotListener {
    final CameraPlayer$20 this$1;

    CameraPlayer$20$1(CameraPlayer$20 task) {
        this.this$1 = task;
    }
    
    public void onCameraPlayerSnapShotSuccessed(Bitmap bitmap) {
        this.this$1.player.saveBitmapToJPGE(bitmap, this.this$1.filepath, this.this$1.listener);
        // The bitmap is recycled right after the save call, so the save must not keep using it.
        bitmap.recycle();
    }
}
