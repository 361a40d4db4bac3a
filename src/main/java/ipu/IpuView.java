/*
 * Dialog listener that acts on the presenter's view: when the dialog is ready it hides the loading
 * indicator, and on close it finishes that activity. Both casts require presenter.view to be a
 * BaseActivity and an IpuClientActivity.
 */
package ipu;

import com.renvero.yapsdk.yap.mvp.ipu.IpuClientActivity;

import base.BaseActivity;
import dialog.DialogListener;

public class IpuView extends DialogListener {
    public final IpuPresenter presenter;

    public IpuView(IpuPresenter ipuPresenter) {
        this.presenter = ipuPresenter;
    }

    @Override
    public void onReady() {

        ((BaseActivity) presenter.view).hideLoading();
    }

    @Override
    public void close() {
        ((IpuClientActivity) presenter.view).finish();
    }
}
