/*
 * Shows a list whose items are Cards, one of which can stand for adding a card, and opens
 * CardActivity for the tapped item. onCreate keeps or builds the presenter, hands it the intent,
 * loads cards and starts it. A tap reaches onItemClick, is cast to Card and opens add or edit mode
 * with request code 10001. When that screen returns 20001 the cards reload, and 20002 closes this
 * screen as well.
 */
package com.renvero.yapsdk.yap.mvp.card.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.StringDecoder;

import base.BaseSdkActivity;

import com.renvero.yapsdk.yap.model.Card;
import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.mvp.card.CardActivity;

import cardoption.CardOptionPresenter;
import cardoption.CardOptionPresenterImpl;
import cardoption.CardOptionView;

import helper.ActivityHelper;

import mvp.BasePresenter;

import app.payment.StringIds;

import adapter.HeaderListAdapter;

public class CardOptionActivity extends BaseSdkActivity implements CardOptionView, HeaderListAdapter.ItemClickListener {
    public CardOptionPresenter presenter;

    /**
     * 打开卡附加项
     */
    public static void start(Activity activity, String tranCode, int requestCode) {
        // Unlike CardActivity.start, this also skips a null activity.
        if (!TextUtils.isEmpty(tranCode) && activity != null) {
            Intent intent = new Intent(activity, CardOptionActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), tranCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void onCardSelected(Card card) {
        // Without a presenter tranCode stays null and nothing opens; a null card is ignored the
        // same way.
        String tranCode = null;
        if (presenter != null) {
            tranCode = presenter.getTranCode();
        }
        if (card != null && !TextUtils.isEmpty(tranCode)) {
            //open card activity
            if (card.isAddCard()) {
                // Each branch records a click event for the transaction after launching.
                CardActivity.start(this, tranCode, 10001);
                ActivityHelper.trackClick(this, tranCode, ActivityHelper.TranEvent.ADD_CARD);
            } else {
                CardActivity.startWithCard(this, tranCode, card, 10001);
                ActivityHelper.trackClick(this, tranCode, ActivityHelper.TranEvent.EDIT_CARD);
            }
        }
    }

    @Override
    public int getTitleId() {
        return StringIds.cardOptionTitle;
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = (CardOptionPresenter) presenter;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        // The cast throws ClassCastException if the item is not a Card.
        onCardSelected((Card) data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and other result codes for 10001, fall through with no action.
        if (requestCode == 10001) {
            if (resultCode == 20001) {
                if (presenter != null) {
                    presenter.loadCards();
                }
            } else if (resultCode == 20002) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new CardOptionPresenterImpl(this, this);
        }
        //setIntent
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.loadCards();
        }
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
