package m;

import app.plugin.PluginGroup;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The web plugin: pays on the payment server's web page. */
public class SdkInitializer extends PluginGroup {
    public SdkInitializer() {
        super("web", TranOdr.TRAN_TYPE.WEBTRAN);
    }
}
