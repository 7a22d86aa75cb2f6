/*
 * Builds the map of common parameters sent with SDK HTTP calls. Each constructor fills device,
 * app, language, timestamp and partner fields, and adds session fields only when the user is
 * logged in. Callers may add request-specific pairs with addParam and then read the map with
 * getParams, which also logs it without the token.
 */
package com.fenrofen.sdk.callback2;

import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.UserRequestManager;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    /**
     * Returned by reference from getParams, so changes the caller makes to the returned map show
     * up in later calls.
     */
    private Map<String, String> params;

    /**
     * Only type 2 and type 4 fill the map, with identical fields; any other type leaves it empty,
     * so such a request carries only what addParam adds.
     */
    public CommonParams(int type) {
        params = new HashMap<>();
        if(type == 2) {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // userInfo is dereferenced only inside this check, so a logged-out user sends no
            // userToken, userID, countryCode or phoneCode.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                params.put("userID", String.valueOf(userInfo.getUserID()));
                params.put("countryCode", userInfo.getCountryCode());
                params.put("phoneCode", userInfo.getPhoneCode());
            }
            params.put("phoneType", FenrofenUser.getInstance().getPhoneType());
            params.put("appVer", FenrofenUser.getInstance().getAppVersionName());
            params.put("appVerCode", FenrofenUser.getInstance().getAppVersionCode());
            params.put("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
            // The timestamp is taken when the object is built, not when the request is sent.
            params.put("t", String.valueOf(System.currentTimeMillis()));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
        }else if(type == 4){
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                params.put("userID", String.valueOf(userInfo.getUserID()));
                params.put("countryCode", userInfo.getCountryCode());
                params.put("phoneCode", userInfo.getPhoneCode());
            }
            params.put("phoneType", FenrofenUser.getInstance().getPhoneType());
            params.put("appVer", FenrofenUser.getInstance().getAppVersionName());
            params.put("appVerCode", FenrofenUser.getInstance().getAppVersionCode());
            params.put("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
            params.put("t", String.valueOf(System.currentTimeMillis()));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
        }
    }

    /**
     * Same fields as type 2, but the user info comes from UserRequestManager instead of FenrofenUser.
     */
    public CommonParams() {
        params = new HashMap<>();
        UserInfo userInfo = UserRequestManager.getInstance().getUserInfo();
        // The session fields are taken from UserRequestManager's user info, but only when
        // FenrofenUser reports a login.
        if(FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            params.put("userID", String.valueOf(userInfo.getUserID()));
            params.put("countryCode", userInfo.getCountryCode());
            params.put("phoneCode", userInfo.getPhoneCode());
        }
        params.put("phoneType", FenrofenUser.getInstance().getPhoneType());
        params.put("appVer", FenrofenUser.getInstance().getAppVersionName());
        params.put("appVerCode", FenrofenUser.getInstance().getAppVersionCode());
        params.put("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
    }

    /**
     * Null keys or values are dropped without notice, and an existing key such as t is
     * overwritten.
     */
    public void addParam(String key,String value){
        if(key != null && value != null){
            params.put(key, value);
        }
    }

    public Map<String,String> getParams(){
        // The session token is kept out of the log.
        Map<String, String> logged = new HashMap<>(params);
        logged.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logged));
        return params;
    }
}
