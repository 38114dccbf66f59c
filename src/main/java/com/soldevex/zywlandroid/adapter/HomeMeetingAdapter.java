/*
 * Supplies a RecyclerView with five rows of home_meeting_item_item. The items list passed in is
 * stored, but the row count is fixed at five and binding sets no data, so each row shows the
 * layout as inflated.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldevex.zywlandroid.R;

import java.util.List;

public class HomeMeetingAdapter extends RecyclerView.Adapter {
    Context context;
    List<String> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    public HomeMeetingAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the XML root are not applied to the
        // row.
        View view = View.inflate(context, R.layout.home_meeting_item_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
