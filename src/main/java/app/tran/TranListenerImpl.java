/*
 * Passes a transaction's outcome to the PayListener stored in PaymentManager's Callback for key,
 * then calls done. Every outcome takes the same path: look up the screen, hand it the outcome if
 * there is one, run done. Subclasses override the outcome methods and call super first, as the
 * card presenter does.
 */
package app.tran;

import com.renvero.yapsdk.yap.model.TranError;

import app.payment.PayListener;
import app.payment.PaymentManager;
import handler.Callback;

/** Hands a transaction's outcome to the screen that holds the order's entry, under the order's key. */
public class TranListenerImpl implements TranListener {
    /** The merchant order id the entry is kept under. */
    public String key;

    private PayListener screen() {
        // Returns null when key is unset, when no Callback is stored under it, or when that
        // Callback has no listener.
        Callback callback = key == null ? null : PaymentManager.getCallback(key);
        return callback == null ? null : callback.listener;
    }

    @Override
    public void onSuccess(String odrId) {
        PayListener screen = screen();
        if (screen != null) {
            // The screen gets key, the merchant order id, rather than the odrId this method
            // received.
            screen.onSuccess(key);
        }
        // done runs after every outcome, even when no screen was found.
        done();
    }

    @Override
    public void onPending(String odrId) {
        PayListener screen = screen();
        if (screen != null) {
            screen.onPending(key);
        }
        done();
    }

    @Override
    public void onError(TranError error, String odrId) {
        PayListener screen = screen();
        if (screen != null) {
            screen.onError(key, error);
        }
        done();
    }

    /** The outcome is handed on: a screen's callback closes its screen here. */
    protected void done() {
    }
}
