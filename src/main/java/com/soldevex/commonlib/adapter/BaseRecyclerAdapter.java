/*
 * Base for RecyclerView adapters that hold a list of T. Subclass view holders extend the nested
 * ViewHolder, and the item count is taken from the list set through setItems.
 */
package com.soldevex.commonlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> items;
    private ViewHolder lastViewHolder;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            this.lastViewHolder = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return items == null ? 0 : items.size();
    }

    /**
     * Only the list reference is stored and no notify call is made, so callers must trigger a
     * notify themselves for the view to refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }
}
