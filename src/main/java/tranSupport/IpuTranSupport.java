package tranSupport;

import app.plugin.PluginGroup;
import com.renvero.yapsdk.yap.model.TranOdr;

/** The IPU plugin: pays in a UPI app. */
public class IpuTranSupport extends PluginGroup {
    public IpuTranSupport() {
        super("ipu", TranOdr.TRAN_TYPE.IPU);
    }
}
