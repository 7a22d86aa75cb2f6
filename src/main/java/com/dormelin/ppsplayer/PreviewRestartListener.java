/*
 * Starts the new preview of a preview change. When the call it listens to succeeds, it starts a
 * preview on the saved view and channel, chaining a PreviewMuteListener that carries this object's
 * mute and listener. On failure, it reports to the caller and clears ischangePreviewing.
 */
package com.dormelin.ppsplayer;

class PreviewRestartListener implements CameraPlayerListener {
   final CameraPlayer player;
   final PPSGLSurfaceView view;
   final int channel;
   final boolean mute;
   final CameraPlayerListener listener;
   final CameraPlayerVideoStopListener stopListener;

   PreviewRestartListener(
	   CameraPlayer player,
	   PPSGLSurfaceView view,
	   int channel,
	   boolean mute,
	   CameraPlayerListener listener,
	   CameraPlayerVideoStopListener stopListener) {
	   this.player = player;
	   this.view = view;
	   this.channel = channel;
	   this.mute = mute;
	   this.listener = listener;
	   this.stopListener = stopListener;
   }

   public void PPSuccessHandler(String str) {
	   // The answer text is not used; only the fact of success leads to the new preview.
	   this.player.startPreview(this.view, this.channel, new PreviewMuteListener(this), this.stopListener);
   }

   public void PPFailureError(String str) {
	   // The error goes to the caller before the flag is cleared.
	   this.listener.PPFailureError(str);
	   this.player.ischangePreviewing = false;
   }
}
