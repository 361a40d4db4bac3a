/*
 * Collects a card's holder name, number, expiry and CVV and hands them to a CardPresenter for live
 * checking, submission or cancellation. The static start methods launch it for a result with a
 * transaction code and an integer mode, plus a Card when editing. onCreate binds the views,
 * attaches one shared TextWatcher and one focus listener, then gives the presenter the intent and
 * starts it. Each edit in any of the four fields sends all five values to checkInput and refreshes
 * the tip of the focused field. When the number, expiry or CVV field loses focus, its validity
 * message is shown.
 */
package com.renvero.yapsdk.yap.mvp.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.StringDecoder;

import app.payment.LayoutIds;
import app.payment.StringIds;
import app.payment.ViewIds;

import base.BaseActivity;

import card.CardPresenter;
import card.CardPresenterImpl;
import card.CardView;

import com.renvero.yapsdk.yap.model.Card;
import com.renvero.yapsdk.yap.widget.CardExpiryEditView;
import com.renvero.yapsdk.yap.widget.CardNumberEditView;

import mvp.BasePresenter;

import network.DataUtils;

import util.ClickUtils;

public class CardActivity extends BaseActivity implements View.OnClickListener, CardView {
    /**
     * Set through setPresenter, or built in onCreate when still null; each callback that uses it
     * checks for null first.
     */
    public CardPresenter presenter;
    public CardNumberEditView cardNumberView;
    public EditText nameEdit;
    public CardExpiryEditView expiryView;
    public EditText cvvEdit;
    public Button saveButton;
    public Button cancelButton;
    //state error text
    public TextView numberError;
    public TextView expiryError;
    public TextView cvvError;

    /**
     * 打开增加银行卡
     */
    public static void start(Activity activity, String tranCode, int requestCode) {
        // Nothing is launched for a null or empty tranCode, so the caller gets no result callback
        // in that case.
        if (!TextUtils.isEmpty(tranCode)) {
            Intent intent = new Intent(activity, CardActivity.class);
            // The transaction code and the mode integer travel as intent extras, which
            // presenter.handleIntent receives through getIntent in onCreate.
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), tranCode);
            //为增加银行卡打开
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 2);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开银行卡编辑
     */
    public static void startWithCard(Activity activity, String tranCode, Card card, int requestCode) {
        // Same empty-tranCode guard as start; the Card extra compiles only because Card fits one
        // of putExtra's Serializable or Parcelable overloads.
        if (!TextUtils.isEmpty(tranCode)) {
            Intent intent = new Intent(activity, CardActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), tranCode);
            //为编辑银行卡打开
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 1);
            //传递卡信息
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), card);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 显示布局
     */
    @Override
    public int getLayoutId() {
        return LayoutIds.cardLayout;
    }

    /**
     * The cast throws ClassCastException unless the argument is a CardPresenter; a presenter set
     * before onCreate is kept there instead of building a CardPresenterImpl.
     */
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (CardPresenter) presenter;
    }

    /**
     * The default back handling runs first, and only then is the presenter told through onBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            presenter.onBack();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons share this listener and are told apart by view id; a tap that
        // ClickUtils.isFastClick reports is ignored.
        if (viewId == ViewIds.saveButton) {
            //save
            if (!ClickUtils.isFastClick()) {
                // Name and CVV are trimmed here, while number and expiry come from the custom
                // views' accessors; the values go to submit in the order name, number, year,
                // month, cvv.
                String name = nameEdit.getText().toString().trim();
                String number = cardNumberView.getTextTrim();
                String year = expiryView.getYear();
                String month = expiryView.getMonth();
                String cvv = cvvEdit.getText().toString().trim();
                if (presenter != null) {
                    presenter.submit(name, number, year, month, cvv);
                }
            }
        } else if (viewId == ViewIds.cancelButton) {
            //cancel
            if (!ClickUtils.isFastClick()) {
                if (presenter != null) {
                    presenter.cancel();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //find view
        cardNumberView = findViewById(ViewIds.cardNumber);
        nameEdit = findViewById(ViewIds.cardName);
        expiryView = findViewById(ViewIds.cardExpiry);
        cvvEdit = findViewById(ViewIds.cardCvv);
        //button
        saveButton = findViewById(ViewIds.saveButton);
        cancelButton = findViewById(ViewIds.cancelButton);
        //state error text
        numberError = findViewById(ViewIds.cardNumberError);
        expiryError = findViewById(ViewIds.cardExpiryError);
        cvvError = findViewById(ViewIds.cardCvvError);
        //register listeners
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //add text changed listeners
        cardNumberView.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        expiryView.addTextChangedListener(textWatcher);
        cvvEdit.addTextChangedListener(textWatcher);
        //focus listeners
        cardNumberView.setOnFocusChangeListener(focusListener);
        expiryView.setOnFocusChangeListener(focusListener);
        cvvEdit.setOnFocusChangeListener(focusListener);
        // A presenter supplied through setPresenter is kept; otherwise CardPresenterImpl is built
        // with this activity as both arguments, and handleIntent runs before start.
        if (presenter == null) {
            presenter = new CardPresenterImpl(this, this);
        }
        //setIntent
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed after the base class teardown has run.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * text change listener
     */
    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Only this callback does work; it reads every field again rather than using s, so the
        // check always sees the whole form.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = nameEdit.getText().toString().trim();
            String number = cardNumberView.getTextTrim();
            String year = expiryView.getYear();
            String month = expiryView.getMonth();
            String cvv = cvvEdit.getText().toString().trim();
            if (presenter != null) {
                presenter.checkInput(name, number, year, month, cvv);
            }
            //input error tips
            View currentView = getCurrentFocus();
            if (currentView != null) {
                int id = currentView.getId();
                if (id == ViewIds.cardNumber) {
                    //card number error
                    DataUtils.updateErrorTip(cardNumberView, numberError, StringIds.cardNumberTip);
                } else if (id == ViewIds.cardExpiry) {
                    //card expiry error
                    DataUtils.updateErrorTip(expiryView, expiryError, StringIds.expiryTip);
                } else if (id == ViewIds.cardCvv) {
                    //card cvv error
                    DataUtils.updateErrorTip(cvvEdit, cvvError, StringIds.cvvTip);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * focus change, show error tips
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Messages are computed only when a field loses focus, so an entry is not judged while
            // the user is still typing in it.
            if (!hasFocus) {
                int viewId = v.getId();
                if (viewId == ViewIds.cardNumber) {
                    String cardNumber = cardNumberView.getTextTrim();
                    // showErrorTip receives the field, its trimmed text, the tip view, the tip and
                    // invalid string ids, and the validity result computed here.
                    DataUtils.showErrorTip(cardNumberView, cardNumber, numberError, StringIds.cardNumberTip, StringIds.cardNumberInvalid, DataUtils.isCardNumberValid(cardNumber));
                } else if (viewId == ViewIds.cardExpiry) {
                    String month = expiryView.getMonth();
                    String year = expiryView.getYear();
                    // Expiry shows the view's whole trimmed text but validates month and year
                    // separately, passed as month then year, the reverse of their order in
                    // checkInput.
                    DataUtils.showErrorTip(expiryView, expiryView.getTextTrim(), expiryError, StringIds.expiryTip, StringIds.expiryInvalid, DataUtils.isExpiryValid(month, year));
                } else if (viewId == ViewIds.cardCvv) {
                    String cvv = cvvEdit.getText().toString().trim();
                    DataUtils.showErrorTip(cvvEdit, cvv, cvvError, StringIds.cvvTip, StringIds.cvvInvalid, DataUtils.isCvvValid(cvv));
                }
            }
        }
    };
}
