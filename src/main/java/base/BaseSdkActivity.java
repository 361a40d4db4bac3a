/*
 * List screen built on BaseActivity's listActivity layout. onCreate adds the amount text and the
 * list, and the list's empty view shows while the adapter has no items. showList hides loading and
 * sets a fresh adapter.
 */
package base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.widget.EmptyRecyclerView;

import java.util.List;

import adapter.HeaderListAdapter;

import app.payment.LayoutIds;
import app.payment.ViewIds;

/** A screen of the SDK that shows a list: the title bar, the order's amount, the list or, where it is empty, its empty view. */
public abstract class BaseSdkActivity extends BaseActivity {
    public EmptyRecyclerView listView;
    public TextView amountView;

    @Override
    public int getLayoutId() {
        return LayoutIds.listActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the layout must be set before these views are found.
        initViews();
    }

    public void initViews() {
        amountView = findViewById(ViewIds.amountText);
        listView = findViewById(ViewIds.listView);
        // listView is used without a null check, so the layout must contain ViewIds.listView.
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setEmptyView(findViewById(ViewIds.emptyView));
    }

    public void setAmountText(String amount) {
        amountView.setText(amount);
    }

    /** Shows the items, headers among them; a chosen item goes to the listener. */
    public HeaderListAdapter showList(List<? extends HeaderListData> items, HeaderListAdapter.ItemClickListener listener) {
        // Each call hides loading and sets a new adapter, replacing the previous list entirely.
        hideLoading();
        HeaderListAdapter adapter = new HeaderListAdapter(items, listener);
        listView.setAdapter(adapter);
        return adapter;
    }
}
