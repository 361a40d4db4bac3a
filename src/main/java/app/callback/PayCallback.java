/*
 * Immutable holder of an order being started. It keeps the manager, the starting screen both as a
 * weak reference and directly, the order and the request code, each read back through a getter.
 */
package app.callback;

import android.app.Activity;

import com.renvero.yapsdk.yap.model.TranOdr;

import java.lang.ref.WeakReference;

import app.payment.PaymentManager;

/** An order being started: the screen it starts from and its request code. */
public class PayCallback {
    private final PaymentManager paymentManager;
    private final WeakReference<Activity> activityRef;
    /**
     * Unlike activityRef, this is a strong reference and keeps the screen reachable for as long as
     * the callback lives.
     */
    private final Activity activity;
    private final TranOdr tranOdr;
    private final int requestCode;

    public PayCallback(PaymentManager paymentManager, WeakReference<Activity> activityRef, Activity activity, TranOdr tranOdr, int requestCode) {
        this.paymentManager = paymentManager;
        this.activityRef = activityRef;
        this.activity = activity;
        this.tranOdr = tranOdr;
        this.requestCode = requestCode;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public Activity getActivity() {
        return activity;
    }

    public TranOdr getTranOdr() {
        return tranOdr;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
