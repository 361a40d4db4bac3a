/*
 * Builds the request that submits transaction parameters for one order. The test or live mode
 * comes from the PaymentManager singleton, not from a caller argument. The values are mid, order
 * id, a timestamp in seconds, an optional uid and pay type, and the data map serialised to JSON
 * text. parseResponse casts the result of the BaseRequest parse and returns null on failure.
 */
package requests;

import android.content.Context;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.network.response.SendTranParamResponse;

import logging.Logger;

import java.util.Map;
import java.util.TreeMap;

import app.payment.PaymentManager;

import network.BaseRequest;
import network.RequestParams;
import network.ResponseCallback;

import org.json.JSONObject;

public class SendTranParamRequest extends BaseRequest {

    public static final Logger.LogTag logger = new Logger.LogTag("SendTranParamRequest");

    public SendTranParamRequest(Context context, RequestParams<SendTranParamResponse> params, String uri) {
        super(context, params, uri);
    }

    public static SendTranParamRequest create(Context context, String mid, String odrId, String odrKey, String payType, Map<String, String> data,
                                              String uid, ResponseCallback callback) {
        RequestParams<SendTranParamResponse> params = new RequestParams<>();
        // The test-mode flag is read once, when the request is created, so a later change does not
        // affect a request that already exists.
        if(PaymentManager.getInstance().isTestMode()){
            params.method = METHOD_TEST;
            params.apiType = PATH_SEND_TRAN_PARAM;
        }else{
            params.method = METHOD_LIVE;
            params.apiType = PATH_SEND_TRAN_PARAM;
        }
        params.uid = uid;
        params.callback = callback;

        TreeMap<String, String> map = new TreeMap<>();
        Logger.log(logger, "builderOdrParam mid = " + mid + "" + odrKey + "" + odrId +
                " uid = " + uid);
        map.put("mid", mid);
        // uid is always set on the params, but is sent as a form value only when it is non-empty.
        if(!TextUtils.isEmpty(uid)){
            map.put("uid", uid);
        }
        map.put("order_id", odrId);
        map.put("", odrKey);
        // The current time is in whole seconds. For example, 12345678 ms becomes "12345".
        map.put("s_time", String.valueOf(System.currentTimeMillis()/1000));

        // Only null omits pay_type, so an empty string is still sent.
        if (payType != null) {
            map.put("pay_type", payType);
        }

        String dataStr = "";
        // If building or serialising the JSON throws, the exception is swallowed and data is sent
        // as an empty string.
        try {
            JSONObject json = new JSONObject(data);
            dataStr = json.toString();
        } catch (Exception e) {
        }
        Logger.log(logger, "builderOdrParam data = " + dataStr);
        map.put("data", dataStr);
        params.values = map;

        return new SendTranParamRequest(context, params, PATH_SEND_TRAN_PARAM);
    }

    @Override
    public Object parseResponse(String response) {
        SendTranParamResponse result = null;
        try {
            // A result of some other type fails the cast and becomes null in the catch below.
            result = (SendTranParamResponse) super.parseResponse(response);
            // When apiType is 1, a parsed result is marked with status 1.
            if(apiType == 1 && null != result ){
                result.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

}
