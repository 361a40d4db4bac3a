/*
 * Builds the order-list request for the fixed wallets_v2 group and extracts that group's list from
 * the reply. create copies the order fields from TranOdr into a sorted value map. It adds optional
 * fields only when they are non-empty, splits a semicolon-separated channel id into user and app
 * parts, and includes the advertising id when one exists. parseResponse decrypts the data field,
 * takes lazy_load.wallets_v2 and maps it with gson, so the group name sent and the key read must
 * stay the same. Any failure returns null.
 */
package requests;

import android.content.Context;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.WaltsListResponse;

import app.util.AdvertisingId;
import logging.Logger;

import events.EventKeys;

import java.util.TreeMap;

import network.BaseRequest;
import network.DataUtils;
import network.RequestParams;
import network.ResponseCallback;

import org.json.JSONObject;

public class WaltsListRequest extends BaseRequest {

    public static final Logger.LogTag logger = new Logger.LogTag("WaltsListRequest");

    public WaltsListRequest(Context context, RequestParams<WaltsListResponse> params, String uri) {
        super(context, params, uri);
    }

    public static WaltsListRequest create(Context activity, TranOdr tranOdr, boolean isOdrTest,
                                          ResponseCallback responseCallback) {
        RequestParams<WaltsListResponse> params = new RequestParams<>();
        if (isOdrTest) {
            params.method = METHOD_TEST_ALT;
            params.apiType = PATH_ODR_LIST;
        } else {
            params.method = METHOD_LIVE_ALT;
            params.apiType = PATH_ODR_LIST;
        }
        params.uid = tranOdr.getUid();
        params.callback = responseCallback;

        TreeMap<String, String> map = new TreeMap<>();
        // parseResponse reads this same key from lazy_load, so changing one means changing the
        // other.
        map.put("group", "wallets_v2");
        map.put(EventKeys.ORDER_ID, tranOdr.getmOdrId());
        map.put("uid", tranOdr.getUid());
        map.put("pay_amount", String.valueOf(tranOdr.getTranAmt()));
        map.put("callback_url", tranOdr.getCallbackUrl());
        map.put("mid", tranOdr.getMid());
        map.put("checksum", tranOdr.getChecksum());
        // For each optional field, null and empty are both treated as absent, and either one
        // leaves the key out.
        if (!TextUtils.isEmpty(tranOdr.getReturnUrl())) {
            map.put("return_url", tranOdr.getReturnUrl());
        }
        if (!TextUtils.isEmpty(tranOdr.getUnit())) {
            map.put("unit", tranOdr.getUnit());
        }
        if (!TextUtils.isEmpty(tranOdr.getPhoneNumber())) {
            map.put("phone_number", tranOdr.getPhoneNumber());
        }
        if (!TextUtils.isEmpty(tranOdr.getChannelId())) {
            // The full channel id is always sent. The split below adds parts only when the id
            // contains a semicolon.
            map.put("channel_id", tranOdr.getChannelId());
            if (tranOdr.getChannelId().contains(";")) {
                // split drops trailing empty strings. So "u9;a9" gives user u9 and app a9, while
                // "only;" and "x;y;z" give just app only or app x.
                String[] ids = tranOdr.getChannelId().split(";");
                try {
                    if (ids.length == 2) {
                        map.put("user_channel_id", ids[0]);
                        map.put("app_channel_id", ids[1]);
                    } else {
                        map.put("app_channel_id", ids[0]);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Logger.log(logger, "channel split IndexOutOfBounds");
                }
            }
        }
        if (!TextUtils.isEmpty(tranOdr.getOdrName())) {
            map.put(EventKeys.ORDER_NAME, tranOdr.getOdrName());
        }
        if (!TextUtils.isEmpty(tranOdr.getCountry())) {
            map.put("location", tranOdr.getCountry());
        }
        if (!TextUtils.isEmpty(tranOdr.getUserName())) {
            map.put("user_name", tranOdr.getUserName());
        }
        if (!TextUtils.isEmpty(tranOdr.getEmail())) {
            map.put("email", tranOdr.getEmail());
        }

        // The advertising id is added only when it is non-empty.
        String gaid = AdvertisingId.getAdvertisingId();
        if (!TextUtils.isEmpty(gaid)) {
            map.put("gaid", gaid);
        }

        params.values = map;

        return new WaltsListRequest(activity, params, PATH_ODR_LIST);
    }

    @Override
    public Object parseResponse(String response) {
        WaltsListResponse result = null;
        try {
            JSONObject j = new JSONObject(response);
            // Both data and status must be present, or getString and getInt throw and the result
            // is null.
            String encData = j.getString("data");
            int status = j.getInt("status");
            // If decryption returns null, j stays as the outer body, and lazy_load is then looked
            // up there.
            String json = DataUtils.decryptData(encData);
            if (null != json) {
                j = new JSONObject(json);
            }

            //解析lazy_load
            JSONObject lazyLoad = j.getJSONObject("lazy_load");
            String walletList = lazyLoad.getString("wallets_v2");
            // A null result from gson makes the next call throw, and the catch returns null.
            result = gson.fromJson(walletList, responseType());
            result.setStatus(status);
            if (status == 1) {
                result.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
