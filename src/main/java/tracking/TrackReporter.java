/*
 * All three report methods go through report, which builds one flat key-value array for
 * Analytics.track. The array holds five fixed pairs, for merchant, merchant order id, order id,
 * pay type and merchant group, and then the caller's own pairs. A null order still reports, with
 * null merchant fields and a null user id.
 */
package tracking;

import android.content.Context;

import com.renvero.yapsdk.yap.model.TranOdr;

import java.util.Arrays;

import app.analytics.Analytics;

/**
 * What the web page reports as it goes, sent as the SDK's log reports: timed events (the time since the page was
 * asked for), events of its links, and its errors; each with the order and the order id, pay type and
 * merchant group its opener gave.
 */
public final class TrackReporter {
    public static void reportTimedEvent(Context context, String event, TranOdr odr, String url, long time,
                                        String orderId, String payType, String pMidGroup) {
        // The time goes out as a decimal string in the time pair.
        report(context, event, odr, orderId, payType, pMidGroup, "url", url, "time", String.valueOf(time));
    }

    public static void reportEvent(Context context, String event, TranOdr odr, String url,
                                   String orderId, String payType, String pMidGroup) {
        report(context, event, odr, orderId, payType, pMidGroup, "url", url);
    }

    public static void reportError(Context context, TranOdr odr, String code, String message,
                                   String orderId, String payType, String pMidGroup) {
        // Every error uses the same event name and carries its code and message as pairs.
        report(context, "web_error", odr, orderId, payType, pMidGroup, "code", code, "message", message);
    }

    private static void report(Context context, String event, TranOdr odr, String orderId, String payType, String pMidGroup,
                               String... keyValues) {
        // copyOf stretches the 10 fixed strings to the full length and leaves the tail null for
        // arraycopy to fill; a timed event adds url and time, for 14 strings.
        String[] values = Arrays.copyOf(new String[]{"mid", odr == null ? null : odr.getMid(), "m_order_id",
                odr == null ? null : odr.getmOdrId(), "order_id", orderId, "pay_type", payType, "p_mid_group", pMidGroup},
                10 + keyValues.length);
        System.arraycopy(keyValues, 0, values, 10, keyValues.length);
        // The user id comes from the order, not from orderId.
        Analytics.getInstance().track(context, event, odr == null ? null : odr.getUid(), values);
    }
}
