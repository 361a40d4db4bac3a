/*
 * Once the transaction is done, done closes the UPI apps screen that the presenter holds.
 */
package ipu;

import com.renvero.yapsdk.yap.mvp.ipu.IpuClientActivity;

import app.tran.TranListenerImpl;

/** The outcome of paying in a UPI app: handed to the cashier, then the UPI apps screen closes. */
public class IpuClientCallback extends TranListenerImpl {
    public final IpuPresenter presenter;

    public IpuClientCallback(IpuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void done() {
        // With no screen attached there is nothing to close. Otherwise the view must be an
        // IpuClientActivity for the cast to succeed.
        if (presenter.view != null) {
            ((IpuClientActivity) presenter.view).finish();
        }
    }
}
