/*
 * Registers under the name fcweb for TranOdr.TRAN_TYPE.FC_WEB. It creates a new WebTranImpl for
 * each transaction, the same transaction class the web plugin of SdkInitializer uses.
 */
package fcwebSupport;

import android.app.Activity;

import app.base.BaseTranImpl;
import app.plugin.PluginGroup;
import app.tran.TranListener;
import com.renvero.webyap.WebTranImpl;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The FC web plugin: pays on the FC web page. */
public class FcWebPlugin extends PluginGroup {
    public FcWebPlugin() {
        super("fcweb", TranOdr.TRAN_TYPE.FC_WEB);
    }

    @Override
    public BaseTranImpl createTran(Activity activity, TranListener listener) {
        return new WebTranImpl(activity, listener);
    }
}
