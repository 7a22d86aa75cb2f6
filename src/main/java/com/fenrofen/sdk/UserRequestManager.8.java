package com.fenrofen.sdk;

import android.util.Log;

import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.session.SessionCache;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.usercache.UserPreferences;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

public class UserRequestManager {
    String TAG = "UserRequestManager";
    /**
     * The session cache is built from FenrofenSmartSdk.getContext() at construction, so the SDK
     * context must be set before this manager is created.
     */
    private SessionCache mUserModel = new SessionCache(FenrofenSmartSdk.getContext(),
            new UserPreferences(FenrofenSmartSdk.getContext()));
    static String defaultApiServer = "https://apis.cloud-service.example";

    /**
     * requestCode is not read by any of these result handlers. Each one decides success only by
     * result code 1001.
     */
    private static void onGetMessageHasResult(Object caller, IStringResultCallback callback, ResponseData response,
            int requestCode) {
        String simpleName = caller.getClass().getSimpleName();
        // The raw body is passed through untouched on success. Parsing it is left to the caller.
        if (ResponseLog.logResultCode(response, new StringBuilder("--->getMessageHas:"), simpleName) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * Applies the redirected servers and continues the login, or retries with the original country code.
     */
    private void onLogin2Redirect(String account, String phoneCode, String password, ILoginCallback callback,
            Object caller, String retryCountryCode, ResponseData response, int requestCode) {
        // On failure or a missing result this falls back to login2Retry with retryCountryCode
        // rather than reporting an error. Only this login path and onRedirectResult retry. The
        // other redirect handlers report the error to the callback straight away.
        if (ResponseLog.logResultCode(response, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                // optInt yields 0 when the key is absent, so a redirect without these fields
                // resets supportClient and pushPriority to 0 rather than keeping the old values.
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    // The existing partnerId is replaced only when the result carries the key. The
                    // "1" default applies only when the key is present but its value cannot be
                    // read as a string.
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // The redirected servers are written to the global FenrofenSmartSdk fields before
                // postLogin2 runs, so that the follow-up login goes to the new apiServer. Swapping
                // this order would send the login to the old server.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                // The server is recorded against this country code and account, using the
                // countryCode from the server, not the one the caller passed.
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                // The server-supplied countryCode is passed on to the login. The caller's code is
                // used only on the retry path.
                postLogin2(countryCode, phoneCode, account, password, callback, caller);
            } else {
                login2Retry(retryCountryCode, phoneCode, account, password, callback, caller);
            }
        } else {
            login2Retry(retryCountryCode, phoneCode, account, password, callback, caller);
        }
    }

    private static void onShareForDevResult(IShareForDevCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            // Missing user or device ids are delivered as empty strings, not null.
            callback.onSuccess(response.getJsonBody().optString("userIDS", ""),
                    response.getJsonBody().optString("deviceID", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onRegister2Redirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // A redirect failure is not retried here. The raw body, not the message, goes to onError.
        if (ResponseLog.logResultCode(response, new StringBuilder("--->register2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // The caller's original countryCode is passed to register2, even though the server
                // countryCode was used to record the server URL.
                register2(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onGetToken2Result(IGetTokenCallback callback, ResponseData response, int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->getToken2: "), tag) == 1001) {
            // smart_switch defaults to 0 when the field is absent.
            callback.onSuccess(response.getJsonBody().optString("token", ""),
                    JsonUtil.getTimeExpire(response.getJsonBody()),
                    response.getJsonBody().optInt("smart_switch", 0));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onDeleteAudioWordResult(IResultCallback callback, ResponseData response, int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->deleteAudioWord: "), tag) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onRedirectResult(String account, IRedirectCallback callback, String countryCode, String phoneCode,
            Object caller, ResponseData response, int requestCode) {
        if (ResponseLog.logResultCode(response, new StringBuilder("--->redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // The server is recorded as the active apiServer before the callback reports
                // success.
                Logger.i("tag", "\u91cd\u5b9a\u5411\u5230apiServer:" + FenrofenSmartSdk.apiServer);
                callback.onSuccess();
            } else {
                redirectRetry(countryCode, phoneCode, account, callback, caller);
            }
        } else {
            redirectRetry(countryCode, phoneCode, account, callback, caller);
        }
    }

    private void onRegister2Result(IRegisterCallback callback, ResponseData response, int requestCode) {
        if (ResponseLog.logResultCode(response, new StringBuilder("--->register2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                // The login time falls back to "0" when the response has no "t" field.
                userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
                // The server fields are copied from the global state that the preceding redirect
                // set. Running this without that redirect stores whichever servers were last
                // applied.
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                // An empty MqttIotInfo is the default, so downloadCrt and saveMqttIotInfo still
                // run when the response has no "iot" object.
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                // Certificate download is started before the user is saved and before the callback
                // fires.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttIotInfo(iotInfo);
                callback.onSuccess(userInfo);
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onRegisterRedirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        // This older redirect path checks the code without ResponseLog, so nothing is logged here.
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                // Only apiServer and partnerId are updated on this path. logServer and audioServer
                // keep their previous values.
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                register(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onRegisterResult(IRegisterCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            // Unlike the newer handlers, the user is read from the top-level body, not from a
            // "result" object.
            BaseJSONObject jsonObject = response.getJsonBody();
            UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
            userInfo.setApiServer(FenrofenSmartSdk.apiServer);
            userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
            MqttInfo defaultMqttInfo = new MqttInfo();
            // When there is no "mqtt" object, a fresh MqttInfo is saved, which replaces any
            // earlier stored value.
            MqttInfo mqttInfo = jsonObject.has("mqtt")
                    ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
            mUserModel.saveUserInfo(userInfo);
            mUserModel.saveMqttInfo(mqttInfo);
            callback.onSuccess(userInfo);
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    /**
     * This is static and does not retry, so any failure ends the redirect with an error that
     * carries the raw body.
     */
    private static void onRedirect2Result(String account, IRedirectCallback callback, ResponseData response,
            int requestCode) {
        if (ResponseLog.logResultCode(response, new StringBuilder("--->redirect2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                int supportClient = jsonObject.optInt("supportClient");
                int pushPriority = jsonObject.optInt("pushPriority");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.supportClient = supportClient;
                FenrofenSmartSdk.pushPriority = pushPriority;
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                Logger.i("tag",
                        "\u5c1d\u8bd5\u7b2c\u4e8c\u4e2a\u57df\u540d \u91cd\u5b9a\u5411\u5230apiServer:"
                        + FenrofenSmartSdk.apiServer);
                callback.onSuccess();
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onResetAccountPassword2Result(IResetPasswordCallback callback, ResponseData response,
            int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->resetAccountPassword2:"), tag) == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                // Certificates are downloaded even when the token check below fails and no user is
                // saved.
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                // Only a response with a user token logs the user in
                if (userInfo.getUserToken() != null && !userInfo.getUserToken().isEmpty()) {
                    mUserModel.saveUserInfo(userInfo);
                    mUserModel.saveMqttIotInfo(iotInfo);
                    callback.onSuccess(userInfo);
                } else {
                    callback.onSuccess(null);
                }
            } else {
                // A success without a "result" object is also reported as success with a null
                // user.
                callback.onSuccess(null);
            }
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onCheck1023Result(IStringResultCallback callback, ResponseData response, int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->check1023: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onDealSharePassiveResult(Object caller, IResultCallback callback, ResponseData response,
            int requestCode) {
        String simpleName = caller.getClass().getSimpleName();
        if (ResponseLog.logResultCode(response, new StringBuilder("--->dealSharePassive:"), simpleName) == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onAvatarResult(IAvatarCallback callback, ResponseData response, int requestCode) {
        // The new image URL is applied to the cached user and persisted before the callback, so
        // later getUserInfo calls see it.
        if (response.getResultCode() == 1001) {
            String imageUrl = response.getJsonBody().optString("imageUrl");
            // optString without a default yields an empty string when "imageUrl" is absent, and
            // that empty value is still saved.
            getUserInfo().setImageUrl(imageUrl);
            mUserModel.saveUserInfo(getUserInfo());
            callback.onSuccess(imageUrl);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onLoginWithThirdRedirect(String account, String thirdType, String openId, String accessToken,
            String nickName, String imageUrl, String countryCode, Object caller, ILoginCallback callback,
            ResponseData response, int requestCode) {
        if (ResponseLog.logResultCode(response, new StringBuilder("--->loginWithThird-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                // The caller's countryCode is kept for the third-party login. The server
                // countryCode is used only to record the server URL.
                postloginWithThird(account, thirdType, openId, accessToken, nickName, imageUrl, countryCode, caller,
                        callback);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private static void onShareForDevLoggedResult(IShareForDevCallback callback, ResponseData response,
            int requestCode) {
        // The full raw body is logged before the result code is checked.
        Log.i("tag", "----\u5206\u4eab\uff1a" + response.getRawBody());
        if (response.getResultCode() == 1001) {
            callback.onSuccess(response.getJsonBody().optString("userIDS", ""),
                    response.getJsonBody().optString("deviceID", ""));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    /**
     * The version 1 token response has no smart-switch value, so 0 is always passed for it.
     */
    private void onGetTokenResult(IGetTokenCallback callback, ResponseData response, int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->getToken: "), tag) == 1001) {
            callback.onSuccess(response.getJsonBody().optString("token", ""),
                    JsonUtil.getTimeExpire(response.getJsonBody()), 0);
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private static void onDealSystemResult(IDealSystemCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            // msgID defaults to 0 when absent, so callers cannot tell a missing id from an id of
            // 0.
            callback.onSuccess(response.getJsonBody().optLong("msgID", 0L));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onValidateCodeRedirect(Object caller, String account, String phoneCode, IValidateCallback callback,
            ResponseData response, int requestCode) {
        String simpleName = caller.getClass().getSimpleName();
        // The log tag is the caller's simple class name, so a null caller fails here before the
        // code is checked.
        if (ResponseLog.logResultCode(response, new StringBuilder("--->getValidateCode--redirect:"), simpleName)
                == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String countryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.addUserServerUrl(countryCode, account, apiServer);
                // The server-supplied countryCode, not the caller's, is used for the validate-code
                // request.
                postValidateCode(countryCode, phoneCode, account, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onLoginWithUid2Redirect(String uid, String phoneCode, ILoginCallback callback, Object caller,
            ResponseData response, int requestCode) {
        if (ResponseLog.logResultCode(response, new StringBuilder("--->loginWithUid2-redirect: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String countryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                // The uid is used as the account key when recording the server URL.
                FenrofenSmartSdk.addUserServerUrl(countryCode, uid, apiServer);
                postLoginWithUid2(countryCode, phoneCode, uid, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private static void onValidateCodeResult(IValidateCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else if (response.getResultCode() == 1004) {
            callback.onSuccess(JsonUtil.getTimeLeft(response.getJsonBody()));
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onRegisterServersRedirect(String account, String countryCode, String phoneCode, String password,
            String nickName, String verificationCode, IRegisterCallback callback, Object caller,
            ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                String apiServer = jsonObject.optString("apiServer");
                // Unlike onRegisterRedirect, this path also applies logServer and audioServer
                // before register runs.
                String logServer = jsonObject.optString("pointUrl");
                String audioServer = jsonObject.optString("audioUrl");
                String serverCountryCode = jsonObject.optString("countryCode");
                if (jsonObject.has("partnerId")) {
                    FenrofenSmartSdk.partnerId = jsonObject.optString("partnerId", "1");
                }
                FenrofenSmartSdk.apiServer = apiServer;
                FenrofenSmartSdk.logServer = logServer;
                FenrofenSmartSdk.audioServer = audioServer;
                FenrofenSmartSdk.addUserServerUrl(serverCountryCode, account, apiServer);
                register(countryCode, phoneCode, account, password, nickName, verificationCode, callback, caller);
            } else {
                callback.onError(response.getResultCode(), response.getRawBody());
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    private void onLoginWithUid2Result(String account, ILoginCallback callback, ResponseData response,
            int requestCode) {
        // Error messages on this path use getMessage, while the uid redirect uses the raw body.
        if (ResponseLog.logResultCode(response, new StringBuilder("--->loginWithUid2: "), "tag") == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setLoginTime(response.getJsonBody().optString("t", "0"));
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttIotInfo iotInfo = new MqttIotInfo();
                if (jsonObject.has("iot")) {
                    iotInfo = JsonUtil.getMqttIotInfo(jsonObject.optBaseJSONObject("iot"));
                }
                SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttIotInfo(iotInfo);
                // The account comes from the caller, not the response. It is set after the save
                // calls and before the callback.
                userInfo.setUserAccount(account);
                callback.onSuccess(userInfo);
            }
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onRegisterResultWithServers(IRegisterCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            // The user is read from "result" here, unlike onRegisterResult, which reads the
            // top-level body.
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setLogServer(FenrofenSmartSdk.logServer);
                userInfo.setAudioServer(FenrofenSmartSdk.audioServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                MqttInfo defaultMqttInfo = new MqttInfo();
                MqttInfo mqttInfo = jsonObject.has("mqtt")
                        ? JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt")) : defaultMqttInfo;
                mUserModel.saveUserInfo(userInfo);
                mUserModel.saveMqttInfo(mqttInfo);
                callback.onSuccess(userInfo);
            }
        } else {
            callback.onError(response.getResultCode(), response.getRawBody());
        }
    }

    /**
     * The shared handler for plain success or failure replies: 1001 maps to onSuccess, and every
     * other code maps to onError with the server message.
     */
    private static void onSimpleResult(IResultCallback callback, ResponseData response, int requestCode) {
        if (response.getResultCode() == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onBindWirelessChimeResult(IStringResultCallback callback, ResponseData response, int requestCode) {
        String tag = TAG;
        if (ResponseLog.logResultCode(response, new StringBuilder("--->bindWirelessChime: "), tag) == 1001) {
            callback.onSuccess(response.getRawBody());
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }

    private void onResetAccountPasswordResult(IResetPasswordCallback callback, ResponseData response,
            int requestCode) {
        if (response.getResultCode() == 1001) {
            if (response.getJsonBody().has("result")) {
                BaseJSONObject jsonObject = response.getJsonBody().optBaseJSONObject("result");
                UserInfo userInfo = JsonUtil.getUserInfo(jsonObject);
                userInfo.setApiServer(FenrofenSmartSdk.apiServer);
                userInfo.setPartnerId(FenrofenSmartSdk.partnerId);
                // The default MqttInfo is saved only when a token is present.
                MqttInfo mqttInfo = new MqttInfo();
                if (jsonObject.has("mqtt")) {
                    mqttInfo = JsonUtil.getMqttInfo(jsonObject.optBaseJSONObject("mqtt"));
                }
                // Only a response with a user token logs the user in
                if (userInfo.getUserToken() != null && !userInfo.getUserToken().isEmpty()) {
                    mUserModel.saveUserInfo(userInfo);
                    mUserModel.saveMqttInfo(mqttInfo);
                    callback.onSuccess(userInfo);
                } else {
                    callback.onSuccess(null);
                }
            } else {
                callback.onSuccess(null);
            }
        } else {
            callback.onError(response.getResultCode(), response.getMessage());
        }
    }
}
