/*
 * Contract for the card entry presenter. The intent is read first, input is checked on each edit,
 * and the screen ends through submit, cancel or back.
 */
package card;

import android.content.Intent;

import mvp.Presenter;

public interface CardPresenter extends Presenter {
    void start();

    void handleIntent(Intent intent);

    void checkInput(String name, String number, String year, String month, String cvv);

    void submit(String name, String number, String year, String month, String cvv);

    void cancel();

    void onBack();
}
