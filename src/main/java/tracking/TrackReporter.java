package tracking;

import android.content.Context;

import com.renvero.yapsdk.yap.model.TranOdr;

import java.util.Arrays;

import app.analytics.Analytics;

/**
 * What the web page reports as it goes, sent as the SDK's log reports: timed events (the time since the page was
 * asked for), events of its links, and its errors; each with the order and the three values its opener gave.
 */
public final class TrackReporter {
    public static void reportTimedEvent(Context context, String event, TranOdr odr, String url, long time,
                                        String param1, String param2, String param3) {
        report(context, event, odr, param1, param2, param3, "url", url, "time", String.valueOf(time));
    }

    public static void reportEvent(Context context, String event, TranOdr odr, String url,
                                   String param1, String param2, String param3) {
        report(context, event, odr, param1, param2, param3, "url", url);
    }

    public static void reportError(Context context, TranOdr odr, String code, String message,
                                   String param1, String param2, String param3) {
        report(context, "web_error", odr, param1, param2, param3, "code", code, "message", message);
    }

    private static void report(Context context, String event, TranOdr odr, String param1, String param2, String param3,
                               String... keyValues) {
        String[] values = Arrays.copyOf(new String[]{"mid", odr == null ? null : odr.getMid(), "m_order_id",
                odr == null ? null : odr.getmOdrId(), "order_id", param1, "pay_type", param2, "p_mid_group", param3},
                10 + keyValues.length);
        System.arraycopy(keyValues, 0, values, 10, keyValues.length);
        Analytics.getInstance().track(context, event, odr == null ? null : odr.getUid(), values);
    }
}
