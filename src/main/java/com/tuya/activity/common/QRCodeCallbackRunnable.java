/*
 * Runs a QRCodeActivatorListener callback on the UI thread: type 0 hands the message to
 * dispatchError, and any other type hands it to dispatchQRCodeSuccess.
 */
package com.tuya.activity.common;

public final class QRCodeCallbackRunnable implements Runnable {
    public final int type;
    public final QRCodeActivatorListener target;
    /**
     * Holds the error code when type is 0 and the QR code URL otherwise.
     */
    public final String message;

    public QRCodeCallbackRunnable(QRCodeActivatorListener target, String errorCode, int type) {
        this.type = type;
        this.target = target;
        this.message = errorCode;
    }

    @Override
    public final void run() {

        int type = this.type;
        String errorCode = this.message;

      QRCodeActivatorListener taget = this.target;

        if(type == 0){

                taget.dispatchError(errorCode);

                  return ;
        }
        
               taget.dispatchQRCodeSuccess(errorCode); 
    }


}
