package com.syteno.camera.devicecontrol.bean;

/**
 * The property of an enum data point's schema: {"range":["0","1","2"]}, as the SDK reads it.
 */
public class EnumSchemaExBean extends com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean {
}
