/*
 * Builds an answer sheet as a RecyclerView list. Row 0 is a header showing a title, and each later
 * row is one question-type section with its name and a GridView of that section's questions.
 * setData supplies a map from type id to questions, plus the list of type ids that orders the
 * sections; row n reads typeIds at n - 1 and looks up its questions in the map. Each section gets
 * a fresh SubjectSheetAdapter, and the section whose type id equals the static
 * AnswerSheetLocalActivity.curType is told which index to highlight. Taps on grid cells go to the
 * listener passed to the constructor.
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
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.CourseTypeBean;
import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.ui.test.AnswerSheetLocalActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerSheetAdapter extends BaseRecyclerAdapter<CourseTypeBean> implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context context;
    private List<Integer> typeIds;
    Map<Integer, ArrayList<SubjectBean>> subjectMap;
    /**
     * Loaded once from the subject_types string array; index 0 names type id 1.
     */
    private final String[] typeNames;
    /**
     * Set on every section's GridView, so the caller receives cell taps from all sections.
     */
    private final AdapterView.OnItemClickListener itemClickListener;
    /**
     * Header text. setHeaderTitle stores it without refreshing, so it shows the next time row 0 is
     * bound.
     */
    String title;

    public AnswerSheetAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        typeNames = context.getResources().getStringArray(R.array.subject_types);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public HeaderHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_subject);
        }
    }


    static class SubjectHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        GridView gridView;

        public SubjectHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_subject_type);
            gridView = itemView.findViewById(R.id.gv_answer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns Integer.MIN_VALUE only for row 0; every other view type gets the
        // section layout.
        if (viewType == Integer.MIN_VALUE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_test_answer_head, parent, false);
            holder = new HeaderHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_test_answer_item, parent, false);
            holder = new SubjectHolder(view);
        }

        return holder;
    }

    /**
     * typeIds must hold at least as many ids as subjectMap has entries, because the row count
     * comes from the map but each section row reads typeIds at position - 1. The adapter keeps the
     * passed references, so later changes to them show up on the next bind.
     */
    public void setData(Map<Integer, ArrayList<SubjectBean>> subjectMap, List<Integer> typeIds) {
        this.subjectMap = subjectMap;
        this.typeIds = typeIds;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).titleView.setText(title);
        } else {
            SubjectHolder subjectHolder = (SubjectHolder) holder;
            // Row 1 is the first section, so position 1 reads typeIds[0]. A type id of 3 shows
            // typeNames[2]. Ids outside 1..typeNames.length leave the title text as it was.
            int typeId = typeIds.get(position - 1);
            if (typeId > 0 && typeId <= typeNames.length) {
                subjectHolder.titleView.setText(typeNames[typeId - 1]);
            }
            // A new grid adapter is built on every bind from the static current type and index as
            // they stand at that moment, so the highlight follows whatever
            // AnswerSheetLocalActivity set last.
            SubjectSheetAdapter adapter;

            // Only the section holding the current question highlights its index
            if (AnswerSheetLocalActivity.curType == typeId) {
                adapter = new SubjectSheetAdapter(context,
                        subjectMap.get(typeId), AnswerSheetLocalActivity.curIndexInType);
            } else {
                adapter = new SubjectSheetAdapter(context, subjectMap.get(typeId), -1);
            }
            subjectHolder.gridView.setAdapter(adapter);
            subjectHolder.gridView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.MIN_VALUE marks the header row
        if (position == 0) {
            return Integer.MIN_VALUE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per map entry; before setData only the header is shown.
        return subjectMap == null ? 1 : subjectMap.size() + 1;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setHeaderTitle(String title) {
        this.title = title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the zero-based position to a one-based number for the toast, so position 0
        // shows "i:1". The section grids send their taps to itemClickListener, not here.
        int ii = position + 1;
        ToastUtil.show(context, "i:" + ii);
    }
}
