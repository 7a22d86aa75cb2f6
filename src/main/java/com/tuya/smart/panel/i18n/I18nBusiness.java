/*
 * Requests translated strings for a product: it builds session POST params for the named API,
 * version 2.0, with the product id plus fixed module, end and OS values. The raw response is
 * delivered asynchronously to the listener as a String.
 */
package com.tuya.smart.panel.i18n;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class I18nBusiness extends Business {

    public static final String API_NAME="tuya.m.i18n.get";

    public void requestI18n(String productId, ResultListener<String> listener) {

        TuyaApiParams params = SdkHelper.createSessionPostParams(API_NAME,"2.0",true,"productId", productId);
        params.putPostData("moduleName","h5");
        params.putPostData("endId",2);
        params.putPostData("osId",0);
        asyncRequest(params,String.class,listener);
    }
}
