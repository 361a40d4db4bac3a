/*
 * Transaction listener for a bank payment: it keeps TranListenerImpl's handling and, in done,
 * closes the net-banking activity if the presenter still holds it.
 */
package presenter;

import com.renvero.yapsdk.yap.mvp.nb.NBActivity;

import app.tran.TranListenerImpl;

/** The outcome of a bank's transaction: handed to the cashier, then the bank list closes. */
public class NbTranCallback extends TranListenerImpl {
    public final NbPresenterImpl presenter;

    public NbTranCallback(NbPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void done() {
        // After destroy the view is null and there is nothing to close.
        if (presenter.view != null) {
            ((NBActivity) presenter.view).finish();
        }
    }
}
