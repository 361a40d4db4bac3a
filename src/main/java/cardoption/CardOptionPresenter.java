package cardoption;

import android.content.Intent;

import mvp.BasePresenter;

public interface CardOptionPresenter extends BasePresenter {
    String getTranCode();

    void handleIntent(Intent intent);

    void loadCards();

    void onBack();
}
