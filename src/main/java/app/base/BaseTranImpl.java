/*
 * Base of a plugin's per-order transaction. startTran receives the order and the screen's request.
 * Once the order is placed, the request's dispatch calls exactly one of onTranState,
 * onRequestBuilder, onTranOption or onCardTran, according to the request's kind. onActivityResult
 * receives what the opened screen returns, and onDestroy ends the transaction.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;

import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;

import app.tran.TranListener;

/** A plugin's transaction of one order: places the order, then serves the screen's requests. */
public abstract class BaseTranImpl {
    public Activity activity;
    public TranListener listener;

    public BaseTranImpl(Activity activity, TranListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void startTran(TranOdr tranOdr, RequestClient client);

    public abstract void onTranState(TranStateEvent event);

    public abstract void onRequestBuilder(RequestClient.RequestBuilder builder);

    public abstract void onTranOption(TranOptionEvent event);

    public abstract void onCardTran(CardTranEvent event);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();

    /**
     * Reports the failure to the listener as a TranError with this code and message, and does
     * nothing when there is no listener.
     */
    public void fail(int code, String msg, String odrId) {
        if (listener != null) {
            listener.onError(new TranError(code, msg), odrId);
        }
    }
}
