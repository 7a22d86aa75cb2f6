package com.tuya.smart.android.network.http;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the app reads none of its members. */
public class BusinessResponse {
}
