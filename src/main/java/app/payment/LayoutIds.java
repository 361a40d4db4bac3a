/*
 * Gathers the SDK's layout resource ids as constants so that screens and adapters refer to them by
 * role. BaseListAdapter inflates listHeader for header rows and listItem as its default item row.
 */
package app.payment;

import com.ralbetor.gaming.R;

/** The SDK's layouts. */
public final class LayoutIds {
    public static final int activityNative = R.layout.activity_native;
    public static final int simpleActivity = R.layout.activity_simple;
    public static final int kycActivity = R.layout.activity_kyc;
    public static final int confirmDialog = R.layout.dialog_confirm;
    public static final int loadingDialog = R.layout.dialog_loading;
    public static final int orderFragment = R.layout.fragment_order;
    public static final int resultFragment = R.layout.fragment_result;
    public static final int activityWeb = R.layout.activity_web;
    public static final int listActivity = R.layout.activity_list;
    public static final int listHeader = R.layout.item_header;
    public static final int listItem = R.layout.item_list;
    public static final int cardLayout = R.layout.activity_card;
}
