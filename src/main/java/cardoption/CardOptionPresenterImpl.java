/*
 * Presenter for the saved-cards screen. handleIntent stores the tran code, which loadCards and
 * deleteCard use to fetch the order from PaymentManager. Both send a request whose answer goes
 * through Answer, which drops it once the view is gone. A successful list is shown with an
 * optional header and a closing "add card" item. A successful delete reloads the list.
 */
package cardoption;

import android.app.Activity;
import android.content.Intent;

import com.renvero.yapsdk.yap.model.Card;
import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.network.response.CardListResponse;
import com.renvero.yapsdk.yap.network.response.DeleteCardResponse;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder;
import app.payment.PaymentManager;
import app.payment.StringIds;
import helper.ActivityHelper;
import network.ResponseCallback;
import requests.CardListRequest;
import requests.DeleteCardRequest;
import mvp.BasePresenter;

/**
 * The saved cards of the order's phone number from the payment server, under a header, and an "add card" item;
 * a long press on a card deletes it.
 */
public class CardOptionPresenterImpl extends BasePresenter implements CardOptionPresenter {
    public Activity activity;
    public CardOptionView view;
    public String tranCode;

    public CardOptionPresenterImpl(Activity activity, CardOptionView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Hands a request's answer on while the screen is there. */
    private abstract class Answer implements ResponseCallback {
        abstract void onDone(Object response);

        @Override
        public void onResponse(Object response, Object uid, boolean useMockData) {
            // Answers after destroy are dropped.
            if (view != null) {
                onDone(response);
            }
        }

        @Override
        public void onError(Exception error, Object uid) {
            // An error goes to failed, which checks the view itself.
            failed(error.getMessage());
        }
    }

    private void failed(String message) {
        if (view != null) {
            // Hides loading and shows the message; the message may be null when the response
            // itself was null.
            view.hideLoading();
            view.showErrorMessage(message);
        }
    }

    @Override
    public String getTranCode() {
        return tranCode;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The tran code must be set here before loadCards or deleteCard, since both look up the
        // order by it.
        tranCode = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadCards() {
        // getOdr's result is used without a check, so the order must already be in PaymentManager.
        TranOdr odr = PaymentManager.getInstance().getOdr(tranCode);
        view.showLoading();
        // The list is asked for by the order's phone number, its card tran type for its country,
        // its merchant id and the test-mode setting.
        CardListRequest.create(activity, odr.getPhoneNumber(), odr.getTranType(TranOption.CARD, odr.getCountry()), odr.getMid(),
                PaymentManager.getInstance().isTestMode(), new Answer() {
                    @Override
                    void onDone(Object response) {
                        CardListResponse list = (CardListResponse) response;
                        // A null or unsuccessful response shows its message instead of the list.
                        if (list != null && list.isSuc()) {
                            showCards(list.getCardList());
                        } else {
                            failed(list == null ? null : list.getMsg());
                        }
                    }
                }).send();
    }

    private void showCards(List<Card> cards) {
        List<HeaderListData> items = new ArrayList<>();
        // The header appears only with at least one card: no cards gives just the add item, while
        // two cards give the header, both cards, then the add item.
        if (!cards.isEmpty()) {
            items.add(new HeaderListData(activity.getString(StringIds.savedCards)));
            items.addAll(cards);
        }
        Card add = new Card(activity.getString(StringIds.addCard));
        add.addCard = true;
        // The add item is always last and is marked by addCard, so deleteCard can tell it apart.
        items.add(add);
        // The view is also the click listener; the long-click listener is set on the returned
        // adapter and deletes the pressed item.
        view.showList(items, view).longClickListener = (v, data, position) -> deleteCard((Card) data);
    }

    public void deleteCard(Card card) {
        if (card.isAddCard()) {
            // The add item is not a saved card, so a long press on it does nothing.
            return;
        }
        TranOdr odr = PaymentManager.getInstance().getOdr(tranCode);
        view.showLoading();
        DeleteCardRequest.create(activity, odr.getPhoneNumber(), card.cardId, odr.getTranType(TranOption.CARD, odr.getCountry()),
                odr.getMid(), PaymentManager.getInstance().isTestMode(), new Answer() {
                    @Override
                    void onDone(Object response) {
                        DeleteCardResponse deleted = (DeleteCardResponse) response;
                        // Only status 1 counts as success; the list is then reloaded, which shows
                        // loading again.
                        if (deleted != null && deleted.getStatus() == 1) {
                            loadCards();
                        } else {
                            failed(deleted == null ? null : deleted.getMsg());
                        }
                    }
                }).send();
    }

    @Override
    public void start() {
        ActivityHelper.trackEnter(activity, tranCode, ActivityHelper.TranEvent.CARD_OPTION);
    }

    @Override
    public void onBack() {
        ActivityHelper.trackExit(activity, tranCode, ActivityHelper.TranEvent.CARD_OPTION);
    }

    @Override
    public void destroy() {
        // Nulls the view so that Answer and failed ignore late responses.
        view = null;
    }
}
