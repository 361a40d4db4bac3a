package card;

/** What the card presenter asks of its screen. */
public interface CardView {
    void showLoading();

    void hideLoading();

    void showErrorMessage(String message);

    void setResult(int resultCode);

    void finish();
}
