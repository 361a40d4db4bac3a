package app.valnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralbetor.gaming.HustleActivity;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.mvp.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.RequestClient;
import app.base.TranStateEvent;
import app.payment.PayListener;
import app.payment.PaymentManager;
import handler.ActivityRef;
import handler.Callback;
import helper.ActivityHelper;
import payserver.PayServer;

/** The MTP plugin's transaction from the requests the screens send, against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValnoVoTest {
    private PayServer server;
    private Activity game;
    private final List<String> got = new ArrayList<>();
    private final PayListener screen = new PayListener() {
        @Override
        public void onSuccess(String code) {
            got.add("success");
        }

        @Override
        public void onPending(String code) {
            got.add("pending");
        }

        @Override
        public void onError(String code, TranError error) {
            got.add(error.getCode() + " " + error.getMsg());
        }
    };

    @Before
    public void start() throws Exception {
        server = new PayServer(0);
        System.setProperty("pay.server", server.url());
        game = Robolectric.buildActivity(HustleActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TranOdr pay(String mid, String amount, RequestClient request) {
        TranOdr odr = new TranOdr();
        odr.setMid(mid);
        odr.setmOdrId("G-1");
        odr.setUid("u1");
        odr.setTranAmt(amount);
        odr.setUnit("INR");
        odr.setTranType("mtp");
        ActivityRef ref = new ActivityRef();
        ref.activity = game;
        PaymentManager.entries.clear();
        PaymentManager.INSTANCE.putEntry("G-1", new Callback(screen, ref), odr, 996);
        request.execute("G-1", null, game);
        return odr;
    }

    @Test
    public void anOrderIsRefusedWithTheServersMessageOrFailsWhereItsUserDiffers() throws Exception {
        new ValnoVoOdrImpl(game, null).startTran(null, null);
        pay("M999", "100", new TranStateEvent());
        settle();
        pay("M100", "lots", new TranStateEvent());
        settle();
        pay("M100", "100", new TranStateEvent()).setUid("u2");
        settle();
        assertEquals(List.of("5 unknown merchant", "8 invalid amount",
                "6 ValnoVoOdrImpl: The uid of the tranOdr not equal response's uid."), got);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aPlacedOrderOpensPaytmWithItsTokenWhoseResultAsksTheOrdersStatus() throws Exception {
        pay("M100", "100", new TranStateEvent());
        settle();
        String id = server.orders.keySet().iterator().next();
        Intent paytm = shadowOf(game).getNextStartedActivity();
        assertEquals("net.one97.paytm/.AJRRechargePaymentActivity", paytm.getComponent().flattenToShortString());
        assertEquals("T" + id, paytm.getStringExtra("txnToken"));
        assertEquals("100", paytm.getStringExtra("price"));
        assertEquals(id, paytm.getStringExtra("orderid"));

        Callback callback = PaymentManager.getCallback("G-1");
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle();
        server.setOutcome(id, PayServer.FAILURE);
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle();
        server.setOutcome(id, PayServer.SUCCESS);
        callback.onActivityResult(10005, Activity.RESULT_OK, null);
        settle();
        assertEquals(List.of("pending", "4 payment declined", "success"), got);
    }

    @Test
    public void withoutPaytmOrWhereTheMerchantPaysOnTheWebThePageOpens() throws Exception {
        shadowOf(game.getApplication()).checkActivities(true);
        pay("M100", "100", new TranStateEvent());
        settle();
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        pay("M200", "100", new TranStateEvent());
        settle();
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.reports.stream().anyMatch(r -> r.get("log_data").contains("pay_order_web_transaction")));
    }

    @Test
    public void theUpiLinkOpensInTheDefaultAppOrFailsWithoutOne() throws Exception {
        pay("M100", "100", new RequestClient.RequestBuilder("com.upi.app", ActivityHelper.TranEventKeyProvider.DefaultMode.INSTANCE));
        settle();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("upi://pay"));

        shadowOf(game.getApplication()).checkActivities(true);
        pay("M100", "100", new RequestClient.RequestBuilder("com.upi.app", ActivityHelper.TranEventKeyProvider.DefaultMode.INSTANCE));
        settle();
        assertEquals(List.of("6 ValnoVoService: not found ipu app!"), got);
    }
}
