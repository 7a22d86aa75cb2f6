package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the player's hardware-decode renderer (in the product an OpenGL ES program that
 * draws the decoder's SurfaceTexture and reads the frame back for a snapshot). No renderer is
 * rebuilt: it makes the SurfaceTexture that the decoder writes to and draws nothing, so zoom and
 * pan have nothing to move and a frame read back is blank.
 */
public class PPSProgram {
    public int program;
    public int screenWidth;
    public int screenHeight;

    public SurfaceTexture createSurfaceTexture() {
        return new SurfaceTexture(0);
    }

    public void initTexture() {
        program = 1;
    }

    public void glDeleteProgram() {
        program = 0;
    }

    public void draw() {
    }

    public Bitmap createBitmapFromGLSurface(int x, int y, int width, int height, GL10 gl) {
        return Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public int move3(float moveX, float moveY, float viewWidth, float viewHeight) {
        return 0;
    }

    public int zoom3(float scale, float viewWidth, float viewHeight) {
        return 0;
    }
}
