package requests;

import android.content.Context;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.OdrResponse;

import java.lang.reflect.Type;
import java.util.TreeMap;

import app.base.RequestClient;
import app.payment.PaymentManager;
import network.BaseRequest;
import network.RequestParams;
import network.ResponseCallback;

/** Places an order with the payment server for a plugin's transaction type; answered with the plugin's response type. */
public class OdrRequest<T extends OdrResponse> extends BaseRequest {
    private final Class<T> type;

    public OdrRequest(Context context, RequestParams<T> params, Class<T> type) {
        super(context, params, PATH_ODR);
        this.type = type;
    }

    public static <T extends OdrResponse> OdrRequest<T> create(Context context, TranOdr odr, RequestClient client, String tranType,
                                                               Class<T> type, ResponseCallback callback) {
        RequestParams<T> params = new RequestParams<>();
        params.method = PaymentManager.getInstance().isEnabled() ? METHOD_TEST : METHOD_LIVE;
        params.apiType = PATH_ODR;
        params.uid = odr.getUid();
        params.callback = callback;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("mid", odr.getMid());
        map.put("uid", odr.getUid());
        map.put("m_order_id", odr.getmOdrId());
        map.put("pay_amount", odr.getTranAmt());
        map.put("unit", odr.getUnit());
        map.put("phone_number", odr.getPhoneNumber());
        map.put("country", odr.getCountry());
        map.put("channel_id", odr.getChannelId());
        map.put("order_name", odr.getOdrName());
        map.put("callback_url", odr.getCallbackUrl());
        map.put("user_name", odr.getUserName());
        map.put("email", odr.getEmail());
        map.put("checksum", odr.getChecksum());
        map.put("pay_type", tranType);
        map.put("p_mid_group", odr.getPMidGroup(client.option(), client.code()));
        if (client.code() != null) {
            map.put("pay_code", client.code());
        }
        params.values = map;

        return new OdrRequest<>(context, params, type);
    }

    @Override
    public Type responseType() {
        return type;
    }
}
