/*
 * Sends one event as a log report to the payment server through a single shared instance. track
 * packs the event name and pairs of extra values into a JSON object, wraps it with a random id and
 * the time in seconds, and sends it with the user's id and the SDK's test mode.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.payment.PaymentManager;
import requests.LogReportRequest;

/** The SDK's events, sent to the payment server as log reports: a name, the user, and key/value pairs. */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void track(Context context, String event, String uid, String... keyValues) {
        if (context == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject().put("event", event);
            // Values pair up as key, value, key, value, and an odd last key is dropped: ("a", "1",
            // "b") sends only a=1.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                data.put(keyValues[i], keyValues[i + 1]);
            }
            Map<String, String> log = new HashMap<>();
            log.put("log_data", data.toString());
            log.put("log_id", UUID.randomUUID().toString());
            // Whole seconds, with milliseconds truncated: 5123 ms becomes "5".
            log.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
            LogReportRequest.create(context.getApplicationContext(), log::get, uid,
                    PaymentManager.getInstance().isTestMode(), null).send();
        } catch (Exception e) {
            // An exception while building or sending the report is only printed and is not passed
            // to the caller.
            e.printStackTrace();
        }
    }
}
