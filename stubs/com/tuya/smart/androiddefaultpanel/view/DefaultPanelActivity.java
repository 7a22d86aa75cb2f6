package com.tuya.smart.androiddefaultpanel.view;

import android.app.Activity;

/**
 * Stand-in for the Tuya SDK's default panel screen (the SDK is on no registry here), which DefaultPanelController
 * starts: the panel is not rebuilt, the screen is empty.
 */
public class DefaultPanelActivity extends Activity {
}
