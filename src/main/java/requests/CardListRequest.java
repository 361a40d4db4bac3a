/*
 * Builds and parses the card-list request for a phone number and a pay type. create picks the test
 * or live method from isOdrTest, fills a sorted map of form values and attaches the callback.
 * parseResponse delegates to parseCardList, which reads the status from the raw JSON and then
 * either maps the whole body or decrypts the data field and wraps it. A parse or decryption
 * failure gives null instead of an exception.
 */
package requests;

import android.app.Activity;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.network.response.CardListResponse;

import java.util.TreeMap;

import org.json.JSONObject;

import network.BaseRequest;
import network.DataUtils;
import network.RequestParams;
import network.ResponseCallback;

public class CardListRequest extends BaseRequest {

    public CardListRequest(Activity context, RequestParams<CardListResponse> params, String uri) {
        super(context, params, uri);
    }

    public static CardListRequest create(Activity activity,
                                         String phoneNo,
                                         String payType,
                                         String mid,
                                         boolean isOdrTest,
                                         ResponseCallback callback) {
        RequestParams<CardListResponse> params = new RequestParams<>();
        if (isOdrTest) {
            params.method = METHOD_TEST;
            params.apiType = PATH_CARD_LIST;
        } else {
            params.method = METHOD_LIVE;
            params.apiType = PATH_CARD_LIST;
        }
        params.callback = callback;

        // TreeMap keeps its keys in sorted order, so the values are iterated alphabetically by
        // key, whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone_number", phoneNo);
        map.put("pay_type", payType);
        // A null or empty mid leaves the key out entirely.
        if(!TextUtils.isEmpty(mid)){
            map.put("mid", mid);
        }

        params.values = map;

        return new CardListRequest(activity, params, PATH_CARD_LIST);
    }

    @Override
    public Object parseResponse(String response) {
        CardListResponse result =null;
        try {
            result = parseCardList(response);
            // apiType comes from BaseRequest. When it equals 1 and parsing gave a result, the
            // status is forced to 1 whatever the server sent.
            if (apiType == 1 && null != result) {
                result.setStatus(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public final CardListResponse parseCardList(String response){
        try {
            JSONObject j = new JSONObject(response);
            int status = j.getInt("status");
            CardListResponse result;
            if (status != 1) {
                // For any status other than 1, the whole body is mapped by gson without
                // decryption.
                result = gson.fromJson(response, responseType());
            } else {
                String data = DataUtils.decryptData(j.getString("data"));
                if(!TextUtils.isEmpty(data)){
                    // The decrypted text is nested under a data key before mapping. For example, a
                    // decrypted [x] becomes {"data":[x]}.
                    data = "{\"data\":" + data + "}";
                    result = gson.fromJson(data, responseType());
                }else{
                    result = null;
                }
            }

            if (null != result) {
                // The status is taken from the outer body because the wrapped decrypted text
                // carries none.
                result.setStatus(status);
            }
            return result;
        } catch (Exception e) {
            // Malformed JSON, a missing status or data field, or a failed decryption all end here,
            // and the method returns null.
            e.printStackTrace();
        }

        return null;
    }
}
