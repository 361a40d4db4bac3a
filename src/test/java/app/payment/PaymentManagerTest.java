/*
 * Exercises the payment manager and the config callback through the PaymentHost base class. That
 * class supplies the game activity, a screen, the server with its recorded reports and orders, the
 * order and file helpers, the got list of outcomes, and settle. An order is checked for its
 * required fields and for loaded plugins before anything is shown. A complete order shows a
 * loading dialog and requests a config, and the response chooses between the KYC screen and the
 * cashier defaults while recording each option's transaction type and group on the order. Result
 * codes from finished screens reach only the listener filed for the matching order id and request
 * code. The game's own pay call, and the results it gets back, pass through the JavaScript bridge.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.model.TranOptionInfo;
import com.renvero.yapsdk.yap.mvp.kyc.KYCActivity;
import com.renvero.yapsdk.yap.mvp.simple.SimpleActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import analytics.AppsFlyerTracker;
import app.callback.PayCallback;
import app.config.ConfigApi;
import app.config.ConfigCallback;
import app.plugin.PluginGroup;
import app.storage.Session;
import bridge.ActionRegistry;
import host.PaymentHost;
import pay.bridge.PayManager;
import ui.dialog.LoadingDialog;

/** The payment core from the SDK's and the game's own calls, against the payment server stand-in. */
public class PaymentManagerTest extends PaymentHost {

    /**
     * Builds the callback chain by hand: a PayCallback holding the manager, a weak reference to
     * the game, the order and request code 996, wrapped in a ConfigApi and a loading dialog. Tests
     * can then feed responses straight to onResponse and onError without a network request.
     */
    private ConfigCallback configCallback(TranOdr odr) {
        PayCallback callback = new PayCallback(PaymentManager.INSTANCE, new WeakReference<>(game), game, odr, 996);
        return new ConfigCallback(new ConfigApi(odr, callback), new LoadingDialog(game), game);
    }

    @Test
    public void appStartLoadsThePluginsAndRegistersTheHandlers() {
        // After app start the plugins must be listed in exactly this order, and each must already
        // report itself ready.
        List<String> names = new ArrayList<>();
        for (PluginGroup group : SdkCore.copyPlugins()) {
            names.add(group.name);
            assertTrue(group.isReady());
        }
        assertEquals(List.of("fcweb", "ipu", "web", "mtp"), names);
        // MTP counts as available only because its plugin was registered at start.
        assertTrue(ConfigApi.isAvailable(TranOdr.TRAN_TYPE.MTP));
        assertEquals(RuntimeEnvironment.getApplication(), AppsFlyerTracker.getContext());
        // the pay handler, filed last under its hidden name, refuses the hidden action
        assertEquals("{\"code\":1,\"message\":\"errors.ActionException\"}", ActionRegistry.call("{\"handler\":\"\",\"action\":\"\"}"));
    }

    @Test
    public void anOrderMissingAFieldOrPluginsIsRefusedWithAMessage() throws Exception {
        // Each pass nulls one required public field through reflection on a fresh order, so each
        // field on its own must produce exactly one toast.
        String[] fields = {"mid", "mOdrId", "uid", "tranAmt", "country", "phoneNumber", "unit"};
        for (String field : fields) {
            TranOdr odr = order("M100");
            TranOdr.class.getField(field).set(odr, null);
            int toasts = ShadowToast.shownToastCount();
            PaymentManager.INSTANCE.startTransaction(game, odr, 996);
            // The field name is the assertion message, so a failure names the field that slipped
            // through.
            assertEquals(field, toasts + 1, ShadowToast.shownToastCount());
        }
        // A null order is also passed; the checks below need it to show no dialog and send no
        // report.
        PaymentManager.INSTANCE.startTransaction(game, null, 996);
        // The plugin list is emptied for a single call and restored at once, so an empty list must
        // also stop the order, and later tests still see every plugin.
        List<PluginGroup> plugins = new ArrayList<>(SdkCore.plugins);
        SdkCore.plugins.clear();
        PaymentManager.INSTANCE.startTransaction(game, order("M100"), 996);
        SdkCore.plugins.addAll(plugins);
        // Once pending work has run, there is no report and no dialog, so every refusal above
        // happens before any request.
        settle();
        assertTrue(server.reports.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCompleteOrderLoadsTheCashierConfigAndOpensKycWhereItIsOn() throws Exception {
        TranOdr odr = order("M200");
        // The loading dialog shows at once, while the config is still being fetched.
        PaymentManager.INSTANCE.startTransaction(game, odr, 996);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // M200's config turns KYC on, so the test waits for the first started screen and expects
        // KYCActivity.
        settle(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(KYCActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // At least two reports must reach the server; the exact number is not fixed.
        settle(() -> server.reports.size() >= 2);
        assertTrue(server.reports.size() >= 2);
    }

    @Test
    public void aDirectPluginGoesStraightToItsPage() {
        // A plugin that declares itself direct. It is loaded and attached by hand because app
        // start does not know it, and it is removed right after the call so that other tests never
        // see it.
        PluginGroup direct = new PluginGroup("direct", "direct_pay") {
            @Override
            public boolean isDirect() {
                return true;
            }
        };
        direct.load();
        direct.attach(RuntimeEnvironment.getApplication());
        SdkCore.registerPlugin(direct);
        TranOdr odr = order("M100");
        odr.setTranType("direct_pay");
        PaymentManager.INSTANCE.startTransaction(game, odr, 996);
        SdkCore.plugins.remove(direct);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(SimpleActivity.class.getName(), page.getComponent().getClassName());
        // The started page is SimpleActivity, and the order keeps the direct type it was given.
        assertEquals("direct_pay", odr.getTranType(TranOption.NULL, null));
    }

    @Test
    public void aValidConfigRecordsEachOptionsTransactionTypeAndGroup() throws Exception {
        TranOdr odr = order("M100");
        // This plugin supports no code, so any option mapped to it must be dropped from the order.
        PluginGroup noWallets = new PluginGroup("no wallets", "nowallet") {
            @Override
            public boolean supportsCode(TranOption option, String code) {
                return false;
            }
        };
        noWallets.load();
        SdkCore.registerPlugin(noWallets);
        // Four options, traced below. The IPU option maps to ipu. The mobikwik wallet maps to
        // webtran. The freecharge wallet maps to nowallet, which refuses every code. SBIN net
        // banking maps to a type that no plugin has. kyc 0 keeps the KYC screen closed.
        String config = "{\"status\":1,\"ui_type\":\"native\",\"default_sdk_pay_type\":\"ipu\",\"default_p_mid_group\":\"main\","
                + "\"ext_obj\":{\"kyc\":0},\"config_list\":["
                + "{\"type\":4,\"code\":\"\",\"sdk_pay_type\":\"ipu\",\"p_mid_group\":\"g1\"},"
                + "{\"type\":6,\"code\":\"mobikwik\",\"sdk_pay_type\":\"webtran\",\"p_mid_group\":\"g2\"},"
                + "{\"type\":6,\"code\":\"freecharge\",\"sdk_pay_type\":\"nowallet\",\"p_mid_group\":\"g3\"},"
                + "{\"type\":8,\"code\":\"SBIN\",\"sdk_pay_type\":\"unknown\",\"p_mid_group\":\"g4\"}]}";
        configCallback(odr).onResponse(new com.google.gson.Gson().fromJson(config,
                com.renvero.yapsdk.yap.network.response.ConfigResponse.class), null, false);
        SdkCore.plugins.remove(noWallets);
        // ipu and webtran are kept, because their plugins exist and accept the code.
        assertEquals("ipu", odr.getExtTranType(new TranOptionInfo(TranOption.IPU, "")));
        assertEquals("webtran", odr.getExtTranType(new TranOptionInfo(TranOption.WALTS, "mobikwik")));
        // freecharge is dropped because supportsCode is false, and SBIN is dropped because no
        // plugin is named unknown.
        assertNull(odr.getExtTranType(new TranOptionInfo(TranOption.WALTS, "freecharge")));
        assertNull(odr.getExtTranType(new TranOptionInfo(TranOption.NB, "SBIN")));
        // Groups are kept even where the type was dropped, as g4 for SBIN shows. An IPU lookup
        // with the code "all" still finds g1, which was filed under a different code.
        assertEquals("g1", odr.getExtPMidGroup(new TranOptionInfo(TranOption.IPU, "all")));
        assertEquals("g4", odr.getExtPMidGroup(new TranOptionInfo(TranOption.NB, "SBIN")));
        // the order as a screen gets it: parcelled with its intent and read back
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and recreating it sends the order through its Parcelable
        // form, so the per-option maps must be written and read back as well.
        new Intent().putExtra("odr", odr).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TranOdr handed = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("odr");
        assertEquals("webtran", handed.getExtTranType(new TranOptionInfo(TranOption.WALTS, "mobikwik")));
        assertEquals("g4", handed.getExtPMidGroup(new TranOptionInfo(TranOption.NB, "SBIN")));
        // KYC is off: the cashier starts with the config's defaults (its ui type's hidden name matches none)
        assertEquals("ipu", odr.getSelectTranType());
        assertEquals("main", odr.getSelectPMidGroup());
    }

    @Test
    public void anInvalidConfigOrAFailedRequestShowsTheErrorAndReportsIt() throws Exception {
        // Three invalid configs: status 0, a missing ui type, and a default type that no plugin
        // has.
        String[] invalid = {"{\"status\":0}", "{\"status\":1,\"default_sdk_pay_type\":\"ipu\",\"default_p_mid_group\":\"m\"}",
                "{\"status\":1,\"ui_type\":\"native\",\"default_sdk_pay_type\":\"nobody\",\"default_p_mid_group\":\"m\"}"};
        for (String config : invalid) {
            TranOdr odr = order("M100");
            int toasts = ShadowToast.shownToastCount();
            configCallback(odr).onResponse(new com.google.gson.Gson().fromJson(config,
                    com.renvero.yapsdk.yap.network.response.ConfigResponse.class), null, false);
            assertTrue(config, ShadowDialog.getLatestDialog().isShowing());
            assertEquals(config, toasts + 1, ShadowToast.shownToastCount());
            // Each invalid config shows the error dialog, toasts once and leaves the order without
            // a selected type.
            assertNull(config, odr.getSelectTranType());
        }
        int toasts = ShadowToast.shownToastCount();
        // A failed request also toasts once. After settling, the error dialog shows the
        // exception's message after a fixed prefix.
        configCallback(order("M100")).onError(new java.io.IOException("down"), null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        settle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.messageText);
        assertEquals("get config from server fail. down", message.getText().toString());
    }

    @Test
    public void kycFallsBackToTheNameAndEmailSavedEarlier() throws Exception {
        // KYC is on here, and webtran is the config's default type.
        String config = "{\"status\":1,\"ui_type\":\"native\",\"default_sdk_pay_type\":\"webtran\",\"default_p_mid_group\":\"main\",\"ext_obj\":{\"kyc\":1}}";
        TranOdr odr = order("M200");
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        // The name and email are saved under keys built from the order by the manager's own
        // buildKey. With an invalid email the saved data is not enough, so the KYC screen still
        // opens.
        session.save(PaymentManager.INSTANCE.buildKey(odr, "kyc_name_key"), "Asha");
        session.save(PaymentManager.INSTANCE.buildKey(odr, "kyc_email_key"), "not-an-email");
        configCallback(odr).onResponse(new com.google.gson.Gson().fromJson(config,
                com.renvero.yapsdk.yap.network.response.ConfigResponse.class), null, false);
        assertEquals(KYCActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // With a valid email both saved values are used: no screen starts, the order takes the
        // name and email, and the default type is selected.
        session.save(PaymentManager.INSTANCE.buildKey(odr, "kyc_email_key"), "asha@example.com");
        configCallback(odr).onResponse(new com.google.gson.Gson().fromJson(config,
                com.renvero.yapsdk.yap.network.response.ConfigResponse.class), null, false);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("Asha", odr.getUserName());
        assertEquals("asha@example.com", odr.getEmail());
        assertEquals("webtran", odr.getSelectTranType());
    }

    @Test
    public void resultCodesReachTheListenerOfTheirOrderOnly() {
        // Traced against the expected list: 10004 gives failure, 10002 pending, 10005 success,
        // 10001 error, and the unknown code 99 pending. Each code first gets a freshly filed
        // entry.
        int[] codes = {10004, 10002, 10005, 10001, 99};
        for (int code : codes) {
            PaymentManager.INSTANCE.putEntry("G-1", null, order("M100"), 996);
            Intent data = new Intent().putExtra("", "G-1");
            PaymentManager.handleResult("G-1", 996, code, data, screen);
        }
        // A cancel with no data gives the message outcome.
        PaymentManager.handleResult("G-1", 996, Activity.RESULT_CANCELED, null, screen);
        PaymentManager.INSTANCE.putEntry("G-1", null, order("M100"), 996);
        // The data names another order id, so nothing reaches the listener.
        PaymentManager.handleResult("G-1", 996, 10005, new Intent().putExtra("", "G-2"), screen);
        PaymentManager.INSTANCE.putEntry("G-1", null, order("M100"), 996);
        // A request code other than the 996 that was filed is ignored as well.
        PaymentManager.handleResult("G-1", 997, 10005, new Intent().putExtra("", "G-1"), screen);
        // the order id, message and code share the channel id's hidden key, so the last one written is read
        assertEquals(List.of("failure G-1 G-1", "pending G-1", "success G-1", "error G-1 0 G-1", "pending G-1", "message G-1"),
                got);
    }

    @Test
    public void theGamesPayActionStopsAtTheHiddenCountryAndAResultReachesTheGame() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        // The JSON carries no country, one of the required fields, so the order stops with one
        // toast. The only report that reaches the server is the page-open event.
        PayManager.startPay("{\"mid\":\"M100\",\"m_order_id\":\"G-7\",\"uid\":\"u1\",\"pay_amount\":\"100\",\"unit\":\"INR\","
                + "\"phone_number\":\"9000000001\"}");
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(1, server.reports.size());
        assertTrue(server.reports.get(0).get("log_data").contains("sdk_page_open"));

        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // A result delivered through the game activity's onActivityResult, carrying the filed
        // order's id, reaches the game as a single evaluated JavaScript call.
        PaymentManager.INSTANCE.putEntry("G-7", null, order("M100"), 996);
        shadowOf(game).callOnActivityResult(996, 10005, new Intent().putExtra("", "G-7"));
        assertEquals(List.of("onNativeEvent({\"event\":\"\",\"data\":{\"\":null}})"), Cocos2dxJavascriptJavaBridge.evaluated);
    }
}
