/*
 * Shows test answer records in a RecyclerView with a title header at position 0 followed by one
 * row per subject type. setData supplies a map from type key to records plus the keys in display
 * order; row n shows keys[n - 1], labels it from the subject_types array and fills its GridView
 * with a new TestRecordAdapter over that key's records. Taps on any record cell go to the one item
 * click listener given to the constructor.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseTypeBean;
import com.soldevex.zywlandroid.bean.TestRecordBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestAnswerAdapter extends BaseRecyclerAdapter<CourseTypeBean> implements View.OnClickListener {
    Map<Integer, ArrayList<TestRecordBean>> testRecords;
    private AdapterView.OnItemClickListener itemClickListener;
    Context context;
    private List<Integer> keys;
    String title;
    private final String[] subjectTypes;

    public TestAnswerAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        subjectTypes = context.getResources().getStringArray(R.array.subject_types);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Integer.MIN_VALUE marks the header, as getItemViewType returns for position 0; every
        // other type gets the answer row layout.
        if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_test_answer_head, parent, false);
            HeadHolder heaHolder = new HeadHolder(view);
            holder = heaHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_test_answer_item, parent, false);
            ItemHolder itemHolder = new ItemHolder(view);
            holder = itemHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadHolder) {
            ((HeadHolder) viewHolder).titleView.setText(title);
        } else {
            ItemHolder holder = (ItemHolder) viewHolder;
            int value;
            // Shifts by one for the header: with keys [1, 3], position 2 reads keys.get(1), which
            // is key 3.
            int key = keys.get(position - 1);
            value = key;
            ArrayList<TestRecordBean> beans = testRecords.get(key);
            // Key n uses subject_types[n - 1], so key 3 reads index 2. A key outside 1..length
            // leaves the label as it was, including any text from a recycled row.
            if (value > 0 && value <= subjectTypes.length) {
                holder.typeView.setText(subjectTypes[value - 1]);
            }
            // Each bind builds a fresh TestRecordAdapter, so a recycled grid never keeps the
            // previous row's records.
            TestRecordAdapter recordAdapter = new TestRecordAdapter(context, beans);
            holder.gridView.setAdapter(recordAdapter);
            // All grids share one listener; the AdapterView argument it receives tells which grid
            // was tapped.
            holder.gridView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Replaces the map and key order together and refreshes; keys needs at least as many entries
     * as the map, because getItemCount counts the map while binding indexes keys.
     */
    public void setData(Map<Integer, ArrayList<TestRecordBean>> testRecords, List<Integer> keys) {
        this.testRecords = testRecords;
        this.keys = keys;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0
                ? Integer.MIN_VALUE
                : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One header plus one row per map entry, so a map of 4 types gives 5; before setData the
        // count is 0 and not even the header shows.
        return testRecords == null ? 0 : testRecords.size() + 1;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Does not refresh; the header shows the new title on its next bind, such as after setData.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        GridView gridView;

        public ItemHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_subject_type);
            gridView = (GridView) itemView.findViewById(R.id.gv_answer);
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public HeadHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_subject);
        }
    }
}
