package app.payment;

import com.ralbetor.gaming.R;

/** The SDK's texts. */
public final class StringIds {
    public static final int nativeTitle = R.string.native_title;
    public static final int paymentTitle = R.string.payment_title;
    public static final int title = R.string.kyc_title;
    public static final int invalidEmailMessage = R.string.invalid_email;
    public static final int resultSuccessful = R.string.result_successful;
    public static final int resultPending = R.string.result_pending;
    public static final int resultFailed = R.string.result_failed;
    public static final int nbActivity = R.layout.activity_list;
    public static final int layoutWalts = R.layout.activity_list;
    public static final int ipuClientTitle = R.string.ipu_client_title;
    public static final int ipuListHeader = R.string.ipu_list_header;
    public static final int nbHeaderTitle = R.string.nb_header_title;
    public static final int nbListTitle = R.string.nb_list_title;
}
