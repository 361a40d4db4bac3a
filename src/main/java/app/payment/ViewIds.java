/*
 * Gathers the view ids that the SDK's screens and list rows look up by id. They include shared
 * controls such as the back, close and confirm buttons; the title, message and status texts; and
 * the loading, error and empty views. They also include the KYC inputs, the list and web views,
 * and the card form's inputs and buttons, with an error text beside each of the number, expiry and
 * cvv fields.
 */
package app.payment;

import com.ralbetor.gaming.R;

/** The ids of the views the SDK's screens look up. */
public final class ViewIds {
    public static final int backButton = R.id.back_button;
    public static final int titleText = R.id.title_text;
    public static final int container = R.id.container;
    public static final int loadingView = R.id.loading_view;
    public static final int errorView = R.id.error_view;
    public static final int messageText = R.id.message_text;
    public static final int confirmButton = R.id.confirm_button;
    public static final int nameInput = R.id.name_input;
    public static final int emailInput = R.id.email_input;
    public static final int submitButton = R.id.submit_button;
    public static final int amountText = R.id.amount_text;
    public static final int optionList = R.id.option_list;
    public static final int statusText = R.id.status_text;
    public static final int closeButton = R.id.close_button;
    public static final int progressBar = R.id.progress_bar;
    public static final int webView = R.id.web_view;
    public static final int listView = R.id.list_view;
    public static final int emptyView = R.id.empty_view;
    /**
     * Every header and item layout that the list adapters inflate must contain this id, because
     * binding sets its text on every row.
     */
    public static final int nameText = R.id.name_text;
    public static final int iconView = R.id.icon_view;
    public static final int cardNumber = R.id.card_number;
    public static final int cardName = R.id.card_name;
    public static final int cardExpiry = R.id.card_expiry;
    public static final int cardCvv = R.id.card_cvv;
    public static final int saveButton = R.id.save_button;
    public static final int cancelButton = R.id.cancel_button;
    public static final int cardNumberError = R.id.card_number_error;
    public static final int cardExpiryError = R.id.card_expiry_error;
    public static final int cardCvvError = R.id.card_cvv_error;
}
