/*
 * Each payment test starts with a fresh payment server on a free loopback port, its URL in
 * pay.server, a HustleActivity built through setup, and an empty PaymentManager.entries. The
 * server stops after the test. Tests file an order with file(), which wraps the shared screen
 * listener and an ActivityRef to game in a Callback. Every outcome the listener receives becomes
 * one line in got, so tests compare plain strings. The settle methods pump the main looper while
 * work from other threads arrives.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralbetor.gaming.HustleActivity;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.payment.PayListener;
import app.payment.PaymentManager;
import handler.ActivityRef;
import handler.Callback;
import payserver.PayServer;

/** What the payment tests share: the payment server stand-in on loopback, the game's activity, an order, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class PaymentHost {
    protected PayServer server;
    protected Activity game;
    /** What the screen that holds the order's entry is told, a line an outcome. */
    protected final List<String> got = new ArrayList<>();
    /**
     * Each callback appends its words joined by spaces; for example, onFailure("F1", "G-1") adds
     * "failure F1 G-1", and onError adds the error's code and message.
     */
    protected final PayListener screen = new PayListener() {
        @Override
        public void onSuccess(String code) {
            got.add("success " + code);
        }

        @Override
        public void onPending(String code) {
            got.add("pending " + code);
        }

        @Override
        public void onFailure(String code, String orderId) {
            got.add("failure " + code + " " + orderId);
        }

        @Override
        public void onError(String code, TranError error) {
            got.add("error " + code + " " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onMessage(String code) {
            got.add("message " + code);
        }
    };

    @Before
    public void startHost() throws Exception {
        server = new PayServer(0);
        // The property is set before the activity is built, so anything it reads at creation
        // already points at this test's server.
        System.setProperty("pay.server", server.url());
        game = Robolectric.buildActivity(HustleActivity.class).setup().get();
        // entries is static and would otherwise keep entries filed by an earlier test in the same
        // JVM.
        PaymentManager.entries.clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs what reaches the main thread until done, or for three seconds at most. */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds; done is checked before each sleep, so an
        // already true condition returns at once. A timeout returns quietly and leaves the failure
        // to the caller's assertions.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what reaches the main thread for a moment. */
    protected static void settle() throws InterruptedException {
        // A fixed 60 rounds of 10 ms, about 0.6 s, for callers with no condition to wait on.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Files the order's entry as a screen on the game's activity does, with screen as its listener. */
    protected TranOdr file(TranOdr odr) {
        ActivityRef ref = new ActivityRef();
        ref.activity = game;
        // Clearing first keeps this order the only entry; its key "G-1" matches the merchant order
        // id that order() sets.
        PaymentManager.entries.clear();
        PaymentManager.INSTANCE.putEntry("G-1", new Callback(screen, ref), odr, 996);
        return odr;
    }

    /** A complete order of the merchant. */
    protected static TranOdr order(String mid) {
        // Sets the merchant, order id, user, amount, currency, country and phone, which every
        // filed order in these tests carries.
        TranOdr odr = new TranOdr();
        odr.setMid(mid);
        odr.setmOdrId("G-1");
        odr.setUid("u1");
        odr.setTranAmt("100");
        odr.setUnit("INR");
        odr.setCountry("IN");
        odr.setPhoneNumber("9000000001");
        return odr;
    }
}
