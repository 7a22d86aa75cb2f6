package com.p2p.core.utils;

/**
 * Stand-in for the P2P library com.p2p.core, which no registry serves: what HomeWatcher reports.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
