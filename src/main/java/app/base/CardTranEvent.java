package app.base;

import com.renvero.yapsdk.yap.model.TranOption;

/** Pays the order with a card. */
public class CardTranEvent extends RequestClient {
    @Override
    public TranOption getOption() {
        return TranOption.CARD;
    }

    @Override
    protected void dispatch(BaseTranImpl tran) {
        tran.onCardTran(this);
    }
}
