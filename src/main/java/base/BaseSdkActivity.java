package base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvero.yapsdk.yap.model.HeaderListData;

import java.util.List;

import adapter.HeaderListAdapter;
import app.payment.LayoutIds;
import app.payment.ViewIds;

/** A screen of one list under its title bar (the title from getTitleId()). */
public abstract class BaseSdkActivity extends BaseActivity {
    public RecyclerView listView;

    @Override
    public int getLayoutId() {
        return LayoutIds.sdkList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(ViewIds.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
    }

    /** Shows the items, headers among them; a chosen item goes to the listener. */
    public HeaderListAdapter showList(List<? extends HeaderListData> items, HeaderListAdapter.ItemClickListener listener) {
        hideLoading();
        HeaderListAdapter adapter = new HeaderListAdapter(items, listener);
        listView.setAdapter(adapter);
        return adapter;
    }
}
