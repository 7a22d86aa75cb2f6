/*
 * Keeps SDK configuration as static fields: keys or partner id, server addresses, flags and the
 * context. A lazily created instance holds the init type and gives access to a static map of
 * server urls keyed "type:key". The key overload sets only the context, key and secret. The
 * partner overload sets the context and id and changes the init type to 1.
 */
package com.fenrofen.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

public class FenrofenSmartSdk {
    /**
     * Static and shared by all callers; getServerHash hands out this live map, and getServerUrl
     * reads from it.
     */
    private static HashMap<String,String> mUrlServerHash = new HashMap<>();
    /**
     * Stays "-1" until the partner-id overload of init runs.
     */
    public static String partnerId="-1";
    public static String mAppKey;
    public static String mAppSecret;
    public static final String ttid = "a";
    public static String apiServer = "";//api服务地址
    public static String logServer = "";
    public static String audioServer = "";
    public static int supportClient = 0;
    public static int pushPriority = 0;
    public static boolean isOffsiteLogin = false;
    /**
     * Starts true; only setDebugMode changes it.
     */
    public static boolean DEBUG = true;

    private static FenrofenSmartSdk mInstance=null;
    private static Context mContext = null;

    static {
        // Set once when this class loads. "pooled" selects Netty's pooled buffer allocator, and
        // noUnsafe keeps Netty from using sun.misc.Unsafe.
        System.setProperty("io.netty.allocator.type", "pooled");
        System.setProperty("io.netty.noUnsafe", "true");
    }

    /**
     * Defaults to 0; the key init overload leaves it alone, and the partner overload sets 1.
     */
    private int mInitType=0;


    public static void destroy() {
    }

    public static void addUserServerUrl(String userId, String mode,String url) {

    }

    public static void init(Context context, String appKey, String appSecret) {
        mContext = context;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public static void init(Context context, int partner) {
        mContext = context;
        partnerId = String.valueOf(partner);
        FenrofenSmartSdk.getInstance().setInitType(1);
    }

    public static void setDebugMode(boolean isTest){
        DEBUG = isTest;
    }

    public static Context getContext(){
        return mContext;
    }

    public static FenrofenSmartSdk getInstance(){
        if (mInstance == null){
            synchronized (FenrofenSmartSdk.class){
                if (mInstance == null){
                    mInstance = new FenrofenSmartSdk();
                }
            }
        }
        return mInstance;
    }

    public void setInitType(int initType) {
        this.mInitType = initType;
    }

    public int getInitType(){
        return mInitType;
    }

    public String getServerUrl(String apiType,String key){
        if (mUrlServerHash!=null){
            // Keys are joined as apiType:key, so ("api", "u1") looks up "api:u1". A missing entry
            // returns null.
            return mUrlServerHash.get(String.format(Locale.CHINA,"%s:%s",apiType,key));
        }
        return null;
    }

    /**
     * Returns the same map getServerUrl reads, so entries put into it become visible to lookups.
     */
    public HashMap<String,String> getServerHash(){
        if (mUrlServerHash ==null){
            mUrlServerHash =new HashMap<>();
        }
        return mUrlServerHash;
    }

}
