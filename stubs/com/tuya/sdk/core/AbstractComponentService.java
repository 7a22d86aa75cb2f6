package com.tuya.sdk.core;

import android.app.Application;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree override. */
public abstract class AbstractComponentService {
    public abstract void init(Application application);

    public abstract void dependencies();
}
