/*
 * Dispatches responses for many unrelated request kinds through a single class by storing two
 * untyped arguments and a caseIndex. When callback() runs, the index picks a UserRequestManager
 * method and the arguments are cast to what that method needs. In most cases arg1 is the manager
 * and arg2 the typed callback, but a few cases put a different value in arg1. Correctness depends
 * on the creator passing arguments that fit the index, because the compiler cannot check this.
 */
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

public final class ObjectDispatcher implements com.fenrofen.sdk.callback2.ResponseHandler {
    /**
     * Holds the UserRequestManager in most cases, but a String in case 7, a CameraInfo in case 12,
     * and an object passed on uncast in cases 5, 6, 13 and 16.
     */
    public final Object arg1;
    public final Object arg2;
    /**
     * Also selects the casts, so a mismatch between index and arguments shows up only at response
     * time, as a ClassCastException thrown from callback().
     */
    public final int caseIndex;

    /**
     * caseIndex comes first here, unlike the other dispatchers, which take it last.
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
        // Example: index 7 requires a String in arg1 and an IRedirectCallback in arg2, and a
        // different object in either slot throws before the handler is reached.
        switch (caseIndex) {
            case 0: ((UserRequestManager) arg1).handleMusicListResponse((IGetMusicListCallback) arg2, responseData, resultCode); break;
            case 1: UserRequestManager.forwardCheckAppVersion((UserRequestManager) arg1, (ICheckAppVersionCallback) arg2, responseData, resultCode); break;
            case 2: ((UserRequestManager) arg1).handleLoginResponse((ILoginCallback) arg2, responseData, resultCode); break;
            case 3: UserRequestManager.forwardUploadAudio((UserRequestManager) arg1, (IUploadAudioCallback) arg2, responseData, resultCode); break;
            case 4: UserRequestManager.forwardResetPassword((UserRequestManager) arg1, (IResetPasswordCallback) arg2, responseData, resultCode); break;
            case 5: UserRequestManager.forwardShareMessage(arg1, (IShareMessageCallback) arg2, responseData, resultCode); break;
            case 6: UserRequestManager.handleShareDeviceListResponse(arg1, (IShareDeviceListCallback) arg2, responseData, resultCode); break;
            case 7: UserRequestManager.relayRedirectResult((String) arg1, (IRedirectCallback) arg2, responseData, resultCode); break;
            case 8: ((UserRequestManager) arg1).handleDeviceParamsResponse((IGetDeviceParamsCallback) arg2, responseData, resultCode); break;
            case 9: UserRequestManager.relayVoiceMailListResult((UserRequestManager) arg1, (IGetVoiceMailListCallback) arg2, responseData, resultCode); break;
            case 10: UserRequestManager.relayValidateResult((UserRequestManager) arg1, (IValidateCallback) arg2, responseData, resultCode); break;
            case 11: UserRequestManager.relayUploadVoiceMailResult((UserRequestManager) arg1, (IUploadVoiceMailCallback) arg2, responseData, resultCode); break;
            case 12: UserRequestManager.forwardAddDevice((CameraInfo) arg1, (IAddDeviceCallback) arg2, responseData, resultCode); break;
            case 13: UserRequestManager.forwardSearchUser(arg1, (ISearchUserCallback) arg2, responseData, resultCode); break;
            case 14: UserRequestManager.relayAvatarResult((UserRequestManager) arg1, (IAvatarCallback) arg2, responseData, resultCode); break;
            case 15: UserRequestManager.relayGetFriendResult((UserRequestManager) arg1, (IGetFriendCallback) arg2, responseData, resultCode); break;
            case 16: UserRequestManager.forwardBaseModel(arg1, (IBaseModelCallback) arg2, responseData, resultCode); break;
            // Any index outside 0 to 16 is treated as a cloud video time record response.
            default: UserRequestManager.forwardCloudVideoTimeRecord((UserRequestManager) arg1, (ICloudVideoTimeRecordCallback) arg2, responseData, resultCode); break;
        }
    }
}
