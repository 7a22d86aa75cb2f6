/*
 * Holds the outcome of one HTTP request: the raw body, a numeric result code and a readable
 * message. parseResponse stores the body and, when it is a JSON object with a resultCode field,
 * reads the code and maps it to a fixed English message. Code 1023 also sends a notice through the
 * SDK callback. getMessage supplies a generic network message when none was mapped, and
 * getJsonBody parses the stored body again on demand.
 */
package com.fenrofen.sdk.callback2;

import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;

public class ResponseData {
    /**
     * Stays 0 unless setResultCode is called or the body carries a resultCode field; parsing never
     * resets it.
     */
    private int resultCode = 0;
    /**
     * Null until a known code is mapped or setMessage is called; codes without a case, such as
     * 1001 or 1034, leave it as it was.
     */
    private String message;
    /**
     * Read only by the 1023 case, which copies it into the notice, so it must be set before
     * parseResponse to appear there.
     */
    private String url;
    private String rawBody;

    public ResponseData() {
    }

    public void setUrl(String val) {
        url = val;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setFlag(boolean val) {
    }

    public void setResultCode(int val) {
        resultCode = val;
    }

    /**
     * The body is stored before the empty check, so getRawBody returns it even when nothing is
     * parsed; whitespace is trimmed only for parsing.
     */
    public void parseResponse(String data) {
        this.rawBody = data;
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            data = this.rawBody.trim();
            // Bodies that are not JSON objects, such as arrays or plain text, and objects without
            // a resultCode key leave the code and message untouched.
            if (data.startsWith("{")) {
                BaseJSONObject obj = new BaseJSONObject(data);
                if (obj.has("resultCode")) {
                    this.parseResult(obj);
                }
            }
        } catch (Exception e) {
            Log.e("ResponseData", "bind response data hanppen exception e = " + e);
        }
    }

    public String getRawBody() {
        return this.rawBody;
    }

    private void parseResult(BaseJSONObject json) {
        try {
            // Example: a body of {"resultCode":"1008"} sets resultCode to 1008 and message to
            // "Verification code is error".
            int code = obtainResultCode(json);
            message = mapResultCode(code);
            if (code != 1001) {
                defaultMessage(code);
            }
        } catch (Exception e) {
            Log.e("ResponseData", "bind response data hanppen exception e = " + e);
        }
    }

    private int obtainResultCode(BaseJSONObject json) {
        // optString reads the field as text. The fallback of 1001 applies only when the field is
        // absent, which parseResponse already rules out. A value that is not an integer throws
        // NumberFormatException before resultCode is assigned, and parseResult catches it.
        this.resultCode = Integer.valueOf(json.optString("resultCode", "1001"));
        return resultCode;
    }

    private String defaultMessage(int code) {
        return "";
    }

    /**
     * Each known code writes this.message directly and the method returns that field, so the
     * caller's assignment stores the same value again; unknown codes return whatever message was
     * there before.
     */
    private String mapResultCode(int code) {
        switch (code) {
            case 1002: {

                message = "Server process failed, please try again later";

                break;
            }
            case 1003: {

                message = "The parameter is null";

                break;
            }
            case 1004: {

                message = "Verification code has been sent";

                break;
            }
            case 1005: {

                message = "System error";

                break;
            }
            case 1006: {

                message = "Database error";

                break;
            }
            case 1007: {

                message = "Data is not exist";

                break;
            }
            case 1008: {

                message = "Verification code is error";

                break;
            }
            case 1009: {

                message = "Verification code overtime";

                break;
            }
            case 1010: {

                message = "Is already friends";

                break;
            }
            case 1011: {

                message = "Wait for dealing";

                break;
            }
            case 1012: {

                message = "Deal OK.";

                break;
            }
            case 1013: {

                this.message = "Device is already exist";

                break;
            }
            case 1014: {

                message = "You have some messages unread";

                break;
            }
            case 1015: {

                message = "You have no messages unread";

                break;
            }
            case 1016: {

                message = "Share.";

                break;
            }
            case 1017: {

                message = "Incorrect password";

                break;
            }
            case 1018: {

                message = "This account is not exist";

                break;
            }
            case 1019: {

                message = "This account is already registered";

                break;
            }
            case 1020: {

                message = "Password is correct";

                break;
            }
            case 1021: {

                message = "Device is shared to you!";

                break;
            }
            case 1022: {

                message = "Can not add yourself";

                break;
            }
            case 1023: {
                // Session was invalidated elsewhere: notify the app through the SDK callback.
                String loginElsewhereMessage = "Your account logined in other place, to ensure the security of the account, please login again!";
                message = loginElsewhereMessage;
                Logger.i("tag", "接口返回1023");
                // The notice is a JSON object holding a fixed msgid, a label, the formatted time,
                // the request url and the millisecond timestamp; it is sent only when the app has
                // registered an SDK callback.
                final BaseJSONObject mIntent = new BaseJSONObject();

                // Locale.CHINA affects only the formatting; the time zone is the device default.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                long currentTimeMillis = System.currentTimeMillis();
                String usualTimeString = simpleDateFormat.format(currentTimeMillis);
                String msgTime = currentTimeMillis + "";
                mIntent.put("msgid", 104);
                mIntent.put("invalidtype", "接口返回");
                mIntent.put("invalidtime", usualTimeString);
                mIntent.put("url", url);
                mIntent.put("t", msgTime);
                if (FenrofenSdk.getInstance().getCallback() != null) {
                    FenrofenSdk.getInstance().getCallback().messageArrived(mIntent.toString());
                }
                break;
            }
            case 1024: {

                message = "This friend have added you,Please check your friend message list";

                break;
            }
            case 1025: {

                message = "Money data is wrong";

                break;
            }
            case 1026: {

                message = "The order has expired";

                break;
            }
            case 1027: {

                message = "Order data error";

                break;
            }
            case 1028: {

                message = "Unpaid";

                break;
            }
            case 1029: {

                message = "In trial";

                break;
            }
            case 1030: {

                message = "The device is not recognized";

                break;
            }
            case 1031: {

                message = "The mailbox does not exist";

                break;
            }
            case 1032: {

                message = "Binding camera to NVR,Max support 8channels for each NVR";

                break;
            }
            case 1033: {

                message = "You do not have permission";

                break;
            }
            case 1035: {

                message = "The device is offline";

                break;
            }
            case 1036: {

                message = "The device is online";

                break;
            }
            case 1037: {

                message = "Qr code is invalid, please retrieve it again";

                break;
            }
            case 1039: {

                message = "Operation is too frequent, please try again after 60 seconds";

                break;
            }
            case 1040: {

                message = "It is not your friend";

                break;
            }
            case 1048: {

                message = "This account is already registered in ";

                break;
            }
            case 1050: {

                message = "Device has been unshared";

                break;
            }
            case 1051: {

                message = "The order has been paid, do not repeat payment";

                break;
            }
            case 1052: {

                message = "pay failed";

                break;
            }
            case 1057: {

                message = "Equipment information is not certified";

                break;
            }
        }

        return this.message;
    }

    public String getMessage() {
        // Example: after a body with resultCode 1001 on a new object, message is still null, so
        // this returns the busy-network text.
        return TextUtils.isEmpty(this.message) ? "The network or server is busy, please check your network settings." : this.message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Parses the stored body again on every call instead of caching it; returns null for an empty
     * body or for text that does not parse as JSON.
     */
    public BaseJSONObject getJsonBody() {
        if (TextUtils.isEmpty(this.rawBody)) {
            return null;
        }

        try {
            return new BaseJSONObject(this.rawBody);
        } catch (JSONException e) {
            Logger.e(ResponseData.class.getName(), e.getMessage());
        }

        return null;
    }
}
