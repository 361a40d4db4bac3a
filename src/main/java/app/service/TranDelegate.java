/*
 * Base of a payment service. It holds the activity and the outcome listener, and turns an error
 * into a TranError for that listener.
 */
package app.service;

import android.app.Activity;

import com.renvero.yapsdk.yap.model.TranError;

import app.tran.TranBuilder;
import app.tran.TranListener;

/** The service that carries out a plugin's payment once its order is placed. */
public abstract class TranDelegate {
    public Activity activity;
    public TranListener listener;

    public abstract void init(Activity activity, TranBuilder builder);

    public void notifyError(String msg, int code, String odrId) {
        // Does nothing while no listener is set.
        if (listener != null) {
            listener.onError(new TranError(code, msg), odrId);
        }
    }

    public void onDestroy() {
        // Only the activity is dropped, so the delegate no longer holds the screen; the listener
        // stays.
        activity = null;
    }
}
