/*
 * Holds the net-banking screen's state and turns it into a flat list. NbListCallback fills
 * headerList and modelList. updateState then builds HeaderListData items, each non-empty list's
 * title followed by its enabled banks, and sets a new HeaderListAdapter on the screen. The view is
 * always cast to NBActivity. destroy drops the activity and view, and after that updateState does
 * nothing.
 */
package presenter;

import androidx.activity.ComponentActivity;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.NBModel;
import com.renvero.yapsdk.yap.mvp.nb.NBActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import adapter.HeaderListAdapter;
import app.payment.StringIds;
import config.TranTypeInfo;
import logging.Logger;

/** The banks of the order's net-banking group: the popular ones, then all of them, each under its header. */
public class NbPresenterImpl implements NbPresenter {
    /**
     * Only STATE_LIST fills the list; any other value sets an empty adapter.
     */
    public static final int STATE_LIST = 1;
    public static final int STATE_EMPTY = 2;

    public final Logger.LogTag logTag = new Logger.LogTag("NbPresenter");
    public ComponentActivity activity;
    public NbView view;
    public String odrId;
    public TranTypeInfo tranTypeInfo;
    public List<NBModel> headerList;
    public List<NBModel> modelList;
    public Queue<NBModel> queue;

    public NbPresenterImpl(ComponentActivity activity, NbView view) {
        this.activity = activity;
        this.view = view;
        ((NBActivity) view).setPresenter(this);
    }

    public boolean hasData(List<NBModel> list) {
        return list != null && !list.isEmpty();
    }

    public void showList() {
        updateState(STATE_LIST, true);
    }

    /** Shows the banks (STATE_LIST) or the empty list (STATE_EMPTY); the loading ends where done is set. */
    public void updateState(int state, boolean done) {
        NBActivity screen = (NBActivity) view;
        // After destroy the view is null, so late answers stop here.
        if (screen == null) {
            return;
        }
        if (done) {
            screen.hideLoading();
        }
        // The list is new each time, so an earlier state leaves no items behind.
        List<HeaderListData> items = new ArrayList<>();
        if (state == STATE_LIST) {
            // The popular banks come first, then all banks: 3 enabled popular banks and 20 enabled
            // banks give 2 titles and 23 banks, 25 items in all.
            add(items, screen.getString(StringIds.nbHeaderTitle), headerList);
            add(items, screen.getString(StringIds.nbListTitle), modelList);
        }
        screen.listView.setAdapter(new HeaderListAdapter(items, screen));
    }

    private void add(List<HeaderListData> items, String header, List<NBModel> models) {
        // A null or empty list adds no title. A list whose banks are all disabled still adds its
        // title.
        if (!hasData(models)) {
            return;
        }
        items.add(new HeaderListData(header));
        for (NBModel model : models) {
            if (model.isEnable()) {
                items.add(model);
            }
        }
    }

    @Override
    public void destroy() {
        activity = null;
        view = null;
    }
}
