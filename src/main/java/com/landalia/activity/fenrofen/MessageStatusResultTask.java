/*
 * Ends a message status request's loading state through one of three callback methods chosen by
 * kind: 0 for error, 1 for success, and any other value for the plain status update.
 */
package com.landalia.activity.fenrofen;

public final class MessageStatusResultTask implements Runnable {

    public MessageStatusResultTask(MessageStatusCallback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void run() {
        MessageStatusCallback callback = this.target;
        // Unlike the two-way tasks in this package, 1 has its own branch, so default covers 2 and
        // above and all negatives.
        switch (this.kind) {
            default: {
                callback.dismissLoadingAfterStatusUi();
                break;
            }
            case 1: {
                callback.dismissLoadingOnSuccessUi();
                break;
            }
            case 0: {
                callback.dismissLoadingOnErrorUi();
                break;
            }
        }
    }

    public final int kind;
    public final MessageStatusCallback target;
}
