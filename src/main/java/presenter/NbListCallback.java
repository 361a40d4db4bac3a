/*
 * Handles the net-banking list answer for an NbPresenterImpl. A status-1 response goes into the
 * shared BankCache under the presenter's tranTypeInfo key and onto the presenter, which then shows
 * it. Any other response, null or error ends in the empty state.
 */
package presenter;

import com.renvero.yapsdk.yap.network.response.NBListResponse;

import core.BankCache;
import network.ResponseCallback;

/** The server's banks of the group: kept in the cache under the group's key and shown; none: the empty list. */
public class NbListCallback implements ResponseCallback {
    public final NbPresenterImpl presenter;

    public NbListCallback(NbPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response, Object uid, boolean useMockData) {
        NBListResponse result = (NBListResponse) response;
        // Status 1 is the only one accepted; a null response, which is how an unparsed one
        // arrives, goes to the empty state.
        if (result == null || result.getStatus() != 1) {
            presenter.updateState(NbPresenterImpl.STATE_EMPTY, true);
            return;
        }
        // presenter.tranTypeInfo must be set before the answer arrives.
        String key = presenter.tranTypeInfo.getKey();
        // Both maps are written under one lock on models, so readers that lock models too see them
        // change together.
        synchronized (BankCache.models) {
            BankCache.headers.put(key, result.headerList);
            BankCache.models.put(key, result.list);
        }
        presenter.headerList = result.headerList;
        presenter.modelList = result.list;
        presenter.showList();
    }

    @Override
    public void onError(Exception error, Object uid) {
        presenter.updateState(NbPresenterImpl.STATE_EMPTY, true);
    }
}
