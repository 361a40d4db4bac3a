/*
 * Drives the MTP plugin's ValnoVoOdrImpl transactions through the requests that screens send.
 * entry files an MTP order under G-1, and pay executes a request, then waits until an outcome is
 * added or an activity starts. A refused order, a user mismatch and a bare error status each end
 * in one error outcome. A placed order opens Paytm with its token, or opens WebActivity where
 * Paytm is missing or the merchant pays on the web. Each result fed to the filed callback asks for
 * the order's status.
 */
package app.valnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.mvp.web.WebActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;

import app.base.RequestClient;
import app.base.TranStateEvent;
import app.payment.PaymentManager;
import handler.Callback;
import helper.ActivityHelper;
import host.PaymentHost;
import payserver.PayServer;

/** The MTP plugin's transaction from the requests the screens send, against the payment server stand-in. */
public class ValnoVoTest extends PaymentHost {
    /** An MTP order of the merchant, filed as a screen files it, with its outcomes in got. */
    private TranOdr entry(String mid, String amount) {
        TranOdr odr = order(mid);
        odr.setTranAmt(amount);
        odr.setTranType("mtp");
        return file(odr);
    }

    /**
     * An outcome or a started screen ends the wait, so one helper serves both refusals and opened
     * pages.
     */
    private void pay(String mid, String amount, RequestClient request) throws InterruptedException {
        entry(mid, amount);
        int outcomes = got.size();
        request.execute("G-1", null, game);
        settle(() -> got.size() > outcomes || shadowOf(game).peekNextStartedActivity() != null);
    }

    @Test
    public void anOrderIsRefusedWithTheServersMessageOrFailsWhereItsUserDiffers() throws Exception {
        // startTran with null inputs must neither throw nor add an outcome, since the list at the
        // end holds only four.
        new ValnoVoOdrImpl(game, null).startTran(null, null);
        pay("M999", "100", new TranStateEvent());
        // A non-numeric amount is refused by the server as error 8.
        pay("M100", "lots", new TranStateEvent());
        entry("M100", "100");
        new TranStateEvent().execute("G-1", null, game);
        // The uid is changed while the request is in flight, so the response's uid differs and
        // gives error 6.
        PaymentManager.getInstance().getOdr("G-1").setUid("u2");
        settle(() -> got.size() == 3);
        // a server that answers with a bare status (an error without a message)
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> exchange.sendResponseHeaders(429, -1));
        busy.start();
        System.setProperty("pay.server", "http://" + busy.getAddress().getHostString() + ":" + busy.getAddress().getPort() + "/");
        pay("M100", "100", new TranStateEvent());
        busy.stop(0);
        assertEquals(List.of("error G-1 5 unknown merchant", "error G-1 8 invalid amount",
                "error G-1 6 ValnoVoOdrImpl: The uid of the tranOdr not equal response's uid.",
                "error G-1 5 ValnoVoOdrImpl: server error, try it later."), got);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aPlacedOrderOpensPaytmWithItsTokenWhoseResultAsksTheOrdersStatus() throws Exception {
        pay("M100", "100", new TranStateEvent());
        String id = server.orders.keySet().iterator().next();
        Intent paytm = shadowOf(game).getNextStartedActivity();
        // The Paytm screen gets a token made of "T" and the server order id, the price and the
        // order id.
        assertEquals("net.one97.paytm/.AJRRechargePaymentActivity", paytm.getComponent().flattenToShortString());
        assertEquals("T" + id, paytm.getStringExtra("txnToken"));
        assertEquals("100", paytm.getStringExtra("price"));
        assertEquals(id, paytm.getStringExtra("orderid"));

        Callback callback = PaymentManager.getCallback("G-1");
        // The same result is fed three times while the server's outcome changes, giving pending,
        // then error 4, then success.
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle(() -> got.size() == 1);
        server.setOutcome(id, PayServer.FAILURE);
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle(() -> got.size() == 2);
        server.setOutcome(id, PayServer.SUCCESS);
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle(() -> got.size() == 3);
        assertEquals(List.of("pending G-1", "error G-1 4 payment declined", "success G-1"), got);
    }

    @Test
    public void withoutPaytmOrWhereTheMerchantPaysOnTheWebThePageOpens() throws Exception {
        // With unhandled activities failing, Paytm cannot start, so the order falls back to
        // WebActivity.
        shadowOf(game.getApplication()).checkActivities(true);
        pay("M100", "100", new TranStateEvent());
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // M200 is a merchant that pays on the web, and it also reports pay_order_web_transaction.
        pay("M200", "100", new TranStateEvent());
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        settle(() -> server.reports.stream().anyMatch(r -> r.get("log_data").contains("pay_order_web_transaction")));
        assertTrue(server.reports.stream().anyMatch(r -> r.get("log_data").contains("pay_order_web_transaction")));
    }

    @Test
    public void theUpiLinkOpensInTheDefaultAppOrFailsWithoutOne() throws Exception {
        // DefaultMode sends a view intent for the upi link that is not tied to the package.
        pay("M100", "100", new RequestClient.RequestBuilder("com.upi.app", ActivityHelper.TranEventKeyProvider.DefaultMode.INSTANCE));
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("upi://pay"));

        shadowOf(game.getApplication()).checkActivities(true);
        pay("M100", "100", new RequestClient.RequestBuilder("com.upi.app", ActivityHelper.TranEventKeyProvider.DefaultMode.INSTANCE));
        // The first pay opened the link and added no outcome, so the list holds only the failure
        // of the second, which found no app.
        assertEquals(List.of("error G-1 6 ValnoVoService: not found ipu app!"), got);
    }
}
