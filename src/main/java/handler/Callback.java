/*
 * PaymentManager keeps one Callback per order. A screen supplies listener and activityRef,
 * setOrder and setTran attach the order and its transaction, and release, destroy and finish tear
 * these down in steps.
 */
package handler;

import android.content.Intent;

import com.renvero.yapsdk.yap.model.TranOdr;

import app.base.BaseTranImpl;
import app.payment.PayListener;
import app.payment.PaymentManager;
import logging.Logger;

/**
 * An order's entry in PaymentManager: the screen that shows it (its PayListener), and the plugin transaction
 * that runs it, which gets the activity results the screen receives.
 */
public class Callback {
    public static final Logger.LogTag tag = new Logger.LogTag("Callback");

    public PayListener listener;
    public ActivityRef activityRef;
    public TranOdr order;
    public BaseTranImpl tran;

    public Callback(PayListener listener, ActivityRef activityRef) {
        this.listener = listener;
        this.activityRef = activityRef;
    }

    /** Whether an order's transaction is running. */
    public static boolean isRunning() {
        // Holds the lock on PaymentManager.INSTANCE while scanning, and answers true as soon as
        // any entry has a transaction set.
        synchronized (PaymentManager.INSTANCE) {
            for (PaymentManager.Entry entry : PaymentManager.entries.values()) {
                if (entry.callback != null && entry.callback.tran != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A result for the order from outside the SDK, handed to its screen. */
    public static void deliver(String channelId, String orderId, String result) {
        Callback callback = PaymentManager.getCallback(orderId);
        // Nothing is delivered for an unknown order or for one whose screen has let go.
        if (callback != null && callback.listener != null) {
            callback.listener.onStatus(result);
        }
    }

    public void setOrder(TranOdr order) {
        this.order = order;
    }

    public void setTran(BaseTranImpl tran) {
        // Replacing a transaction destroys the old one first. Setting the same one again keeps it
        // alive, and passing null destroys the old one and clears the field.
        if (this.tran != null && this.tran != tran) {
            this.tran.onDestroy();
        }
        this.tran = tran;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive only while a transaction is set; after finish they are dropped.
        if (tran != null) {
            tran.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The screen is gone: the entry lets go of it. */
    public void release() {
        activityRef.activity = null;
        listener = null;
    }

    /** The screen is destroyed: its transaction ends too. */
    public void destroy() {
        // Releases before finishing, so the screen and listener are already cleared when the
        // transaction ends.
        release();
        finish();
    }

    /** The payment is over: the transaction ends. */
    public void finish() {
        // Nulling tran afterwards makes a second finish do nothing.
        if (tran != null) {
            tran.onDestroy();
            tran = null;
        }
    }
}
