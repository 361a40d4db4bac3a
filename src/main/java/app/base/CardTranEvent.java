/*
 * Carries the card's holder name, number, expiry year, expiry month and cvv as strings. Its option
 * is CARD, and once the order is placed the request goes to the transaction's onCardTran.
 */
package app.base;

import com.renvero.yapsdk.yap.model.TranOption;

/** Pays the order with a card: the card as the card screen took it. */
public class CardTranEvent extends RequestClient {
    public final String name;
    public final String number;
    public final String year;
    public final String month;
    public final String cvv;

    public CardTranEvent(String name, String number, String year, String month, String cvv) {
        this.name = name;
        this.number = number;
        this.year = year;
        this.month = month;
        this.cvv = cvv;
    }

    @Override
    public TranOption getOption() {
        return TranOption.CARD;
    }

    @Override
    protected void dispatch(BaseTranImpl tran) {
        tran.onCardTran(this);
    }
}
