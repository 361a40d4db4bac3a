/*
 * Drives IPU, web and FC web transactions the way a screen's request does. An order is filed
 * through the base class, a request event is executed for its id, the app or page it opens is
 * awaited, and the result is fed to the callback filed for that order. That callback asks the
 * server for the order's status and adds one outcome to got. Changing the server outcome between
 * results makes the same order report pending, error and success in turn. The last test builds
 * WebActivity directly and checks its web view settings, its error reporting and the result it
 * returns when closed.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.renvero.webyap.WebTranImpl;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.model.TranOptionInfo;
import com.renvero.yapsdk.yap.mvp.web.WebActivity;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.base.RequestClient;
import app.base.TranOptionEvent;
import app.base.TranStateEvent;
import app.payment.PaymentManager;
import app.payment.ViewIds;
import helper.ActivityHelper;
import host.PaymentHost;
import payserver.PayServer;

/** The IPU, web and FC web transactions from a screen's request, and the web page, against the payment server stand-in. */
public class PluginTransactionsTest extends PaymentHost {

    /** An order of the merchant paid the transaction type's way, filed as a screen files it, with its outcomes in got. */
    private TranOdr order(String mid, String tranType) {
        // Every order uses id G-1, user u1 and 100 INR, so every request in a test addresses the
        // same filed entry.
        TranOdr odr = new TranOdr();
        odr.setMid(mid);
        odr.setmOdrId("G-1");
        odr.setUid("u1");
        odr.setTranAmt("100");
        odr.setUnit("INR");
        odr.setTranType(tranType);
        odr.setPMidGroup("main");
        return file(odr);
    }

    /** The result of what the transaction opened, as the screen hands it on; the outcome of its status query. */
    private String result(int resultCode) throws InterruptedException {
        // The count is taken first, so the wait ends only once this result has added a new
        // outcome, and the newest outcome is returned.
        int outcomes = got.size();
        // Request code 10005 is the code transactions open with, as the tests assert.
        PaymentManager.getCallback("G-1").onActivityResult(10005, resultCode, null);
        settle(() -> got.size() > outcomes);
        return got.get(got.size() - 1);
    }

    private ShadowActivity.IntentForResult opened() throws InterruptedException {
        // The app or page opens only after a server round trip, so the test waits for it before
        // taking it.
        settle(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        return shadowOf(game).getNextStartedActivityForResult();
    }

    @Test
    public void anIpuOrderOpensTheChosenUpiAppWhoseResultAsksTheOrdersStatus() throws Exception {
        order("M100", "ipu");
        // The request names the UPI app's package, so the deep link must target that package only.
        new RequestClient.RequestBuilder("com.upi.app", ActivityHelper.ClientLaunch.Mode.PACKAGE).execute("G-1", null, game);
        ShadowActivity.IntentForResult app = opened();
        String id = server.orders.keySet().iterator().next();
        // The link is built from the merchant id followed by "@upi", the amount, the currency and
        // the server's order id, for example pa=M100@upi&am=100&cu=INR.
        assertEquals("upi://pay?pa=M100@upi&am=100&cu=INR&tr=" + id, app.intent.getDataString());
        assertEquals("com.upi.app", app.intent.getPackage());
        assertEquals(10005, app.requestCode);
        assertEquals("ipu", server.orders.get(id).get("pay_type"));

        // With no outcome set, the status is pending. The result code does not decide the outcome:
        // a cancelled result below still gives success once the server reports it.
        assertEquals("pending G-1", result(Activity.RESULT_OK));
        server.setOutcome(id, PayServer.FAILURE);
        assertEquals("error G-1 4 payment declined", result(Activity.RESULT_OK));
        server.setOutcome(id, PayServer.SUCCESS);
        assertEquals("success G-1", result(Activity.RESULT_CANCELED));
    }

    @Test
    public void aRefusedOrderOrNoAppForTheDeepLinkReportsItsError() throws Exception {
        // M999 is refused by the server, which gives error 5 with the server's message.
        order("M999", "ipu");
        new TranStateEvent().execute("G-1", null, null);
        settle(() -> !got.isEmpty());
        // From here on, starting an activity that nothing handles fails, so the accepted M100
        // order cannot open its deep link and gives error 6.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        order("M100", "ipu");
        new TranStateEvent().execute("G-1", null, null);
        settle(() -> got.size() > 1);
        assertEquals(List.of("error G-1 5 unknown merchant", "error G-1 6 ipu: no app for the deep link"), got);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void webAndFcWebOrdersOpenTheirPageWhoseResultAsksTheOrdersStatus() throws Exception {
        order("M100", "webtran");
        new TranStateEvent().execute("G-1", null, null);
        // The web order opens WebActivity with the same request code 10005.
        ShadowActivity.IntentForResult page = opened();
        assertEquals(WebActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(10005, page.requestCode);
        // the page's url, order and report values share one hidden extra key: the last written (p_mid_group) stays
        assertEquals("main", page.intent.getStringExtra(""));
        assertEquals(1, page.intent.getExtras().size());
        // The callback holds the web transaction. Its jump url is the server's pay page for its
        // order id, and fetching that url returns the amount and unit.
        WebTranImpl tran = (WebTranImpl) PaymentManager.getCallback("G-1").tran;
        assertEquals(server.url() + "pay/" + tran.odrId, tran.response.getJumpUrl());
        try (InputStream in = new URL(tran.response.getJumpUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("<p>100 INR</p>"));
        }
        // The page's 10002 result also starts a status query, which is still pending.
        assertEquals("pending G-1", result(10002));

        TranOdr odr = order("M100", "webtran");
        // Setting the NB SBIN option's type to fc_web before the option event makes the server
        // create an fc_web order with pay code SBIN. It still opens WebActivity.
        odr.putExtTranType(new TranOptionInfo(TranOption.NB, "SBIN"), "fc_web");
        new TranOptionEvent("netbanking", "SBIN", TranOption.NB, ActivityHelper.Event.PayType.NB, "").execute("G-1", null, game);
        assertEquals(WebActivity.class.getName(), opened().intent.getComponent().getClassName());
        String id = ((WebTranImpl) PaymentManager.getCallback("G-1").tran).odrId;
        assertEquals("fc_web", server.orders.get(id).get("pay_type"));
        assertEquals("SBIN", server.orders.get(id).get("pay_code"));
    }

    @Test
    public void theWebPageStopsWithoutItsOrderAndWithItReportsEachErrorOnceAndReturns10002() throws Exception {
        TranOdr odr = order("M100", "webtran");
        // The page is started with its url, order id, type and group, then built from the intent
        // that was actually started.
        WebActivity.start(game, odr, server.url() + "pay/P1", 10005, "P1", "webtran", "main");
        WebActivity lost = Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // the order and url were overwritten under the shared hidden key: the page finishes and sets up no web view
        assertNull(lost.odr);
        assertTrue(lost.isFinishing());
        assertNull(lost.webView);

        // a page that keeps its order (its url, under the same hidden key, is lost): no plain-HTTP content in it
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(game, WebActivity.class).putExtra("", odr)).setup().get();
        // Mixed content is never allowed, so an HTTPS page cannot load plain-HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The page start is called twice so that the report count below shows the duplicate start
        // sent only once.
        client.onPageStarted(page.webView, "http://x/", null);
        client.onPageStarted(page.webView, "http://x/", null);
        // A proxy answers as a main-frame request: getUrl returns the page url, and every other
        // method, isForMainFrame included, returns true.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("http://x/") : true);
        // One lookup error with code -2, whose description must appear in exactly one report.
        client.onReceivedError(page.webView, mainFrame, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup failed";
            }
        });
        // another scheme's link: the hidden prefix "" matches every link, so the web view keeps it
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "upi://pay?pa=M100@upi"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Closing sets result 10002 with the order id in the result intent, so the caller can ask
        // for that order's status.
        page.findViewById(ViewIds.closeButton).performClick();
        assertEquals(10002, shadowOf(page).getResultCode());
        assertEquals("G-1", shadowOf(page).getResultIntent().getStringExtra(""));
        // asked for, created, started once, the error once, back
        settle(() -> server.reports.size() >= 5);
        // A second settle after five reports lets any late report arrive, so exactly five proves
        // that nothing was doubled.
        settle();
        assertEquals(5, server.reports.size());
        assertEquals(1, server.reports.stream().filter(r -> r.get("log_data").contains("\"message\":\"host lookup failed\"")).count());
    }
}
