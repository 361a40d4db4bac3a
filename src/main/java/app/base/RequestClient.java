/*
 * Subclasses choose the way to pay through getOption and getExtra, and the transaction handler
 * through dispatch. execute sets tran before calling startTran, and the transaction calls complete
 * only after its order is placed, so dispatch always receives a transaction. The listener,
 * activity and tran fields are shared with the transaction that runs on them.
 */
package app.base;

import android.app.Activity;

import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.impl.yap.TranTaskObserver;

import androidx.lifecycle.LifecycleOwner;

import app.config.ConfigApi;
import app.payment.PaymentManager;
import app.plugin.PluginGroup;
import app.tran.TranListenerImpl;
import handler.Callback;
import helper.ActivityHelper;

/**
 * A screen's request to pay an order a certain way. execute finds the order's entry and the plugin of its
 * transaction type, has the plugin's transaction place the order, and once the order is placed (complete) hands
 * itself to the transaction.
 */
public abstract class RequestClient {
    public TranListenerImpl listener;
    public Activity activity;
    public BaseTranImpl tran;

    /** The way to pay, and its code, that choose the order's transaction type. */
    public TranOption getOption() {
        return TranOption.NULL;
    }

    public String getExtra() {
        return null;
    }

    public void execute(String odrId, TranListenerImpl listener, Activity activity) {
        // A missing listener is replaced by a default one, and its key becomes the order id so
        // that later results are tied to this order.
        this.listener = listener == null ? new TranListenerImpl() : listener;
        this.listener.key = odrId;
        // A null id skips the lookup and falls through to the code 7 failure below.
        Callback callback = odrId == null ? null : PaymentManager.getCallback(odrId);
        TranOdr odr = callback == null ? null : PaymentManager.getInstance().getOdr(odrId);
        // An order counts only when both its callback and its order are registered; if either is
        // missing, the request fails with code 7.
        if (callback == null || odr == null) {
            this.listener.onError(new TranError(7, "no order " + odrId), odrId);
            return;
        }
        // the transaction runs on the screen that holds the entry, which hands it the results of what it opens
        this.activity = callback.activityRef.activity != null ? callback.activityRef.activity : activity;
        if (this.activity instanceof LifecycleOwner) {
            // the request lets go of its listener once its screen is destroyed
            LifecycleOwner owner = (LifecycleOwner) this.activity;
            owner.getLifecycle().addObserver(new TranTaskObserver(this, owner));
        }
        // The same option and code also choose the transaction type that the order request sends.
        String tranType = odr.getTranType(getOption(), getExtra());
        PluginGroup plugin = ConfigApi.findPlugin(tranType);
        tran = plugin == null ? null : plugin.createTran(this.activity, this.listener);
        // Both a missing plugin and a plugin without a transaction end here with code 6. The
        // request's onFailed hears first, then the listener.
        if (tran == null) {
            onFailed("no transaction for " + tranType);
            this.listener.onError(new TranError(6, "no transaction for " + tranType), odrId);
            return;
        }
        // Stored on the order's entry before startTran, so the entry holds the transaction while
        // the order is being placed.
        callback.setTran(tran);
        tran.startTran(odr, this);
    }

    /** The order is placed: the transaction goes on with this request. */
    public void complete() {
        dispatch(tran);
    }

    protected abstract void dispatch(BaseTranImpl tran);

    public void onStarted() {
    }

    /**
     * Called with the message when no transaction exists and when a transaction refuses the
     * request. It does nothing by default.
     */
    public void onFailed(String message) {
    }

    /** Opens a UPI app on the order's link: the app by its package, or the default one. */
    public static class RequestBuilder extends RequestClient {
        public final String packageName;
        public final ActivityHelper.Mode mode;

        public RequestBuilder(String packageName, ActivityHelper.Mode mode) {
            this.packageName = packageName;
            this.mode = mode;
        }

        @Override
        public TranOption getOption() {
            return TranOption.IPU;
        }

        @Override
        protected void dispatch(BaseTranImpl tran) {
            tran.onRequestBuilder(this);
        }
    }
}
