/*
 * Shows a list of SubjectInfo as msg_layout_item rows, each displaying the item's org code in one
 * text view. The list lives in the items field of BaseRecyclerAdapter, filled by the constructor,
 * and taps on a row's text are routed to this adapter's onClick.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.SubjectInfo;

import java.util.List;

public class MsgAdapter extends BaseRecyclerAdapter<SubjectInfo> implements View.OnClickListener {
    private Context context;

    /**
     * Stores the given list as is; each bind reads items.get(position) from it.
     */
    public MsgAdapter(Context context, List<SubjectInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_layout_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        SubjectInfo info = items.get(position);
        holder.textView.setText(info.getOrgCode());
        // The adapter itself is the one listener for every row, so onClick receives the tapped
        // text view rather than a position.
        holder.textView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

}
