/*
 * Tests the saved-card list and the card entry screen. The list is opened through the cashier's
 * card option, the entry through CardActivity's own start methods, and the host's server holds the
 * cards the list loads. A long click deletes a card, the add row opens the entry for a result, and
 * the entry's result code decides whether the list reloads or closes. The last test checks the
 * number, expiry, CVV and fast-click rules directly on DataUtils and ClickUtils.
 */
package com.renvero.yapsdk.yap.mvp.card;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvero.yapsdk.yap.model.Card;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.mvp.card.option.CardOptionActivity;
import com.renvero.yapsdk.yap.mvp.main.NativeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import card.CardPresenterImpl;
import network.DataUtils;
import host.PaymentHost;
import util.ClickUtils;

/** The saved-card list and the card entry, from the cashier's card option and their own start. */
public class CardScreensTest extends PaymentHost {
    /**
     * Saved cards are kept under this number, and the order carries the same one so the list finds
     * them.
     */
    private static final String PHONE = "9000000001";

    @Before
    public void start() {
        // ClickUtils keeps the last click time in a static field. Resetting it stops a click from
        // an earlier test from counting as a fast repeat here.
        ClickUtils.lastClickTime = 0;
    }

    /** The rows once the list has loaded. */
    private static List<String> rows(CardOptionActivity options) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms for the loading view to be GONE, draining the looper
        // each round. Another 100 ms of looper time then lets posted list updates land.
        for (int i = 0; i < 500 && options.loadingView.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> rows = new ArrayList<>();
        // Only children that have views are read, and every child is expected to be a TextView.
        for (int i = 0; i < options.listView.getChildCount(); i++) {
            rows.add(((TextView) options.listView.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theCardOptionListsTheOrdersSavedCardsOpensTheEntryDeletesAndReloads() throws Exception {
        server.addCard(PHONE, "Asha", "4111111111111111", "12/30");
        server.addCard(PHONE, "Asha", "5500000000000004", "01/31");
        TranOdr odr = new TranOdr();
        odr.setmOdrId("G-1");
        odr.setMid("M100");
        odr.setPhoneNumber(PHONE);
        // the cashier holding the order (its own start loses the order to a hidden key: see CashierScreensTest)
        NativeActivity cashier = Robolectric.buildActivity(NativeActivity.class, new Intent().putExtra("", odr)).setup().get();
        shadowOf(getMainLooper()).idle();
        cashier.orderFragment.choose(TranOption.CARD);
        ShadowActivity.IntentForResult opened = shadowOf(cashier).getNextStartedActivityForResult();
        assertEquals(10001, opened.requestCode);
        CardOptionActivity options = Robolectric.buildActivity(CardOptionActivity.class, opened.intent).setup().get();
        assertEquals("Pay by card", options.titleView.getText().toString());
        // A card row shows the name, the last four digits and the expiry. A title row comes first
        // and the add row last, so with two cards the add row is at index 3.
        assertEquals(List.of("Saved cards", "Asha  **** 1111  12/30", "Asha  **** 0004  01/31", "Add a card"), rows(options));

        // Index 3 is the add row.
        options.listView.getChildAt(3).performClick();
        ShadowActivity.IntentForResult entry = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(CardActivity.class.getName(), entry.intent.getComponent().getClassName());
        assertEquals(10001, entry.requestCode);

        // A long click on index 1, the first card, deletes it, and the reloaded list no longer has
        // it.
        options.listView.getChildAt(1).performLongClick();
        assertEquals(List.of("Saved cards", "Asha  **** 0004  01/31", "Add a card"), rows(options));

        // A card added on the server shows only after the entry reports back. Result 20001 reloads
        // the list, and the new card appears after the remaining one.
        server.addCard(PHONE, "Ravi", "4012888888881881", "05/29");
        shadowOf(options).receiveResult(entry.intent, 20001, null);
        assertEquals("Ravi  **** 1881  05/29", rows(options).get(2));
        // Result 20002 closes the list instead.
        shadowOf(options).receiveResult(entry.intent, 20002, null);
        assertTrue(options.isFinishing());
    }

    @Test
    public void theCardEntryTipsInvalidFieldsBlocksTheSaveAtTheHiddenExpirySeparatorAndCancels() {
        CardActivity.start(game, "G-1", 10001);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // the tran code and the mode share one hidden extra key: the mode is what stays
        assertNull(((CardPresenterImpl) card.presenter).tranCode);

        card.cardNumberView.requestFocus();
        // A number failing the check shows its error only after focus leaves the field.
        card.cardNumberView.setText("4111111111111112");
        card.nameEdit.requestFocus();
        assertEquals("This card number is not valid", card.numberError.getText().toString());
        card.cardNumberView.requestFocus();
        shadowOf(card).setCurrentFocus(card.cardNumberView); // Robolectric keeps the activity's focus apart
        // While the field has focus the error line shows the prompt instead; it hides once focus
        // moves on with a valid number.
        card.cardNumberView.setText("4111111111111111");
        assertEquals("Enter the card number", card.numberError.getText().toString());
        card.nameEdit.requestFocus();
        assertEquals(View.GONE, card.numberError.getVisibility());
        card.nameEdit.setText("Asha");
        card.cvvEdit.requestFocus();
        // Passing through the CVV field while it is still empty leaves its prompt as the error
        // text.
        card.expiryView.requestFocus();
        assertEquals("Enter the 3 or 4 digits on the back of the card", card.cvvError.getText().toString());
        card.expiryView.setText("1230");
        card.cvvEdit.requestFocus();
        card.cvvEdit.setText("123");
        // the expiry's separator is a hidden text: "1230" never splits into month and year, so the save stays off
        assertEquals("This expiry is not valid", card.expiryError.getText().toString());
        assertFalse(card.saveButton.isEnabled());

        // Cancel finishes with 20002, the result the card list treats as a signal to close.
        card.cancelButton.performClick();
        assertTrue(card.isFinishing());
        assertEquals(20002, shadowOf(card).getResultCode());

        // editing: the card is the last extra under the key, so the tran code and the edit mode are lost
        CardActivity.startWithCard(game, "G-1", new Card("Asha"), 10001);
        CardActivity edit = Robolectric.buildActivity(CardActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertNull(((CardPresenterImpl) edit.presenter).card);
    }

    @Test
    public void cardChecksAndFastClicks() {
        // A number differing from a valid one only in its last digit fails, as do an eleven-digit
        // number and one with spaces.
        assertTrue(DataUtils.isCardNumberValid("4111111111111111"));
        assertFalse(DataUtils.isCardNumberValid("4111111111111112"));
        assertFalse(DataUtils.isCardNumberValid("00000000000"));
        assertFalse(DataUtils.isCardNumberValid("4111 1111 1111 1111"));

        // The current month counts as valid, so a card stays valid through the month it names.
        // Last year's December, month 13 and month 00 all fail.
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        assertTrue(DataUtils.isExpiryValid(month, year));
        assertFalse(DataUtils.isExpiryValid("12", String.valueOf(now.get(Calendar.YEAR) - 1)));
        assertFalse(DataUtils.isExpiryValid("13", "2099"));
        assertFalse(DataUtils.isExpiryValid("00", "2099"));

        // Three or four digits pass; two and five fail.
        assertFalse(DataUtils.isCvvValid("12"));
        assertTrue(DataUtils.isCvvValid("123"));
        assertTrue(DataUtils.isCvvValid("1234"));
        assertFalse(DataUtils.isCvvValid("12345"));

        // The first click after the reset is not fast and an immediate second one is. After 600 ms
        // of looper time a click is not fast again.
        assertFalse(ClickUtils.isFastClick());
        assertTrue(ClickUtils.isFastClick());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ClickUtils.isFastClick());
    }
}
