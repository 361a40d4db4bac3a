package com.renvero.yapsdk.yap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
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

    public static void notifyEmptyState(EmptyRecyclerView this0) {
        this0.updateEmptyState();
    }

    public final void updateEmptyState() {
        if (this.emptyView != null && getAdapter() != null) {
            int i = 0;
            if (getAdapter().getItemCount() == 0) {
                i = 1;
            }
            this.emptyView.setVisibility(i != 0 ? VISIBLE : GONE);
            setVisibility(i != 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState();
    }
}
