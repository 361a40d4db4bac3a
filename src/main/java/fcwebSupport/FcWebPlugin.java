package fcwebSupport;

import app.plugin.PluginGroup;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The FC web plugin: pays on the FC web page. */
public class FcWebPlugin extends PluginGroup {
    public FcWebPlugin() {
        super("fcweb", TranOdr.TRAN_TYPE.FC_WEB);
    }
}
