/*
 * Registers the IPU plugin group under the name ipu and the IPU transaction type. It limits the
 * group to the IPU and SimpleTran options and makes an IpuTranImpl with the given activity and
 * listener for each transaction.
 */
package tranSupport;

import android.app.Activity;

import app.base.BaseTranImpl;
import app.plugin.PluginGroup;
import app.tran.TranListener;
import com.renvero.ipu.IpuTranImpl;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;

/** The IPU plugin: pays in a UPI app. */
public class IpuTranSupport extends PluginGroup {
    public IpuTranSupport() {
        super("ipu", TranOdr.TRAN_TYPE.IPU);
    }

    /** A UPI app pays the order at once or as the UPI option; cards, wallets and banks are not its to pay. */
    @Override
    public boolean supportsOption(TranOption option) {
        // Every other option, null included, gives false.
        return option == TranOption.IPU || option == TranOption.SimpleTran;
    }

    @Override
    public BaseTranImpl createTran(Activity activity, TranListener listener) {
        // Each call makes a new transaction object.
        return new IpuTranImpl(activity, listener);
    }
}
