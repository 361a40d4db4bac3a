/*
 * Builds the order-placing request. create picks the test or live method from PaymentManager's
 * test mode, fills a sorted map with the order's values through TranParamFiller, and wraps the map
 * with the callback. responseType returns the class given to create, so the answer is parsed into
 * that OdrResponse subtype.
 */
package requests;

import android.content.Context;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.OdrResponse;

import java.lang.reflect.Type;
import java.util.TreeMap;

import app.base.RequestClient;
import app.helper.TranParamFiller;
import app.payment.PaymentManager;
import network.BaseRequest;
import network.RequestParams;
import network.ResponseCallback;

/** Places an order with the payment server for a plugin's transaction type; answered with the plugin's response type. */
public class OdrRequest<T extends OdrResponse> extends BaseRequest {
    /**
     * Kept so responseType can hand the concrete class to the parser.
     */
    private final Class<T> type;

    public OdrRequest(Context context, RequestParams<T> params, Class<T> type) {
        super(context, params, PATH_ODR);
        this.type = type;
    }

    public static <T extends OdrResponse> OdrRequest<T> create(Context context, TranOdr odr, RequestClient client, String tranType,
                                                               Class<T> type, ResponseCallback callback) {
        RequestParams<T> params = new RequestParams<>();
        params.method = PaymentManager.getInstance().isTestMode() ? METHOD_TEST : METHOD_LIVE;
        params.apiType = PATH_ODR;
        params.uid = odr.getUid();
        params.callback = callback;

        // A TreeMap keeps the keys in sorted order.
        TreeMap<String, String> map = new TreeMap<>();
        TranParamFiller.fill(odr, client, tranType, map);
        params.values = map;

        return new OdrRequest<>(context, params, type);
    }

    @Override
    public Type responseType() {
        return type;
    }
}
