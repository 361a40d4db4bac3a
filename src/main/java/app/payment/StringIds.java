/*
 * Gathers the SDK's string resource ids as constants, grouped by screen. They cover the titles of
 * the native, payment, KYC and card screens, the list titles and headers, the three result texts,
 * and the invalid e-mail message. They also cover the card form's tips, its validation errors, and
 * its saved-card, add-card and expiry-year texts.
 */
package app.payment;

import com.ralbetor.gaming.R;

/** The SDK's texts. */
public final class StringIds {
    public static final int nativeTitle = R.string.native_title;
    public static final int paymentTitle = R.string.payment_title;
    public static final int kycTitle = R.string.kyc_title;
    public static final int invalidEmailMessage = R.string.invalid_email;
    public static final int resultSuccessful = R.string.result_successful;
    public static final int resultPending = R.string.result_pending;
    public static final int resultFailed = R.string.result_failed;
    public static final int ipuClientTitle = R.string.ipu_client_title;
    public static final int ipuListHeader = R.string.ipu_list_header;
    public static final int nbHeaderTitle = R.string.nb_header_title;
    public static final int nbListTitle = R.string.nb_list_title;
    public static final int cardTitle = R.string.card_title;
    public static final int cardOptionTitle = R.string.card_option_title;
    public static final int savedCards = R.string.saved_cards;
    public static final int addCard = R.string.add_card;
    public static final int cardNumberTip = R.string.card_number_tip;
    public static final int cardNumberInvalid = R.string.card_number_invalid;
    public static final int expiryTip = R.string.expiry_tip;
    public static final int expiryInvalid = R.string.expiry_invalid;
    public static final int cvvTip = R.string.cvv_tip;
    public static final int cvvInvalid = R.string.cvv_invalid;
    public static final int cardExpiryYear = R.string.card_expiry_year;
}
