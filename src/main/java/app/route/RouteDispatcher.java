/*
 * Sends one "pay_route" analytics event for a placed order. The event carries the order's uid, its
 * merchant order id, the server's order id from the response, the route key and the pay type.
 */
package app.route;

import android.app.Activity;

import com.renvero.valnovo.network.ValnoVoOdrResponse;
import com.renvero.yapsdk.yap.model.TranOdr;

import app.analytics.Analytics;
import app.base.RequestClient;

/** Reports the route a placed order takes after a screen's request: the request's key and how it pays. */
public final class RouteDispatcher {
    public static void show(Activity activity, TranOdr odr, ValnoVoOdrResponse response, String eventKey, RequestClient client) {
        // With no client, getTranType gets null for both the option and the extra instead of this
        // line failing.
        Analytics.getInstance().track(activity, "pay_route", odr.getUid(), "m_order_id", odr.getmOdrId(),
                "order_id", response.odrId, "route", eventKey,
                "pay_type", odr.getTranType(client == null ? null : client.getOption(), client == null ? null : client.getExtra()));
    }
}
