/*
 * Bound service that gets a cloud access token for one device on behalf of the signed-in user and
 * reports the outcome to an OnTokenCallback. onBind loads the user id, contact, cached region and
 * cached master from the intent and preferences, and requestAuthorized then starts a chain of
 * steps on a private handler thread. A step that waits on the device SDK fires a JNI or P2P call
 * and resumes when the matching broadcast arrives, which the receiver turns back into a handler
 * message. The chain runs through the online check, the password check, the master lookup with
 * optional slave registration, the region lookup and then the token request, and a step can end it
 * through onFailed.
 */
package com.landalia.global;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.streamax.miotp.jni.DeviceCloudConfig;
import cn.com.streamax.miotp.p2p.jni.P2pActivateDev;
import cn.com.streamax.miotp.p2p.jni.P2pJni;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CmdGetAWSToken;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.net.CMD;
import com.landalia.net.HKS3Client;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;

import java.io.IOException;

public class AuthorizedService extends Service {

    /**
     * Message codes for the steps of the handler chain; each step either posts the next code
     * itself or waits for a broadcast that the receiver turns into one.
     */
    private static final int AUTH_CHECK_ONLINE = 1;
    private static final int AUTH_CHECK_PWD = 2;
    private static final int AUTH_GET_DEV_MASTER = 3;
    private static final int AUTH_GET_DEV_REGION = 4;
    private static final int AUTH_GET_TOKEN = 5;

    /**
     * Error codes passed to onFailed; the other failure paths pass -1 instead.
     */
    private static final int ERROR_PARAMS_LOSS = 0;
    private static final int ERROR_MASTER_LOSS = 1;
    private static final int ERROR_NOT_MASTER_SLAVE = 2;
    private static final int ERROR_SERVER = 3;


    private final IBinder mBinder = new AuthorizedBinder();
    private Looper mAuthorizedLooper;
    private AuthorizedHandler mAuthorizedHandler;
    private OnTokenCallback mOnTokenCallback;

    private String mUserId;
    /**
     * Master account last stored for this user and device, loaded in onBind and used as the
     * fallback when the device is offline or the live master cannot be read.
     */
    private String mCacheMaster;
    /**
     * Master username sent with the token request; it starts as the signed-in account id and is
     * replaced by the cached or live master during the chain.
     */
    private String mMaster;
    private String mSlave;
    private String mUserPwd;
    private Contact mContact;
    public static final String TAG="AuthorizedService";
    /**
     * Passed to P2PClientSdkQueryDeviceMaster and read back afterwards for curAccount,
     * masterAccount and isSlaveAccount; handed to the caller on success.
     */
    private DeviceCloudConfig mConfig=new DeviceCloudConfig();
    private final int SLAVE_FLAG = 0;
    private final int MASTER_FLAG = 1;
    /**
     * -1 means the region is unknown, which makes AUTH_GET_TOKEN query it before it builds the
     * request.
     */
    private int mRegion = -1;

    /**
     * Runs every step on the service's handler thread, so the fields changed by the chain are
     * written from that one thread only.
     */
    private final class AuthorizedHandler extends Handler{

        public AuthorizedHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case AUTH_CHECK_ONLINE:
                    // Online devices go through the password check, whose answer comes back later
                    // as the check-password broadcast; offline devices go straight to the token
                    // step with the cached master.
                    if(mContact.onLineState==1){
                        Log.i(TAG,"在线");
                        P2PHandler.getInstance().checkPassword(mContact.contactModel,mContact.contactId,mContact.contactPassword);
                    }else {
                        Log.i(TAG,"离线");
                        mMaster=mCacheMaster;
                        mConfig.masterAccount=mCacheMaster;
                        // Without a master, a slave or a device password the token request cannot
                        // be built, so the chain ends with ERROR_PARAMS_LOSS.
                        if(mMaster==null||mSlave==null||mContact.contactPassword == null){
                            if(mOnTokenCallback!=null)
                                mOnTokenCallback.onFailed(ERROR_PARAMS_LOSS);
                            return;
                        }
                        mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                    }
                    break;

                case AUTH_CHECK_PWD:
                    int result = msg.getData().getInt("result");
                    String name=msg.getData().getString("model");
                    // Only result 9997 goes on to the master lookup, whose reply returns as the
                    // cloud-master broadcast; 9999 falls back to the cached master when there is
                    // one, and every other code fails with -1.
                    if(result==9997){
                        Log.i(TAG,name+" 校验密码: 正确,请求设备主账号");
                        P2pJni.P2PClientSdkGetCloudMaster(mContact.contactId,mContact.contactPassword,51560060);
                    }else if(result==9999){
                        Log.e(TAG,name+" 校验密码: 错误,这里可能易主了，也可能只是修改了密码");
                        if(mCacheMaster!=null){
                            mMaster=mCacheMaster;
                            mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                        }else {
                            if(mOnTokenCallback!=null)
                                mOnTokenCallback.onFailed(-1);
                        }
                    }else if(result==9998){
                        Log.e(TAG,"校验密码：通讯失败");
                        if(mOnTokenCallback!=null)
                            mOnTokenCallback.onFailed(-1);
                    }else if(result==9996){
                        Log.e(TAG,"校验密码：权限不够");
                        if(mOnTokenCallback!=null)
                            mOnTokenCallback.onFailed(-1);
                    }else {
                        if(mOnTokenCallback!=null)
                            mOnTokenCallback.onFailed(-1);
                    }
                    break;
                case AUTH_GET_DEV_MASTER:
                    String master=msg.getData().getString("master");
                    // A master that is null or one character long counts as missing; the cached
                    // master is then used only if it is longer than two characters, so a cached
                    // value of length 2 still ends in ERROR_MASTER_LOSS.
                    if(master==null||master.length()<=1){
                        if(mCacheMaster!=null&&mCacheMaster.length()>2){
                            mMaster=mCacheMaster;
                            mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                        }else {
                            if(mOnTokenCallback!=null)
                                mOnTokenCallback.onFailed(ERROR_MASTER_LOSS);
                        }
                        return;
                    }
                    // Refreshes mConfig so the checks below compare the current account with the
                    // device's master and its slave flag.
                    P2pJni.P2PClientSdkQueryDeviceMaster(mContact.contactId, mConfig);
                    mMaster=master;
                    // A user who is neither the master nor already a slave is registered as a
                    // slave first; if that registration fails, no token is requested.
                    if(!isMaster(mConfig.curAccount,mConfig.masterAccount)){
                        if(!mConfig.isSlaveAccount){
                            boolean isSlave = setAccountFlag(SLAVE_FLAG);
                            if(!isSlave){
                                Log.e(TAG,"设置服务端子账号失败"+mUserId);
                                if(mOnTokenCallback!=null)
                                    mOnTokenCallback.onFailed(ERROR_NOT_MASTER_SLAVE);
                                return;
                            }else {
                                Log.i(TAG,"设置服务端子账号成功"+mUserId);
                            }
                        }
                    }

                    // the device's master changed: drop the cached token and remember the new master
                    if(!master.equals(mCacheMaster)){
                        // The token file and the cached master are both keyed by user id followed
                        // by contact id, so only this user's entry for this device is touched.
                        GlobalSerialValue.getInstance().removeAWSToken(mUserId+mContact.contactId);
                        SharedPreferencesManager.getInstance().setCloudMaster(AuthorizedService.this,mUserId+mContact.contactId,master);
                    }
                    mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                    break;

                case AUTH_GET_DEV_REGION:
                    int result1=msg.getData().getInt("result");
                    // On success a valid region is also saved in preferences, keyed by contact id;
                    // on failure a region that still came back is used for this request but not
                    // saved. The token step is queued on this same handler, so it runs only after
                    // this message has finished.
                    if(result1==0)
                    {
                        mRegion = msg.getData().getInt("region");
                        if(mRegion!=-1)
                        {
                            mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                            SharedPreferencesManager.getInstance().setCloudRegion(AuthorizedService.this,mContact.contactId,mRegion);
                        }
                    }
                    else
                    {
                        mRegion = msg.getData().getInt("region");
                        if(mRegion!=-1)
                            mAuthorizedHandler.sendEmptyMessage(AUTH_GET_TOKEN);
                        else if(mOnTokenCallback!=null)
                            mOnTokenCallback.onFailed(-1);
                    }
                    Log.e(TAG,"拿区域结果:"+result1+",region:"+mRegion);

                    break;

                case AUTH_GET_TOKEN:
                    // region unknown yet: query it first, the reply comes back through the receiver
                    if(mRegion==-1)
                    {
                        P2pJni.P2PClientSdkGetCloudRegion(mContact.contactId,mContact.contactPassword,51560015);
                        return;
                    }
                    // Builds the request from the region's auth code, the short form of the device
                    // id, the master and slave usernames and an MD5 hash of the saved user
                    // password.
                    CmdGetAWSToken getToken = new CmdGetAWSToken();
                    getToken.setAuthCode(CMD.getAuthCode(mRegion));
                    getToken.setDeviceID(Utils.showShortDevID(mContact.contactId));
                    getToken.setMaster_username(mMaster);
                    getToken.setSlave_username(mSlave);
                    getToken.setSlave_password(Utils.MD5(mUserPwd));
                    // The key passed here is the same user-plus-device key used for the cached
                    // token file and the cached master.
                    HKS3Client.getInstance().getToken(getToken, mUserId + mContact.contactId, new HKS3Client.Callback() {
                        @Override
                        public void onFailure(IOException e) {
                            Log.e(TAG, "GetToken Failed");
                            if (mOnTokenCallback != null)
                                mOnTokenCallback.onFailed(ERROR_SERVER);
                        }

                        @Override
                        public void onResponse(CmdGetAWSTokenRes res) {
                            Log.i(TAG, "GetToken Success");
                            // The response carries the region that was used for the request back
                            // to the caller.
                            res.setRegion(mRegion);
                            if (mOnTokenCallback != null)
                                mOnTokenCallback.onSuccess(res, mConfig);
                        }
                    });
                    break;
            }
        }




    }

    /**
     * Returned from onBind, so a client in the same process can call getService and then
     * requestAuthorized.
     */
    public class AuthorizedBinder extends Binder{

        public AuthorizedService getService() {
            return AuthorizedService.this;
        }
    }

    /**
     * Must run before requestAuthorized, since every step dereferences mContact; mMaster and
     * mSlave both start as the signed-in account id, and the cached master serves as
     * mConfig.masterAccount until a live query replaces it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mUserId = intent.getStringExtra("userId");
        mContact = (Contact)intent.getSerializableExtra("contact");

        mRegion = SharedPreferencesManager.getInstance().getCloudRegion(this,mContact.contactId);
        mMaster = AccountPersist.getInstance().getUserId(this);
        mCacheMaster = SharedPreferencesManager.getInstance().getCloudMaster(this,mUserId+mContact.contactId);
        mSlave = AccountPersist.getInstance().getUserId(this);
        mUserPwd = SharedPreferencesManager.getInstance().getData(this,"gwell","recentPass_email");
        mConfig.curAccount=mUserId;
        mConfig.masterAccount=mCacheMaster;
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated handler thread keeps the JNI and P2P calls of each step off the main thread.
        HandlerThread handlerThread = new HandlerThread("Service[AuthorizedService]");
        handlerThread.start();
        mAuthorizedLooper = handlerThread.getLooper();
        mAuthorizedHandler = new AuthorizedHandler(mAuthorizedLooper);

        // The three actions carry the replies to the password check, the cloud-master query and
        // the cloud-region query.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hikam.pro.ACK_RET_CHECK_PASSWORD2");
        filter.addAction("com.hikam.pro.RET_GET_CLOUD_MASTER");
        filter.addAction("com.hikam.pro.RET_GET_CLOUD_REGION");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any queued steps, so a chain in progress stops without a
        // callback, and unregistering the receiver stops any later replies.
        mAuthorizedLooper.quit();
        unregisterReceiver(mReceiver);
    }

    /**
     * Replaces any earlier callback, then starts the chain at the online check.
     */
    public void requestAuthorized(OnTokenCallback callback){
        mOnTokenCallback = callback;
        mAuthorizedHandler.sendEmptyMessage(AUTH_CHECK_ONLINE);
    }

    /**
     * Compares with equals on cur, so cur must be non-null; a null master just gives false.
     */
    public boolean isMaster(String cur,String master){
        return cur.equals(master);
    }

    /**
     * Tries once; on failure it re-queries the device master and, if the current account is still
     * not the master, retries up to five more times and returns true at the first success. If the
     * re-query shows the account is now the master, it returns false without retrying, which the
     * master step treats as ERROR_NOT_MASTER_SLAVE.
     */
    public boolean setAccountFlag(int flag){
        boolean issuccess = setServiceAccount(flag);
        if(!issuccess)
        {
            P2pJni.P2PClientSdkQueryDeviceMaster(mContact.contactId,mConfig);
            if(!isMaster(mConfig.curAccount,mConfig.masterAccount))
            {
                for (int i = 0; i < 5; i++) {
                    issuccess = setServiceAccount(flag);
                    if(issuccess)
                        return issuccess;
                }
                return issuccess;
            }
        }
        return issuccess;
    }
    public void setOnTokenCallback(OnTokenCallback callback){
        mOnTokenCallback = callback;
    }

    /**
     * onSuccess gets the token response and the device config filled during the chain; onFailed
     * gets one of the ERROR_ codes or -1.
     */
    public interface OnTokenCallback{
        void onSuccess(CmdGetAWSTokenRes tokenRes, DeviceCloudConfig config);
        void onFailed(int errCode);
    }

    /**
     * Only repacks the broadcast extras into a handler message, with a missing result or region
     * read as -1.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.hikam.pro.ACK_RET_CHECK_PASSWORD2".equals(intent.getAction())) {
                Message msg = mAuthorizedHandler.obtainMessage();
                msg.what = AUTH_CHECK_PWD;
                Bundle b = new Bundle();
                b.putInt("result", intent.getIntExtra("result", -1));
                b.putString("model",intent.getStringExtra("model"));
                msg.setData(b);
                Log.e(TAG,intent.getStringExtra("model"));
                mAuthorizedHandler.sendMessage(msg);

            } else if(intent.getAction().equals("com.hikam.pro.RET_GET_CLOUD_MASTER")) {
                // A nonzero master-query result fails at once with -1 from the receiver, without
                // going through the handler.
                int result = intent.getIntExtra("result",-1);
                if(result!=0)
                {
                    if(mOnTokenCallback!=null)mOnTokenCallback.onFailed(-1);
                    return;
                }
                Message msg = mAuthorizedHandler.obtainMessage();
                msg.what = AUTH_GET_DEV_MASTER;
                Bundle b = new Bundle();
                b.putString("master",intent.getStringExtra("master"));
                msg.setData(b);
                mAuthorizedHandler.sendMessage(msg);
            }
            else if("com.hikam.pro.RET_GET_CLOUD_REGION".equals(intent.getAction()))
            {
                Message msg=mAuthorizedHandler.obtainMessage();
                Bundle b=new Bundle();
                b.putInt("result",intent.getIntExtra("result",-1));
                b.putInt("region",intent.getIntExtra("region",-1));
                msg.setData(b);
                msg.what=AUTH_GET_DEV_REGION;
                mAuthorizedHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Activates a one-entry device list for this contact with the given master flag (SLAVE_FLAG 0
     * or MASTER_FLAG 1); an SDK return code of 0 counts as success.
     */
    public boolean setServiceAccount(int flag){
        P2pActivateDev[] devices=new P2pActivateDev[1];
        P2pActivateDev device=new P2pActivateDev();
        device.p2p_license=mContact.contactId;
        device.master_flag=flag;
        device.obj_org_id=1;
        device.obj_number="default";
        devices[0]=device;
        int code = P2pJni.P2PClientSdkActivateDev(devices);
        return code==0;
    }

}
