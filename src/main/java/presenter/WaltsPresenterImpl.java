/*
 * Holds the wallet screen's state. WaltsRequestCallback sets waltsList and calls showWaltsList.
 * showWaltsList ends loading, refills itemList with the enabled wallets and sets a new adapter on
 * the WaltsActivity. destroy clears the activity and view, and after that showWaltsList returns at
 * once.
 */
package presenter;

import androidx.activity.ComponentActivity;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.Walts;
import com.renvero.yapsdk.yap.mvp.walts.WaltsActivity;

import java.util.List;

import adapter.HeaderListAdapter;
import logging.Logger;

/** The wallets the order can pay with: the enabled ones of the list. */
public class WaltsPresenterImpl implements WaltsPresenter {
    public final Logger.LogTag tag = new Logger.LogTag("WaltsPresenter");
    public ComponentActivity activity;
    public WaltsView view;
    public String odrId;
    /**
     * Must hold a mutable list before showWaltsList runs, because that method clears and refills
     * it.
     */
    public List<HeaderListData> itemList;
    public List<Walts> waltsList;

    public WaltsPresenterImpl(ComponentActivity activity, WaltsView view) {
        this.activity = activity;
        this.view = view;
        ((WaltsActivity) view).setPresenter(this);
    }

    public void showWaltsList() {
        WaltsActivity screen = (WaltsActivity) view;
        if (screen == null) {
            return;
        }
        screen.hideLoading();
        // Clearing first means a repeated answer replaces the items instead of adding to them.
        itemList.clear();
        // waltsList must not be null; on error the callback sets an empty list.
        for (Walts walts : waltsList) {
            if (walts.isEnable()) {
                itemList.add(walts);
            }
        }
        screen.listView.setAdapter(new HeaderListAdapter(itemList, screen));
    }

    @Override
    public void destroy() {
        activity = null;
        view = null;
    }
}
