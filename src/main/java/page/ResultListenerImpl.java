/*
 * Extends the shared transaction listener only to end the native activity's loading on an error;
 * every other outcome goes unchanged to TranListenerImpl.
 */
package page;

import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.mvp.main.NativeActivity;

import app.tran.TranListenerImpl;

/** The outcome of a payment the cashier started itself; where the transaction fails to start, the cashier stops loading. */
public class ResultListenerImpl extends TranListenerImpl {
    private final NativeActivity activity;

    public ResultListenerImpl(NativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(TranError error, String odrId) {
        // Loading is hidden before the base class reacts to the error.
        activity.hideLoading();
        super.onError(error, odrId);
    }
}
