/*
 * Drives the cashier screens under Robolectric. The KYC screen is reached through
 * PaymentManager.startTransaction, the native cashier and the simple transaction through their own
 * static start methods, and outcomes through the cashier's callbacks and a state event. Each
 * screen is built from the intent the host's game activity recorded, so it sees exactly the extras
 * its start method wrote. Static state such as CacheRegistry.configCache and
 * PaymentManager.entries is checked after each flow to show what a screen left behind.
 */
package com.renvero.yapsdk.yap.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.mvp.kyc.KYCActivity;
import com.renvero.yapsdk.yap.mvp.main.NativeActivity;
import com.renvero.yapsdk.yap.mvp.simple.SimpleActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.base.TranStateEvent;
import app.payment.PaymentManager;
import app.payment.ViewIds;
import app.storage.Session;
import config.DebugConfig;
import helper.CacheRegistry;
import page.ResultFragment;
import host.PaymentHost;

/** The cashier screens from their own start and from the config answer. */
public class CashierScreensTest extends PaymentHost {

    /** KYC opened as the config answer of a merchant with KYC on opens it. */
    private KYCActivity openKyc(TranOdr odr) throws Exception {
        // Polls up to 100 rounds of 10 ms, about a second, draining the main looper each round
        // until the game records a started activity. Peek leaves the intent in place for
        // getNextStartedActivity below.
        PaymentManager.INSTANCE.startTransaction(game, odr, 996);
        for (int i = 0; i < 100 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Setup takes the activity through create, start and resume, so its views exist before the
        // test reads them.
        return Robolectric.buildActivity(KYCActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void kycTakesANameAndValidEmailSavesThemAndResumesThePayment() throws Exception {
        TranOdr odr = order("M200");
        KYCActivity kyc = openKyc(odr);
        Button submit = kyc.findViewById(ViewIds.submitButton);
        TextInputLayout email = kyc.findViewById(ViewIds.emailInput);
        EditText name = ((TextInputLayout) kyc.findViewById(ViewIds.nameInput)).getEditText();
        name.setText("Asha");
        email.getEditText().setText("asha@");
        // With only a partial address the submit button stays disabled.
        assertFalse(submit.isEnabled());
        // The e-mail error appears only once its field loses focus, which the focus move to the
        // name field causes.
        email.getEditText().requestFocus();
        name.requestFocus();
        assertEquals("Enter a valid e-mail address", email.getError().toString());
        email.getEditText().setText("asha@example.com");
        assertTrue(submit.isEnabled());

        // Debug logging is on only for the click, so the log check below covers the most verbose
        // output. It is switched off again so later tests are not affected.
        DebugConfig.debug = true;
        submit.performClick();
        DebugConfig.debug = false;
        // the log keeps neither the name nor the e-mail
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Asha") || log.msg.contains("asha@example.com")));
        assertTrue(kyc.isFinishing());
        assertEquals("Asha", odr.getUserName());
        assertEquals("asha@example.com", odr.getEmail());
        // both are saved under one hidden key, so the e-mail is what stays
        assertEquals("asha@example.com", Session.getInstance(kyc).getString(PaymentManager.INSTANCE.buildKey(odr, "")));
        // the payment goes on with the config's defaults
        assertEquals("webtran", odr.getSelectTranType());
    }

    @Test
    public void backOnKycCancelsThePayment() throws Exception {
        TranOdr odr = order("M200");
        KYCActivity kyc = openKyc(odr);
        // The toast count before the back press, so the check below counts exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        kyc.onBackPressed();
        assertTrue(kyc.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // No transaction type was chosen, so the payment did not go on.
        assertNull(odr.getSelectTranType());
    }

    @Test
    public void theNativeCashierStopsWhereItsOrderAndRequestCodeShareOneHiddenKey() {
        // A cached config for the merchant; the isEmpty check after destroy shows the cashier
        // empties this cache when it is destroyed.
        CacheRegistry.configCache.put("M100", "config");
        NativeActivity.start(game, order("M100"), 996);
        ActivityController<NativeActivity> cashier = Robolectric.buildActivity(NativeActivity.class, shadowOf(game).getNextStartedActivity());
        NativeActivity activity = cashier.setup().get();
        // The test expects no order from the intent, an immediate finish and nothing filed in
        // PaymentManager.entries.
        assertNull(activity.order);
        assertTrue(activity.isFinishing());
        assertTrue(PaymentManager.entries.isEmpty());
        cashier.destroy();
        assertTrue(CacheRegistry.configCache.isEmpty());
    }

    @Test
    public void theCashierShowsAndHandsOnEachOutcome() {
        // Built with no intent, so orderId is set by hand to match the id each callback passes.
        NativeActivity activity = Robolectric.buildActivity(NativeActivity.class).setup().get();
        activity.orderId = "G-1";
        // Each outcome sets both the result page's status and the activity's result code. A later
        // call overwrites the earlier code, so each pair of checks follows its own call directly.
        activity.onSuccess("G-1");
        assertEquals(ResultFragment.ResultStatus.SUCCESSFUL, activity.resultFragment.status);
        assertEquals(10005, shadowOf(activity).getResultCode());
        activity.onPending("G-1");
        assertEquals(ResultFragment.ResultStatus.PENDING, activity.resultFragment.status);
        assertEquals(10002, shadowOf(activity).getResultCode());
        activity.onError("G-1", new TranError(6, "declined"));
        assertEquals(ResultFragment.ResultStatus.FAILED_ERROR1, activity.resultFragment.status);
        assertEquals(10001, shadowOf(activity).getResultCode());
        activity.onFailure("G-1", "P-1");
        assertEquals(ResultFragment.ResultStatus.FAILED_ERROR2, activity.resultFragment.status);
        assertEquals(10004, shadowOf(activity).getResultCode());
    }

    @Test
    public void theSimpleTransactionStopsWhereItsOrderCannotBeRead() {
        SimpleActivity.start(game, order("M100"), 996);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // the order and the request code share one hidden extra key: no order id, so it closes and files no entry
        assertTrue(Robolectric.buildActivity(SimpleActivity.class, intent).setup().get().isFinishing());
        assertTrue(PaymentManager.entries.isEmpty());

        // A second activity from the same intent, built but never set up, so onActivityResult runs
        // on it directly without the finish seen above.
        SimpleActivity simple = Robolectric.buildActivity(SimpleActivity.class, intent).get();
        simple.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(simple.isFinishing());
        assertEquals(10001, shadowOf(simple).getResultCode());
        // The result intent must carry the int 7 under this key; the 0 is only what would come
        // back if the extra were missing.
        assertEquals(7, shadowOf(simple).getResultIntent().getIntExtra("", 0));
    }

    @Test
    public void aTransactionRequestWithoutAPluginForItsTypeFails() {
        TranOdr odr = order("M100");
        odr.setTranType("nobody");
        file(odr);
        // One event is for the filed order and one for an id nothing was filed under. got holds
        // only the G-1 error, so the unknown id calls nothing back.
        new TranStateEvent().execute("G-1", null, null);
        new TranStateEvent().execute("G-9", null, null);
        assertEquals(List.of("error G-1 6 no transaction for nobody"), got);
    }
}
