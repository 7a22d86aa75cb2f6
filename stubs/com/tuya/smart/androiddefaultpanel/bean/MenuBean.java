package com.tuya.smart.androiddefaultpanel.bean;

import android.os.Bundle;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the menu that a default panel shows. */
public class MenuBean {
    private int menuRes;
    private int menuItemId;
    private String activityClassName;
    private Bundle bundle;

    public MenuBean(int menuRes, int menuItemId, String activityClassName, Bundle bundle) {
        this.menuRes = menuRes;
        this.menuItemId = menuItemId;
        this.activityClassName = activityClassName;
        this.bundle = bundle;
    }

    public int getMenuRes() {
        return menuRes;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
