/*
 * A request runs in three steps on TaskExecutor's executor. post sends the form and reads the
 * body, decodeResult passes the body on, and parseResponse turns it into the type that
 * responseType finds. answer then hands the result or the exception, with params.uid, to
 * params.callback on the main looper. apiType is fixed in the constructor from the method's
 * prefix.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

import app.util.TaskExecutor;
import net.HttpException;

/**
 * A request to the payment server: posts its values as a form to the setting {@code pay.server} (the server's
 * base URL) + the environment's path + the endpoint, off the UI thread, and answers its callback on the UI thread.
 */
public class BaseRequest {
    /**
     * These method constants are path prefixes. The sandbox ones start with "sandbox/", which sets
     * apiType to 1; a null method counts as live.
     */
    public static final String METHOD_LIVE = "api/";
    public static final String METHOD_TEST = "sandbox/api/";
    public static final String METHOD_LIVE_LOG = "log/";
    public static final String METHOD_TEST_LOG = "sandbox/log/";
    public static final String METHOD_LIVE_ALT = "cashier/";
    public static final String METHOD_TEST_ALT = "sandbox/cashier/";

    /**
     * Endpoints appended after the method: METHOD_LIVE + PATH_CONFIG gives api/config.
     */
    public static final String PATH_CONFIG = "config";
    public static final String PATH_CARD_LIST = "card/list";
    public static final String PATH_DELETE_CARD = "card/delete";
    public static final String PATH_LOG_REPORT = "report";
    public static final String PATH_ODR_LIST = "order/list";
    public static final String PATH_SEND_TRAN_PARAM = "order/query";
    public static final String PATH_ODR = "order";

    protected final Gson gson = new Gson();
    /** 1 where the request goes to the test environment, whose answers count as successful. */
    protected final int apiType;
    protected final Context context;
    protected final RequestParams<?> params;
    protected final String uri;

    public BaseRequest(Context context, RequestParams<?> params, String uri) {
        this.context = context;
        this.params = params;
        this.uri = uri;
        this.apiType = params.method != null && params.method.startsWith("sandbox/") ? 1 : 0;
    }

    public void send() {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    // Any exception from sending or decoding lands in error. parseResponse catches
                    // its own failures and returns null, so a body it cannot read reaches
                    // onResponse with a null result, not onError.
                    result = parseResponse(decodeResult(post()));
                } catch (Exception e) {
                    error = e;
                }
                answer(result, error);
            }
        });
    }

    private void answer(final Object result, final Exception error) {
        final ResponseCallback callback = params.callback;
        // With no callback, the request is still sent but its outcome is dropped.
        if (callback == null) {
            return;
        }
        // A new Handler on the main looper runs the callback on the UI thread, whichever thread
        // finished the work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error, params.uid);
                } else {
                    callback.onResponse(result, params.uid, apiType == 1);
                }
            }
        });
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        if (params.values != null) {
            // Pairs follow the map's iteration order, and both sides are URL-encoded. A null value
            // becomes empty, so {a=1, b=null} gives a=1&b=.
            for (Map.Entry<String, String> value : params.values.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(value.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value.getValue() == null ? "" : value.getValue(), "UTF-8"));
            }
        }
        // The base comes from the pay.server system property, and method and uri are appended
        // exactly as they are, so the base must end with a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("pay.server", "http://localhost:8080/") + params.method + uri).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each give up after 15 seconds with an exception, which
            // reaches onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 passes. Any other code, 204 included, throws HttpException with the status
            // text and code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(connection.getResponseMessage(), code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The answer's text as the server sent it. */
    public String decodeResult(String result) {
        return result;
    }

    /**
     * The answer {"status", "msg", "data"} as the response type: where status is 1 the fields come from the
     * encrypted data; null where it does not parse.
     */
    public Object parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when status is missing or not a number, and parseResponse then returns
            // null.
            int status = json.getInt("status");
            // Only a successful answer that carries data is decrypted. status is put back into the
            // decrypted object so the response still reads 1. Otherwise the outer object, such as
            // {"status":0,"msg":"x"}, is read as it is.
            if (status == 1 && json.has("data")) {
                json = new JSONObject(DataUtils.decryptText(json.getString("data"))).put("status", status);
            }
            return gson.fromJson(json.toString(), responseType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The response type the request's constructor names in its RequestParams. */
    public Type responseType() {
        // Only public constructors are searched, and the first RequestParams parameter found wins:
        // a constructor taking RequestParams<ConfigResponse> gives ConfigResponse. With no such
        // constructor, Object.class is used.
        for (Constructor<?> constructor : getClass().getConstructors()) {
            for (Type type : constructor.getGenericParameterTypes()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == RequestParams.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
