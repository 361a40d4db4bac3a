/*
 * The saved-cards screen acts as its own item click listener. The presenter passes it to showList
 * to receive the chosen card, and uses the returned adapter to attach a long-click listener.
 */
package cardoption;

import com.renvero.yapsdk.yap.model.HeaderListData;

import java.util.List;

import adapter.HeaderListAdapter;

/** What the saved-card presenter asks of its screen, which takes the chosen card. */
public interface CardOptionView extends HeaderListAdapter.ItemClickListener {
    void showLoading();

    void hideLoading();

    void showErrorMessage(String message);

    HeaderListAdapter showList(List<? extends HeaderListData> items, HeaderListAdapter.ItemClickListener listener);
}
