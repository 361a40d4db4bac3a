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
    public final WeakReference<Activity> activityRef;
    public final TranOdr odr;
    /** The default transaction type of the config. */
    public final String extra;
    public final ConfigResponse request;
    /** The request code the payment was started with. */
    public final int callback;

    public KycPayCallback(PaymentManager paymentManager, WeakReference<Activity> activityRef, TranOdr odr,
                          String extra, ConfigResponse request, int callback) {
        this.paymentManager = paymentManager;
        this.activityRef = activityRef;
        this.odr = odr;
        this.extra = extra;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void handleBack(Activity activity) {
        activity.finish();
    }
}
