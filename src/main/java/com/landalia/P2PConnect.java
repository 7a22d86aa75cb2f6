package com.landalia;

/**
 * The P2P call in progress: its state (1 while a camera's video or playback plays) and camera,
 * and whether the live view shows.
 */
public class P2PConnect {
    public static boolean IS_LIVE_STATE = false;
    /**
     * 0 when no call plays. PlayBackActivity sets it back to 0 on hang-up and on P2P_REJECT.
     */
    private static int current_state = 0;
    /**
     * Starts as empty text, not null.
     */
    private static String current_call_id = "";

    public static int getCurrent_state() {
        return current_state;
    }

    public static void setCurrent_state(int state) {
        current_state = state;
    }

    public static String getCurrent_call_id() {
        return current_call_id;
    }

    public static void setCurrent_call_id(String callId) {
        current_call_id = callId;
    }
}
