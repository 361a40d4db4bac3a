/*
 * Copies the order's fields into the map under the server's parameter names, and adds the
 * transaction type as pay_type.
 */
package app.helper;

import com.renvero.yapsdk.yap.model.TranOdr;

import java.util.Map;

import app.base.RequestClient;

/** The order's fields, as the payment server takes an order, into a request's values. */
public final class TranParamFiller {
    public static void fill(TranOdr odr, RequestClient client, String tranType, Map<String, String> map) {
        // Entries already in the map under these names are overwritten.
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
        // Without a request, the merchant group and pay code are left out. pay_code is added only
        // when the request has an extra, such as a TranOptionEvent's code.
        if (client != null) {
            map.put("p_mid_group", odr.getPMidGroup(client.getOption(), client.getExtra()));
            if (client.getExtra() != null) {
                map.put("pay_code", client.getExtra());
            }
        }
    }
}
