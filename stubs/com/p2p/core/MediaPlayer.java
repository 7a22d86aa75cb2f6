package com.p2p.core;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: the player's audio sample
 * rate, which the playback screens set before a recording plays.
 */
public class MediaPlayer {
    public static int currentSampleRate = 8000;
}
