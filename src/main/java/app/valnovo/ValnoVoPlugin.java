/*
 * Registers with PluginGroup under "mtp" and the MTP tran type. Each createTran call builds a new
 * ValnoVoOdrImpl for the given activity and listener.
 */
package app.valnovo;

import android.app.Activity;

import app.base.BaseTranImpl;
import app.plugin.PluginGroup;
import app.tran.TranListener;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The MTP plugin: pays in the Paytm app or on its web page. */
public class ValnoVoPlugin extends PluginGroup {
    public ValnoVoPlugin() {
        super("mtp", TranOdr.TRAN_TYPE.MTP);
    }

    @Override
    public BaseTranImpl createTran(Activity activity, TranListener listener) {
        return new ValnoVoOdrImpl(activity, listener);
    }
}
