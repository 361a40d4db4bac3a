/*
 * Lists HeaderListData with ResourceIds.ipuLayout as the item layout, and adds an icon to item
 * rows whose data is an IpuClient.
 */
package adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.IpuClient;

import java.util.List;

import app.payment.ViewIds;
import res.ResourceIds;

/** The UPI apps under their header, each with its icon. */
public class IpuClientAdapter extends BaseListAdapter {
    public IpuClientAdapter(List<HeaderListData> list) {
        super(list);
    }

    @Override
    protected int itemLayout() {
        return ResourceIds.ipuLayout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Super binds the name and the click handlers first, so this method only adds the icon.
        super.onBindViewHolder(holder, position);
        HeaderListData data = list.get(position);
        // Header rows are never IpuClient, so the header layout is never searched for iconView.
        // The item layout must contain ViewIds.iconView for the cast lookup to find a view.
        if (data instanceof IpuClient) {
            ((ImageView) holder.itemView.findViewById(ViewIds.iconView)).setImageDrawable(((IpuClient) data).getIcon());
        }
    }
}
