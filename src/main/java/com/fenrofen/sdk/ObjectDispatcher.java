package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.callback.IValidateCallback;

/**
 * Both arguments are stored as Object, so their real types are checked only by the casts at
 * dispatch time.
 */
public final class ObjectDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    public final Object arg1;
    public final Object arg2;
    public final int caseIndex;

    /**
     * The caller must pass arg1 and arg2 of the types the chosen case casts to, otherwise callback
     * throws ClassCastException when the response arrives instead of failing at construction.
     */
    public ObjectDispatcher(int caseIndex, Object arg1, Object arg2) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex,
    // casting the stored arguments to the types that handler expects.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        Object p1 = this.arg1;
        Object p2 = this.arg2;
        // The type of arg1 depends on the case: usually a UserRequestManager, but a String for
        // case 7, a CameraInfo for case 12, and an uncast Object for cases 5, 6, 13 and 16.
        switch (caseIndex) {
            case 0: ((UserRequestManager) p1).handleMusicListResponse((IGetMusicListCallback) p2, responseData, resultCode); break;
            case 1: UserRequestManager.forwardCheckAppVersion((UserRequestManager) p1, (ICheckAppVersionCallback) p2, responseData, resultCode); break;
            case 2: ((UserRequestManager) p1).handleLoginResponse((ILoginCallback) p2, responseData, resultCode); break;
            case 3: UserRequestManager.forwardUploadAudio((UserRequestManager) p1, (IUploadAudioCallback) p2, responseData, resultCode); break;
            case 4: UserRequestManager.forwardResetPassword((UserRequestManager) p1, (IResetPasswordCallback) p2, responseData, resultCode); break;
            case 5: UserRequestManager.forwardShareMessage(p1, (IShareMessageCallback) p2, responseData, resultCode); break;
            case 6: UserRequestManager.handleShareDeviceListResponse(p1, (IShareDeviceListCallback) p2, responseData, resultCode); break;
            // In this case arg1 is a String rather than a manager.
            case 7: UserRequestManager.relayRedirectResult((String) p1, (IRedirectCallback) p2, responseData, resultCode); break;
            case 8: ((UserRequestManager) p1).handleDeviceParamsResponse((IGetDeviceParamsCallback) p2, responseData, resultCode); break;
            case 9: UserRequestManager.relayVoiceMailListResult((UserRequestManager) p1, (IGetVoiceMailListCallback) p2, responseData, resultCode); break;
            case 10: UserRequestManager.relayValidateResult((UserRequestManager) p1, (IValidateCallback) p2, responseData, resultCode); break;
            case 11: UserRequestManager.relayUploadVoiceMailResult((UserRequestManager) p1, (IUploadVoiceMailCallback) p2, responseData, resultCode); break;
            // In this case arg1 is the CameraInfo being added rather than a manager.
            case 12: UserRequestManager.forwardAddDevice((CameraInfo) p1, (IAddDeviceCallback) p2, responseData, resultCode); break;
            case 13: UserRequestManager.forwardSearchUser(p1, (ISearchUserCallback) p2, responseData, resultCode); break;
            case 14: UserRequestManager.relayAvatarResult((UserRequestManager) p1, (IAvatarCallback) p2, responseData, resultCode); break;
            case 15: UserRequestManager.relayGetFriendResult((UserRequestManager) p1, (IGetFriendCallback) p2, responseData, resultCode); break;
            case 16: UserRequestManager.forwardBaseModel(p1, (IBaseModelCallback) p2, responseData, resultCode); break;
            // Indexes outside 0 to 16 also go here, and they cast arg1 to UserRequestManager.
            default: UserRequestManager.forwardCloudVideoTimeRecord((UserRequestManager) p1, (ICloudVideoTimeRecordCallback) p2, responseData, resultCode); break;
        }
    }
}
