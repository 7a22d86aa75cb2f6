package com.dormelin.ppsplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's answers to its listeners: {"code": code, "msg": msg}, the form of geterrorcode.
 */
public class CameraMsg {

    /**
     * For example, createMsg("busy", -5) gives an object with code -5 and msg "busy".
     */
    public static String createMsg(String msg, int code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            return jsonObject.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the bare message is returned and the code is lost.
            return msg;
        }
    }
}
