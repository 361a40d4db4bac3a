package app.valnovo;

import app.plugin.PluginGroup;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The MTP plugin: pays in the Paytm app or on its web page. */
public class ValnoVoPlugin extends PluginGroup {
    public ValnoVoPlugin() {
        super("mtp", TranOdr.TRAN_TYPE.MTP);
    }
}
