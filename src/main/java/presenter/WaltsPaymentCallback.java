/*
 * Transaction listener for a wallet payment: it keeps TranListenerImpl's handling and, in done,
 * closes the wallets activity while the presenter still holds it.
 */
package presenter;

import com.renvero.yapsdk.yap.mvp.walts.WaltsActivity;

import app.tran.TranListenerImpl;

/** The outcome of a wallet's transaction: handed to the cashier, then the wallet list closes. */
public class WaltsPaymentCallback extends TranListenerImpl {
    public final WaltsPresenterImpl presenter;

    public WaltsPaymentCallback(WaltsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void done() {
        // A null view means the presenter was destroyed, so finishing is skipped.
        if (presenter.view != null) {
            ((WaltsActivity) presenter.view).finish();
        }
    }
}
