/*
 * RecyclerView that shows a separate empty view in place of itself while its adapter has no items.
 * A data observer is moved from the old adapter to the new one in setAdapter and calls
 * updateEmptyState on inserts, removals and full changes. The empty state is also refreshed when
 * the adapter or the empty view is set.
 */
package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    /**
     * Only inserts, removals and onChanged are overridden. Item changes and moves keep the count
     * the same and cause no refresh.
     */
    public final RecyclerView.AdapterDataObserver dataObserver;
    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                EmptyRecyclerView.notifyEmptyState(EmptyRecyclerView.this);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                EmptyRecyclerView.notifyEmptyState(EmptyRecyclerView.this);
            }

            @Override
            public void onChanged() {
                EmptyRecyclerView.notifyEmptyState(EmptyRecyclerView.this);
            }
        };
    }

    public static void notifyEmptyState(EmptyRecyclerView view) {
        view.updateEmptyState();
    }

    public final void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are set. With 0 items the empty
        // view is shown and this list is hidden, and otherwise the reverse.
        if (this.emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            this.emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
            setVisibility(isEmpty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // The observer is removed from the old adapter first, so that adapter's later changes no
        // longer toggle this view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        // Runs even when the adapter is null, but then changes nothing because there is no adapter
        // to count.
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // Setting the empty view after the adapter applies the current item count at once.
        updateEmptyState();
    }
}
