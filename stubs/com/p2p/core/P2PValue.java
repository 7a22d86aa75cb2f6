package com.p2p.core;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: the model tables that the
 * app reads. An ability table holds one value a function; index 3 is human detection: 2 with
 * alarm zones, 1 without them.
 */
public class P2PValue {
    /** models of the newer firmware: the password goes to the camera as it is typed */
    public static final List<String> HikamDeviceModelList = Arrays.asList(
            "IPCG1-E200-Q3", "IPCG1-E200-Q5", "IPCG1-E200-Q8", "IPCG3-P100E-Q3L", "IPCG3-P130E-Q3",
            "IPCG3-P130E-Q3L", "IPCG3-P130E-Q5", "IPCG3-XM530-Q5", "IPCG3-XM530-Q8", "IPCG7-E200-Q8");

    public static final int[] ABILITY_S6_V300_LITE = {1, 1, 0, 1};
    public static final int[] ABILITY_S6_V300_STANDARD = {1, 1, 1, 2};
    public static final int[] ABILITY_S6_V300_PRO = {1, 1, 1, 2};
    public static final int[] ABILITY_Q8_V300_LITE = {1, 1, 0, 1};
    public static final int[] ABILITY_Q8_V300_STANDARD = {1, 1, 1, 2};
    public static final int[] ABILITY_Q8_V300_PRO = {1, 1, 1, 2};
    public static final int[] ABILITY_A7_V300_STANDARD = {1, 1, 1, 2};
    public static final int[] ABILITY_A7_V300_PRO = {1, 1, 1, 2};
    public static final int[] ABILITY_A7_MG5 = {1, 1, 1, 2};
    public static final int[] ABILITY_A7_V3 = {1, 1, 1, 2};
    public static final int[] ABILITY_A9 = {1, 1, 1, 2};
    public static final int[] ABILITY_S6_V100_LITE = {1, 1, 0, 1};
    public static final int[] ABILITY_S6_V100_S = {1, 1, 1, 2};
    public static final int[] ABILITY_Q8_XM530_STANDARD = {1, 1, 1, 2};
}
