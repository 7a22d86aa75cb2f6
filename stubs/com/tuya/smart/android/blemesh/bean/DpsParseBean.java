package com.tuya.smart.android.blemesh.bean;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a mesh device's parsed data points; no member is read in the tree. */
public class DpsParseBean {
}
