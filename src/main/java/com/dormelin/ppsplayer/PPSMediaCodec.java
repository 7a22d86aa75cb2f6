/*
 * Wraps a stream decoder around a GL surface view. Callers set the format, width and height, then
 * startStream2 builds a fresh PPSStreamDecoderCore on the view's surface. update pushes bytes from
 * the shared direct buffer into that decoder, and stopstream2 stops it. The size setters forward
 * to the view, so the view must be set first. Static probes report whether the device lists an AVC
 * or HEVC decoder, and the pan and zoom calls go straight to the view's renderer.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPSMediaCodec {
    private PPSGLSurfaceView glSurfaceView = null;
    private static final String TAG = "PPSMediacodec";
    PPSStreamDecoderCore decoder = null;

    boolean streaming = false;
    private int mformat;
    private int mwidth;
    private int mheight;
    private boolean mpause;

    private String filePath = null;

    /**
     * Shared 1024-byte direct buffer that callers fill before calling update; its capacity caps
     * how many bytes one update can pass.
     */
    public ByteBuffer buffer = ByteBuffer.allocateDirect(1024);

    /**
     * Returns 1 at the first codec that is not an encoder and whose name contains "avc", else 0;
     * the name match is case-sensitive.
     */
    public static int IsSupportH264()
    {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (mediaCodecInfo.getName().indexOf("avc") != -1 && !mediaCodecInfo.isEncoder()){
                Log.i(TAG, "codecName:"+ mediaCodecInfo.getName()+"\tisEncoder:"+mediaCodecInfo.isEncoder());
                return 1;
            }
        }
        return 0;
    }

    /**
     * Same scan as IsSupportH264, but matching "hevc" in the codec name.
     */
    public static int IsSupportHEVC()
    {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (mediaCodecInfo.getName().indexOf("hevc") != -1 && !mediaCodecInfo.isEncoder()){
                Log.i(TAG, "codecName:"+ mediaCodecInfo.getName()+"\tisEncoder:"+mediaCodecInfo.isEncoder());
                return 1;
            }
        }
        return 0;
    }

    public void setFormat(int format) {
        mformat = format;
    }

    public void setGLsurfaceView(PPSGLSurfaceView gl) {
        glSurfaceView = gl;
    }

    public int move3(float x, float y, float scale, float ratio) {
        return glSurfaceView.renderer.move3(x,y,scale,ratio);
    }

    public int zoom3(float x, float y, float scale) {
        return glSurfaceView.renderer.zoom3(x,y,scale);
    }

    /**
     * glSurfaceView must be set before this call, or it throws NullPointerException; setwidth has
     * the same need.
     */
    public void setheight(int height) {
        mheight = height;
        glSurfaceView.setVideoHeight(height);
    }

    public void setwidth(int width) {
        mwidth = width;
        glSurfaceView.setVideoWidth(width);
    }

    /**
     * Does nothing unless the view is set and both sizes are positive. Any old decoder is stopped
     * and replaced, and streaming is set only after createCodec2 returns; exceptions are caught
     * and dropped.
     */
    public synchronized void startStream2() {

        try {
            if (glSurfaceView != null && mwidth > 0 && mheight > 0) {
                if( decoder != null) {
                    decoder.stop2();
                    decoder = null;
                }
                decoder = new PPSStreamDecoderCore(glSurfaceView.surface);
                decoder.setheight(mheight);
                decoder.setwidth(mwidth);
                decoder.createCodec2(mformat);
                streaming = true;
                decoder.isPlaying = true;
            }
        }catch (Exception ex) {
        }
    }

    /**
     * Stops the decoder only while streaming; the decoder object is kept until the next
     * startStream2 replaces it.
     */
    public synchronized void stopstream2() {
        if (streaming) {
            decoder.stop2();
            streaming = false;
        }
    }

    // Feeds the first size bytes of buffer to the decoder.
    public synchronized void update(int size) {
        // Ignored while not streaming, so bytes written before startStream2 or after stopstream2
        // are dropped.
        if (streaming)
        {
            decoder.update(buffer, size);
        }
    }
}
