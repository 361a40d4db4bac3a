/*
 * Uses the SimpleTran option with no extra, and goes to onTranState once the order is placed.
 */
package app.base;

import com.renvero.yapsdk.yap.model.TranOption;

/** Pays the order its default way at once. */
public class TranStateEvent extends RequestClient {
    @Override
    public TranOption getOption() {
        return TranOption.SimpleTran;
    }

    @Override
    protected void dispatch(BaseTranImpl tran) {
        tran.onTranState(this);
    }
}
