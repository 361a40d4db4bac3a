/*
 * Holds everything a payment needs to resume after the KYC screen: the manager, a weak reference
 * to the starting screen, the order, its default transaction type, its config and its request
 * code. As a BackHandler, it simply finishes the screen when back is pressed.
 */
package app.callback;

import android.app.Activity;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;

import java.lang.ref.WeakReference;

import app.payment.BackHandler;
import app.payment.PaymentManager;

/** A payment waiting for the KYC screen: what it needs to go on once the name and e-mail are in. */
public class KycPayCallback implements BackHandler {
    public final PaymentManager paymentManager;
    /**
     * Weak, so a waiting payment does not by itself keep the starting screen alive.
     */
    public final WeakReference<Activity> activityRef;
    public final TranOdr odr;
    public final String defaultTranType;
    public final ConfigResponse config;
    public final int requestCode;

    public KycPayCallback(PaymentManager paymentManager, WeakReference<Activity> activityRef, TranOdr odr,
                          String defaultTranType, ConfigResponse config, int requestCode) {
        this.paymentManager = paymentManager;
        this.activityRef = activityRef;
        this.odr = odr;
        this.defaultTranType = defaultTranType;
        this.config = config;
        this.requestCode = requestCode;
    }

    @Override
    public void handleBack(Activity activity) {
        activity.finish();
    }
}
