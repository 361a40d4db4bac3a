/*
 * Declares the operations a card-option presenter adds to the base Presenter contract.
 */
package cardoption;

import android.content.Intent;

import mvp.Presenter;

public interface CardOptionPresenter extends Presenter {
    void start();

    String getTranCode();

    void handleIntent(Intent intent);

    void loadCards();

    void onBack();
}
