/*
 * Shows a list of HeaderListData in a RecyclerView and splits the rows by exact runtime class: an
 * object whose class is exactly HeaderListData is a header row, and any subclass is an item row.
 * Both kinds of row get their name bound into ViewIds.nameText. Only item rows take clicks; these
 * go to listener, and long presses go to longClickListener where one is set. Subclasses swap the
 * item layout through itemLayout and may add to binding after calling super.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvero.yapsdk.yap.model.HeaderListData;

import java.util.List;

import app.payment.LayoutIds;
import app.payment.ViewIds;

/** A list of HeaderListData by name: plain ones are header rows, the others items whose clicks go to the listener. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public final List<? extends HeaderListData> list;
    public HeaderListAdapter.ItemClickListener listener;
    /** Where set, a long press on an item goes here. */
    public HeaderListAdapter.ItemClickListener longClickListener;

    protected BaseListAdapter(List<? extends HeaderListData> list) {
        this.list = list;
    }

    /** The layout of an item row; it shows the name in ViewIds.nameText. */
    protected int itemLayout() {
        return LayoutIds.listItem;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the class itself rather than using instanceof, so a subclass of HeaderListData
        // always counts as an item and never as a header.
        return list.get(position).getClass() == HeaderListData.class ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? LayoutIds.listHeader : itemLayout();
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Views are
        // looked up by id at bind time rather than cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderListData data = list.get(position);
        ((TextView) holder.itemView.findViewById(ViewIds.nameText)).setText(data.getName());
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is read at click time, so a row that has moved since binding
                    // reports where it is now.
                    listener.onItemClick(v, data, holder.getAdapterPosition());
                }
            });
            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    longClickListener.onItemClick(v, data, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                });
            }
        }
    }
}
