/*
 * RecyclerView that swaps visibility with a separate empty view according to the adapter's item
 * count. One observer is registered on whichever adapter is set, and each observed change
 * recomputes the state: zero items shows the empty view and hides the list, any other count does
 * the reverse.
 */
package com.soldevex.commonlib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecycleView extends RecyclerView {

    private View emptyView;

    public EmptyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onChanged and item range insertions and removals update the empty view.
     */
    private final AdapterDataObserver
            adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    private void updateEmptyState() {
        // With no empty view or no adapter nothing changes, so both views keep their current
        // visibility.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;

            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregistering from the old adapter first stops its later changes from toggling
        // visibility for data that is no longer shown.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }

        super.setAdapter(newAdapter);

        // A null adapter registers nothing, and the views keep whatever visibility they had.
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Setting the empty view or adapter does not refresh visibility; it updates on the next
     * onChanged, insertion or removal.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
