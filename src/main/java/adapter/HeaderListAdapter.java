/*
 * Binds header and item rows with the base adapter's default item layout and sends each item click
 * to the listener given at construction.
 */
package adapter;

import android.view.View;

import com.renvero.yapsdk.yap.model.HeaderListData;

import java.util.List;

/** A list of names under their headers (banks, wallets, cards); a click on an item goes to the screen. */
public class HeaderListAdapter extends BaseListAdapter {
    /**
     * Receives the tapped row's view, its data and its current adapter position, for both clicks
     * and long presses.
     */
    public interface ItemClickListener {
        void onItemClick(View view, HeaderListData data, int position);
    }

    public HeaderListAdapter(List<? extends HeaderListData> list, ItemClickListener listener) {
        super(list);
        this.listener = listener;
    }
}
