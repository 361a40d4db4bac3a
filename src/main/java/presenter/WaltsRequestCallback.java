/*
 * Handles the wallet list answer. A status-1 response with a list replaces the shared
 * CacheRegistry.waltsList and becomes the presenter's list. Anything else goes through onError,
 * which shows an empty list. Both paths end in showWaltsList, so loading ends either way.
 */
package presenter;

import com.renvero.yapsdk.yap.network.response.WaltsListResponse;

import java.util.ArrayList;

import helper.CacheRegistry;
import network.ResponseCallback;

/** The server's wallets: kept in the cache and shown; none: the empty list. */
public class WaltsRequestCallback implements ResponseCallback {
    public final WaltsPresenterImpl presenter;

    public WaltsRequestCallback(WaltsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response, Object uid, boolean useMockData) {
        WaltsListResponse result = (WaltsListResponse) response;
        if (result == null || result.getStatus() != 1 || result.list == null) {
            // A bad answer takes the error path with no exception.
            onError(null, uid);
            return;
        }
        // The clear and the add run under one lock, so code that locks the list too never reads it
        // half replaced.
        synchronized (CacheRegistry.waltsList) {
            CacheRegistry.waltsList.clear();
            CacheRegistry.waltsList.addAll(result.list);
        }
        presenter.waltsList = result.list;
        presenter.showWaltsList();
    }

    @Override
    public void onError(Exception error, Object uid) {
        // The list is empty rather than null, because showWaltsList loops over it.
        presenter.waltsList = new ArrayList<>();
        presenter.showWaltsList();
    }
}
