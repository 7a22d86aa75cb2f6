package com.tuya.smart.androiddefaultpanel.api;

import android.content.Context;

import com.tuya.smart.androiddefaultpanel.bean.MenuBean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that DefaultPanelController implements. */
public interface IDefaultPanelController {
    void openDefaultPanel(Context context, String devId, MenuBean menuBean);
}
