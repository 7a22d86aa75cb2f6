package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback2.ResponseData;
import com.fenrofen.sdk.callback2.ResponseHandler;

/**
 * A single ResponseHandler shared by many string-result requests. The kind set at construction
 * picks which UserRequestManager handler receives the response.
 */
public final class StringCallbackRouter implements ResponseHandler {
    public final int kind;
    public final IStringResultCallback callback;

    /**
     * Kind must be fixed when the handler is created, because it is final and read on every
     * callback.
     */
    public StringCallbackRouter(int i, IStringResultCallback iStringResultCallback) {
        this.kind = i;
        this.callback = iStringResultCallback;
    }

    /**
     * The request id is forwarded unchanged to every handler.
     */
    @Override
    public final void callback(ResponseData responseData, int i) {
        int i2 = this.kind;
        IStringResultCallback iStringResultCallback = this.callback;
        // Each case number is tied to one specific handler method. Renumbering cases or inserting
        // a new one in the middle would quietly send responses to the wrong handler, so new
        // handlers should take the next free number.
        switch (i2) {
            case 0:
                UserRequestManager.relayIntercomResult(iStringResultCallback, responseData, i);
                return;
            case 1:
                UserRequestManager.deliverStringResult(iStringResultCallback, responseData, i);
                return;
            case 2:
                UserRequestManager.passStringResult(iStringResultCallback, responseData, i);
                return;
            case 3:
                UserRequestManager.forwardStopPtz(iStringResultCallback, responseData, i);
                return;
            case 4:
                UserRequestManager.sendStringResult(iStringResultCallback, responseData, i);
                return;
            case 5:
                UserRequestManager.relayStatusResult(iStringResultCallback, responseData, i);
                return;
            case 6:
                UserRequestManager.handleMotionResultRelay(iStringResultCallback, responseData, i);
                return;
            case 7:
                UserRequestManager.postStringResult(iStringResultCallback, responseData, i);
                return;
            case 8:
                UserRequestManager.returnStringResult(iStringResultCallback, responseData, i);
                return;
            case 9:
                UserRequestManager.relayTokenResult(iStringResultCallback, responseData, i);
                return;
            case 10:
                UserRequestManager.emitStringResult(iStringResultCallback, responseData, i);
                return;
            case 11:
                UserRequestManager.reportStringResult(iStringResultCallback, responseData, i);
                return;
            case 12:
                UserRequestManager.publishStringResult(iStringResultCallback, responseData, i);
                return;
            case 13:
                UserRequestManager.notifyStringResult(iStringResultCallback, responseData, i);
                return;
            case 14:
                UserRequestManager.relayRecordResult(iStringResultCallback, responseData, i);
                return;
            case 15:
                UserRequestManager.relayVoiceResult(iStringResultCallback, responseData, i);
                return;
            case 16:
                UserRequestManager.handOverStringResult(iStringResultCallback, responseData, i);
                return;
            case 17:
                UserRequestManager.answerStringResult(iStringResultCallback, responseData, i);
                return;
            case 18:
                UserRequestManager.routeStringResult(iStringResultCallback, responseData, i);
                return;
            case 19:
                UserRequestManager.forwardRefreshProperty(iStringResultCallback, responseData, i);
                return;
            case 20:
                UserRequestManager.supplyStringResult(iStringResultCallback, responseData, i);
                return;
            case 21:
                UserRequestManager.relayStringResult(iStringResultCallback, responseData, i);
                return;
            case 22:
                UserRequestManager.relayLegacyStringResult(iStringResultCallback, responseData, i);
                return;
            case 23:
                UserRequestManager.relayMessageResult(iStringResultCallback, responseData, i);
                return;
            case 24:
                UserRequestManager.propagateStringResult(iStringResultCallback, responseData, i);
                return;
            case 25:
                UserRequestManager.transferStringResult(iStringResultCallback, responseData, i);
                return;
            case 26:
                UserRequestManager.relayTimeResult(iStringResultCallback, responseData, i);
                return;
            case 27:
                UserRequestManager.relayLocalResult(iStringResultCallback, responseData, i);
                return;
            case 28:
                UserRequestManager.conveyStringResult(iStringResultCallback, responseData, i);
                return;
            // Kind 29, and any value outside 0 to 28, ends up here, so a mistyped kind fails
            // silently by echoing instead of raising an error.
            default:
                UserRequestManager.echoStringResult(iStringResultCallback, responseData, i);
                return;
        }
    }
}
