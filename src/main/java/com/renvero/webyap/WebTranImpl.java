/*
 * Runs an order that is paid on a web page. Whatever the cashier sends (a state change, a request,
 * a chosen option or a card payment) goes to open, which starts WebActivity on the order's jump
 * URL. The page's outcome comes back as an activity result under REQUEST_CODE, and Callback hands
 * that result to the transaction.
 */
package com.renvero.webyap;

import android.app.Activity;
import android.text.TextUtils;

import com.renvero.webyap.yap.network.WebOdrResponse;
import com.renvero.yapsdk.yap.mvp.web.WebActivity;

import app.base.CardTranEvent;
import app.base.OdrTranImpl;
import app.base.RequestClient;
import app.base.TranOptionEvent;
import app.base.TranStateEvent;
import app.tran.TranListener;

/** The web transaction (web and FC web): every way to pay goes on in the page of the order's jump URL. */
public class WebTranImpl extends OdrTranImpl<WebOdrResponse> {
    public WebTranImpl(Activity activity, TranListener listener) {
        super(activity, listener, WebOdrResponse.class);
    }

    /**
     * Gives OdrTranImpl the order id and message of the parsed WebOdrResponse.
     */
    @Override
    protected String odrId(WebOdrResponse response) {
        return response.getOdrId();
    }

    @Override
    protected String msg(WebOdrResponse response) {
        return response.getMsg();
    }

    @Override
    public void onTranState(TranStateEvent event) {
        open(event);
    }

    @Override
    public void onRequestBuilder(RequestClient.RequestBuilder builder) {
        open(builder);
    }

    @Override
    public void onTranOption(TranOptionEvent event) {
        open(event);
    }

    @Override
    public void onCardTran(CardTranEvent event) {
        open(event);
    }

    /**
     * With no screen or an empty jump URL, the client is refused and nothing opens. Otherwise the
     * client hears onStarted only after the page has been started.
     */
    private void open(RequestClient client) {
        if (activity == null || TextUtils.isEmpty(response.getJumpUrl())) {
            refuse(client, "web: no page to open");
            return;
        }
        WebActivity.start(activity, odr, response.getJumpUrl(), REQUEST_CODE, odrId, tranType,
                odr.getPMidGroup(client.getOption(), client.getExtra()));
        client.onStarted();
    }
}
