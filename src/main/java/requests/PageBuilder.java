/*
 * Builds the cashier-config request for an order. create picks the test or live method from the
 * caller's flag. It puts the order's merchant, user, merchant order id, amount, country and
 * channel into a sorted map and passes them, with the callback, to BaseRequest under PATH_CONFIG.
 */
package requests;

import android.app.Activity;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;

import java.util.TreeMap;

import network.BaseRequest;
import network.RequestParams;
import network.ResponseCallback;

/** Asks the payment server for the cashier config of an order's merchant. */
public class PageBuilder extends BaseRequest {

    public PageBuilder(Activity context, RequestParams<ConfigResponse> params, String uri) {
        super(context, params, uri);
    }

    public static PageBuilder create(Activity activity, TranOdr odr, boolean isOdrTest, ResponseCallback callback) {
        RequestParams<ConfigResponse> params = new RequestParams<>();
        params.method = isOdrTest ? METHOD_TEST : METHOD_LIVE;
        params.apiType = PATH_CONFIG;
        params.uid = odr.getUid();
        params.callback = callback;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("mid", odr.getMid());
        map.put("uid", odr.getUid());
        map.put("m_order_id", odr.getmOdrId());
        map.put("pay_amount", odr.getTranAmt());
        // Country and channel become empty strings when absent, so their keys are always sent; the
        // other values go in as they are, null included.
        map.put("country", odr.getCountry() == null ? "" : odr.getCountry());
        map.put("channel_id", odr.getChannelId() == null ? "" : odr.getChannelId());
        params.values = map;

        return new PageBuilder(activity, params, PATH_CONFIG);
    }
}
