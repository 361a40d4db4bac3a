/*
 * Each public method turns one step of a screen into a single Analytics event through the two
 * private track helpers. The first helper adds the order's mid and m_order_id ahead of the
 * caller's key-value pairs and passes the order's uid. The second sends an order id and one value.
 * Enum constants are reported by name(), for example ADD_CARD or NB. showErrorMessage also shows
 * its message in a ConfirmDialog.
 */
package helper;

import android.app.Activity;
import android.content.Context;

import com.renvero.yapsdk.yap.model.TranOdr;

import app.analytics.Analytics;
import app.base.RequestClient;
import ui.dialog.ConfirmDialog;

/** What the SDK's screens report of a payment as it goes (Analytics), and the error message they show. */
public final class ActivityHelper {
    public enum TranEvent { ADD_CARD, EDIT_CARD, IPU_CLIENT, CARD_OPTION }

    public enum Page { WALTS, NB }

    public static final class Event {
        public enum PayType { WALLET, NB }
    }

    /** How a UPI app is chosen for the order's link. */
    public interface Mode {
    }

    /**
     * ClientLaunch.Mode.PACKAGE and TranEventKeyProvider.DefaultMode.INSTANCE both implement Mode,
     * so either can be passed wherever a Mode is taken.
     */
    public static final class ClientLaunch {
        public enum Mode implements ActivityHelper.Mode { PACKAGE }
    }

    public static final class TranEventKeyProvider {
        public enum DefaultMode implements ActivityHelper.Mode { INSTANCE }

        /** The name a screen's request is reported under. */
        public static String getEventKey(RequestClient client) {
            // Lower-cases the name of the client's option, so an option named CARD gives
            // tran_card. A null client gives tran_unknown.
            return client == null ? "tran_unknown" : "tran_" + client.getOption().name().toLowerCase();
        }
    }

    private static void track(Context context, TranOdr odr, String event, String... keyValues) {
        // Reserves four slots ahead of the caller's pairs. With one pair ("pay_type", "upi"), the
        // array becomes mid, its value, m_order_id, its value, pay_type, upi.
        String[] values = new String[keyValues.length + 4];
        values[0] = "mid";
        // Without an order, both values and the uid are null, and the event is still sent.
        values[1] = odr == null ? null : odr.getMid();
        values[2] = "m_order_id";
        values[3] = odr == null ? null : odr.getmOdrId();
        System.arraycopy(keyValues, 0, values, 4, keyValues.length);
        Analytics.getInstance().track(context, event, odr == null ? null : odr.getUid(), values);
    }

    private static void track(Context context, String odrId, String event, String value) {
        // No uid here: the id goes under m_order_id and the single value under value.
        Analytics.getInstance().track(context, event, null, "m_order_id", odrId, "value", value);
    }

    public static void prepare(Activity activity, TranOdr odr) {
        track(activity, odr, "pay_prepare");
    }

    public static void applyTranType(Activity activity, TranOdr odr, String tranType) {
        track(activity, odr, "pay_tran_type", "pay_type", tranType);
    }

    public static void openSdkPage(Activity activity, String key, String userAgent) {
        // The user agent takes the uid's place, and the key is sent under mid.
        Analytics.getInstance().track(activity, "sdk_page_open", userAgent, "mid", key);
    }

    public static void openSdkPageWithArgs(Activity activity, String key, String userAgent, String args) {
        Analytics.getInstance().track(activity, "sdk_page_open", userAgent, "mid", key, "args", args);
    }

    public static void logTranResult(Activity activity, TranOdr odr, String result) {
        track(activity, odr, "pay_config_result", "result", result);
    }

    public static void reportKycLaunch(Context context, TranOdr odr, String tranType) {
        track(context, odr, "kyc_launch", "pay_type", tranType);
    }

    public static void reportKycSubmit(Context context, TranOdr odr, String name, String email, String tranType) {
        track(context, odr, "kyc_submit", "pay_type", tranType);
    }

    public static void cancelPayment(Context context, TranOdr odr, String tranType) {
        track(context, odr, "kyc_cancel", "pay_type", tranType);
    }

    public static void onCreated(Activity activity, TranOdr odr) {
        track(activity, odr, "cashier_open");
    }

    public static void onOrderClosed(Activity activity, TranOdr odr) {
        track(activity, odr, "cashier_close");
    }

    public static void trackClick(Activity activity, String tranCode, TranEvent event) {
        // tranCode goes under m_order_id, and the event's name, such as ADD_CARD, goes under
        // value.
        track(activity, tranCode, "click", event.name());
    }

    public static void trackEnter(Activity activity, String tranCode, TranEvent event) {
        track(activity, tranCode, "enter", event.name());
    }

    public static void trackExit(Activity activity, String tranCode, TranEvent event) {
        track(activity, tranCode, "exit", event.name());
    }

    public static void onPageEnter(Activity activity, String odrId, Page page) {
        track(activity, odrId, "page_enter", page.name());
    }

    public static void onPageBack(Activity activity, String odrId, Page page) {
        track(activity, odrId, "page_back", page.name());
    }

    /** Reports the error and shows it in a dialog the user confirms. */
    public static void showErrorMessage(Activity activity, TranOdr odr, String message) {
        // The error is reported before the screen check, so it is counted even when no dialog can
        // be shown.
        track(activity, odr, "pay_error", "message", message);
        // A missing or finishing screen gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.message = message;
        dialog.dialog.show();
    }
}
