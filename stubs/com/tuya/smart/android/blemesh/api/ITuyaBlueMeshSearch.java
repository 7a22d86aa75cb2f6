package com.tuya.smart.android.blemesh.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a search for mesh devices. */
public interface ITuyaBlueMeshSearch {
    void startSearch();

    void stopSearch();
}
