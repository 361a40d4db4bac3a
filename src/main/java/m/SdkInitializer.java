/*
 * Registers under the name web for TranOdr.TRAN_TYPE.WEBTRAN and creates a new WebTranImpl each
 * time a transaction is asked for.
 */
package m;

import android.app.Activity;

import app.base.BaseTranImpl;
import app.plugin.PluginGroup;
import app.tran.TranListener;
import com.renvero.webyap.WebTranImpl;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The web plugin: pays on the payment server's web page. */
public class SdkInitializer extends PluginGroup {
    public SdkInitializer() {
        super("web", TranOdr.TRAN_TYPE.WEBTRAN);
    }

    @Override
    public BaseTranImpl createTran(Activity activity, TranListener listener) {
        return new WebTranImpl(activity, listener);
    }
}
