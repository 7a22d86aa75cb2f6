/*
 * Adapts a string-result callback to the ResponseHandler interface so that one class can serve
 * many request kinds. The caller sets a caseIndex at construction. When the response arrives,
 * callback() uses that index to pick which UserRequestManager method turns the ResponseData and
 * result code into a call on the IStringResultCallback. Most indices go to the static
 * deliverStringResult, and the rest go to dedicated static or instance handlers.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class BatchResultHandler implements com.fenrofen.sdk.callback2.ResponseHandler {
    /**
     * Only the instance-method cases (4, 6, 8, 9, 14, 16 and 24) use this field, so a null manager
     * fails only when one of those indices is dispatched.
     */
    public final UserRequestManager manager;
    public final IStringResultCallback callback;
    /**
     * Set once and never changed; it must match the request that was sent, because every case
     * takes the same three arguments and a wrong index routes the response to a different handler
     * without any type error.
     */
    public final int caseIndex;

    public BatchResultHandler(UserRequestManager mgr, IStringResultCallback cb, int caseIndex) {
        this.caseIndex = caseIndex;
        this.manager = mgr;
        this.callback = cb;
    }

    // Routes the response to the UserRequestManager handler selected by caseIndex.
    @Override
    public void callback(ResponseData responseData, int resultCode) {
        // Example: an index of 6 calls manager.handleSetMusicVolumeResult, while 5 and 99 both end
        // in deliverStringResult.
        switch (caseIndex) {
            case 0: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 1: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 2: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 3: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 4: manager.handleUnbindWirelessChime(callback, responseData, resultCode); break;
            case 5: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 6: manager.handleSetMusicVolumeResult(callback, responseData, resultCode); break;
            case 7: UserRequestManager.relayStringResult(callback, responseData, resultCode); break;
            case 8: manager.handleSetPirDetectionResult(callback, responseData, resultCode); break;
            case 9: manager.onSetWirelessChimeEnableResult(callback, responseData, resultCode); break;
            case 10: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 11: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 12: UserRequestManager.handleStringResult(callback, responseData, resultCode); break;
            case 13: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 14: manager.handleSetMusicPlayModeResult(callback, responseData, resultCode); break;
            case 15: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 16: manager.onSetFlightSoundLightAlarmEnableResult(callback, responseData, resultCode); break;
            case 17: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 18: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 19: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 20: UserRequestManager.handleSetSleepModeResult(callback, responseData, resultCode); break;
            case 21: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 22: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 23: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 24: manager.onSetMechanicalChimeEnableResult(callback, responseData, resultCode); break;
            case 25: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            case 26: UserRequestManager.relayAccessTokenResult(callback, responseData, resultCode); break;
            case 27: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
            // Negative indices and any index above 27 fall through to the same handler as the
            // plain cases such as 0 or 27.
            default: UserRequestManager.deliverStringResult(callback, responseData, resultCode); break;
        }
    }
}
