package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvero.yapsdk.yap.model.HeaderListData;

import java.util.List;

import app.payment.LayoutIds;

/** A list of items shown by their name; a plain HeaderListData is a header row, the others are items to choose. */
public class HeaderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public interface ItemClickListener {
        void onItemClick(View view, HeaderListData data, int position);
    }

    public final List<? extends HeaderListData> items;
    public final ItemClickListener listener;
    /** Where set, a long press on an item goes here. */
    public ItemClickListener longClickListener;

    public HeaderListAdapter(List<? extends HeaderListData> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getClass() == HeaderListData.class ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_HEADER ? LayoutIds.listHeader : LayoutIds.listItem, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderListData data = items.get(position);
        ((TextView) holder.itemView).setText(data.getName());
        if (holder.getItemViewType() == TYPE_ITEM) {
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, data, position));
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    longClickListener.onItemClick(v, data, position);
                    return true;
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
