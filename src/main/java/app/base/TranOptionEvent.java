/*
 * Carries the chosen channel's name, code, option, pay type and icon. The option and code choose
 * the transaction type, and once the order is placed the request goes to onTranOption.
 */
package app.base;

import com.renvero.yapsdk.yap.model.TranOption;

import helper.ActivityHelper;

/** Pays the order with one choice of a list: a wallet or a bank, by its code. */
public class TranOptionEvent extends RequestClient {
    public final String channel;
    public final String code;
    public final TranOption tranOption;
    public final ActivityHelper.Event.PayType payType;
    public final String icon;

    public TranOptionEvent(String channel, String code, TranOption tranOption, ActivityHelper.Event.PayType payType, String icon) {
        this.channel = channel;
        this.code = code;
        this.tranOption = tranOption;
        this.payType = payType;
        this.icon = icon;
    }

    @Override
    public TranOption getOption() {
        return tranOption;
    }

    @Override
    public String getExtra() {
        // The code is the extra, so TranParamFiller also sends it as pay_code and uses it to pick
        // the merchant group.
        return code;
    }

    @Override
    protected void dispatch(BaseTranImpl tran) {
        tran.onTranOption(this);
    }
}
