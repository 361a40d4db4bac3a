/*
 * Callback for a transaction's three outcomes, each given the order id it concerns.
 */
package app.tran;

import com.renvero.yapsdk.yap.model.TranError;

/** The outcome of a plugin's transaction. */
public interface TranListener {
    void onSuccess(String odrId);

    void onPending(String odrId);

    void onError(TranError error, String odrId);
}
