/*
 * Every method has an empty or forwarding default, so a listener overrides only the end points it
 * wants: onSuccess with extra, onComplete, onFailure with a TranError, onCancel, onStart, onStatus
 * and onRejected. The forwarding chains are short and never loop: onFailure(code, orderId) calls
 * onError(code, null), which calls onFailure(code, error).
 */
package app.payment;

import com.renvero.yapsdk.yap.model.TranError;

/**
 * The outcome of a payment, as PaymentManager.handleResult and the transactions report it: success, pending,
 * failure, error, or a message (a cancel without data). A listener implements the forms it takes; the other forms
 * hand on to them (a success with its extra, a pending one as complete, a failure as an error, a message as a cancel).
 */
public interface PayListener {
    default void onSuccess(String code) {
        onSuccess(code, null);
    }

    default void onSuccess(String code, String extra) {
    }

    default void onPending(String code) {
        onComplete(code);
    }

    default void onComplete(String code) {
    }

    default void onFailure(String code, String orderId) {
        // The order id is dropped here, and the error that reaches onFailure is null.
        onError(code, null);
    }

    default void onError(String code, TranError error) {
        onFailure(code, error);
    }

    default void onFailure(String code, TranError error) {
    }

    default void onMessage(String code) {
        onCancel(code);
    }

    default void onCancel(String code) {
    }

    default void onStart(String code) {
    }

    default void onStatus(String code) {
    }

    default void onRejected(String code) {
    }
}
