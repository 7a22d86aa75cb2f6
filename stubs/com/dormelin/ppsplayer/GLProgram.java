package com.dormelin.ppsplayer;

import java.nio.ByteBuffer;

/**
 * Stand-in for the player's software-decode renderer (in the product an OpenGL ES program that
 * draws the Y, U and V planes that the native decoder fills). No renderer is rebuilt: it is built
 * and deleted as the view asks, and draws nothing, so zoom and pan have nothing to move.
 */
public class GLProgram {
    private boolean built;

    public boolean isProgramBuilt() {
        return built;
    }

    public void buildProgram() {
        built = true;
    }

    public void glDeleteProgram() {
        built = false;
    }

    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
    }

    public void drawFrame() {
    }

    public int move2(float moveX, float moveY, float viewWidth, float viewHeight) {
        return 0;
    }

    public int zoom2(float scale, float viewWidth, float viewHeight) {
        return 0;
    }
}
