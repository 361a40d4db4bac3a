/*
 * Presenter for the card entry screen. handleIntent reads the tran code, the mode and, when
 * editing, the card; start fills the fields and tracks entry. checkInput gates the save button.
 * submit runs a CardTranEvent whose outcome closes the screen or shows an error. destroy nulls the
 * view, so late outcomes are dropped.
 */
package card;

import android.content.Intent;
import android.text.TextUtils;

import com.renvero.yapsdk.yap.model.Card;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.mvp.card.CardActivity;

import app.StringDecoder;
import app.base.CardTranEvent;
import app.payment.StringIds;
import app.tran.TranListenerImpl;
import helper.ActivityHelper;
import network.DataUtils;
import mvp.BasePresenter;

/**
 * The card entry: the order's tran code and, when editing, the card from the intent; the save button enabled while
 * the input is valid; the card handed to the order's transaction (result 20001 once it went through) or a cancel
 * (result 20002).
 */
public class CardPresenterImpl extends BasePresenter implements CardPresenter {
    public CardActivity activity;
    public CardView view;
    public String tranCode;
    /** 1 editing a card, 2 adding one. */
    public int mode;
    public Card card;

    public CardPresenterImpl(CardActivity activity, CardView view) {
        this.activity = activity;
        this.view = view;
    }

    private ActivityHelper.TranEvent event() {
        // Any mode other than 1 counts as adding, which matches the intent's default of 2.
        return mode == 1 ? ActivityHelper.TranEvent.EDIT_CARD : ActivityHelper.TranEvent.ADD_CARD;
    }

    @Override
    public void handleIntent(Intent intent) {
        tranCode = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Defaults to 2, adding, when the extra is absent.
        mode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
        if (mode == 1) {
            // The card is read only when editing; otherwise it stays null and start leaves the
            // fields blank.
            card = (Card) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void start() {
        activity.setToolbarTitle(StringIds.cardTitle);
        if (card != null) {
            // Only the name and expiry are filled in, so the number and cvv must be typed again.
            activity.nameEdit.setText(card.name);
            activity.expiryView.setText(card.expiry);
        }
        ActivityHelper.trackEnter(activity, tranCode, event());
    }

    @Override
    public void checkInput(String name, String number, String year, String month, String cvv) {
        // Enabled only when all four checks pass; note that isExpiryValid takes the month first,
        // then the year.
        activity.saveButton.setEnabled(!TextUtils.isEmpty(name) && DataUtils.isCardNumberValid(number)
                && DataUtils.isExpiryValid(month, year) && DataUtils.isCvvValid(cvv));
    }

    @Override
    public void submit(String name, String number, String year, String month, String cvv) {
        // Loading stays on until an outcome arrives: success and pending close the screen, and an
        // error hides loading.
        view.showLoading();
        new CardTranEvent(name, number, year, month, cvv).execute(tranCode, new TranListenerImpl() {
            @Override
            public void onSuccess(String odrId) {
                // super hands the outcome on as TranListenerImpl does, before this screen closes.
                super.onSuccess(odrId);
                close(20001);
            }

            @Override
            public void onPending(String odrId) {
                super.onPending(odrId);
                // Pending counts as gone through and closes with the same 20001 as success.
                close(20001);
            }

            @Override
            public void onError(TranError error, String odrId) {
                super.onError(error, odrId);
                // After destroy the view is null, so a late error is dropped.
                if (view != null) {
                    view.hideLoading();
                    view.showErrorMessage(error.getMsg());
                }
            }
        }, activity);
    }

    private void close(int resultCode) {
        // After destroy nothing happens, so the screen neither sets a result nor finishes here.
        if (view != null) {
            view.setResult(resultCode);
            view.finish();
        }
    }

    @Override
    public void cancel() {
        // Closes with 20002 without touching the transaction.
        close(20002);
    }

    @Override
    public void onBack() {
        // Only tracks the exit; no result is set here.
        ActivityHelper.trackExit(activity, tranCode, event());
    }

    @Override
    public void destroy() {
        // Clearing the view keeps late callbacks away from a gone screen; activity stays
        // referenced.
        view = null;
    }
}
