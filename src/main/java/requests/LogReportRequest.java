/*
 * Sends a log report built from three values held in a ParamSource. create picks the log-specific
 * test or live method, sets the uid and callback, and copies log_data, log_id and request_time
 * under the same names they are looked up by. decodeResult decrypts the raw reply text before
 * parseResponse maps it through BaseRequest and casts it. A failure at either step yields null.
 */
package requests;

import android.content.Context;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.network.response.LogReportResponse;

import java.util.TreeMap;

import network.BaseRequest;
import network.DataUtils;
import network.RequestParams;
import network.ResponseCallback;

import params.ParamSource;

public class LogReportRequest extends BaseRequest {

    public LogReportRequest(Context context, RequestParams<LogReportResponse> params, String uri) {
        super(context, params, uri);
    }

    public static LogReportRequest create(Context context, ParamSource localCommon, String uid, boolean isOdrTest, ResponseCallback callback) {
        RequestParams<LogReportResponse> params = new RequestParams<>();
        if (isOdrTest) {
            params.method = METHOD_TEST_LOG;
            params.apiType = PATH_LOG_REPORT;
        } else {
            params.method = METHOD_LIVE_LOG;
            params.apiType = PATH_LOG_REPORT;
        }
        params.uid = uid;
        params.callback = callback;

        TreeMap<String, String> map = new TreeMap<>();
        // Reusing key for both the lookup and the put keeps each form field name identical to its
        // ParamSource key. Whatever get returns, including null, is stored as it is.
        String key = "log_data";
        map.put(key, localCommon.get(key));
        key = "log_id";
        map.put(key, localCommon.get(key));
        key = "request_time";
        map.put(key, localCommon.get(key));

        params.values = map;

        return new LogReportRequest(context, params, PATH_LOG_REPORT);
    }

    @Override
    public String decodeResult(String result) {
        String decoded = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                decoded = DataUtils.decryptText(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    @Override
    public Object parseResponse(String response) {
        LogReportResponse result = null;
        try {
                // A result of some other type fails the cast, and the catch below turns that into
                // null.
                result = (LogReportResponse) super.parseResponse(response);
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
