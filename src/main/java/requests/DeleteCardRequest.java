/*
 * Builds the request that deletes one saved card, identified by phone number, card id and pay
 * type, with an optional mid. create chooses the test or live method from isOdrTest and stores the
 * sorted values together with the callback. parseResponse relies on the parsing in BaseRequest,
 * casts the result, and returns null on any exception.
 */
package requests;

import android.app.Activity;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.network.response.DeleteCardResponse;

import java.util.TreeMap;

import network.BaseRequest;
import network.RequestParams;
import network.ResponseCallback;

public class DeleteCardRequest extends BaseRequest {

    public DeleteCardRequest(Activity context, RequestParams<DeleteCardResponse> params, String uri) {
        super(context, params, uri);
    }

    public static DeleteCardRequest create(Activity activity,
                                           String phoneNo,
                                           String cardId,
                                           String payType,
                                           String mid,
                                           boolean isOdrTest,
                                           ResponseCallback callback) {
        RequestParams<DeleteCardResponse> params = new RequestParams<>();
        if (isOdrTest) {
            params.method = METHOD_TEST;
            params.apiType = PATH_DELETE_CARD;
        } else {
            params.method = METHOD_LIVE;
            params.apiType = PATH_DELETE_CARD;
        }
        params.callback = callback;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone_number", phoneNo);
        map.put("card_id", cardId);
        map.put("pay_type", payType);
        // mid is sent only when it is neither null nor empty.
        if(!TextUtils.isEmpty(mid)){
            map.put("mid", mid);
        }
        params.values = map;

        return new DeleteCardRequest(activity, params, PATH_DELETE_CARD);
    }

    @Override
    public Object parseResponse(String response) {
        DeleteCardResponse result = null;
        try {
            // If the parent returns some other type, the ClassCastException is caught below like
            // any other failure and becomes null.
            result = (DeleteCardResponse) super.parseResponse(response);
            // When apiType is 1, a parsed result is marked with status 1.
            if (apiType == 1 && null != result) {
                result.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
