/*
 * Lists answer options with a score header above the first of each run of equal answerStr values,
 * and lets the user toggle options on and off. Selection is kept as sortPos strings in
 * selectedPos, in tap order. getView reads it to mark rows, onClick changes it via the position
 * stored in the tapped view's tag, and the two getters turn it into a comma list of sortPos values
 * or the matching titles.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.WeilaiSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Scratch value for the header check; getView sets it from the previous row on each bind.
     */
    private String lastAnswer;
    private List<WeilaiSubjectBean> subjects;
    /**
     * sortPos values of the selected options in the order they were tapped; both getters read this
     * list.
     */
    private List<String> selectedPos;

    public SubjectSelectAdapter(Context context, ArrayList<WeilaiSubjectBean> subjects) {
        super();
        this.context = context;
        this.subjects = subjects;
        selectedPos = new ArrayList<>();
        lastAnswer = "-1";
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 与上一次显示的分数相同时隐藏分数标题
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        WeilaiSubjectBean subject = subjects.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.identify_item, null);
            holder = new ViewHolder();
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            holder.selectionView = (TextView) convertView.findViewById(R.id.tv_selection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.selectionView.setText(subject.title);
        // Whether the header shows depends on the row just before this one in the list, so rows
        // bound out of order, such as when scrolling up, compare against their real neighbour.
        lastAnswer = position == 0 ? "-1" : subjects.get(position - 1).answerStr;
        if (TextUtils.equals(lastAnswer, subject.answerStr)) {
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(context.getString(R.string.score_xx, subject.answerStr));
            lastAnswer = subject.answerStr;
        }

        holder.selectionView.setSelected(selectedPos.contains(subject.getSortPos()));
        holder.selectionView.setOnClickListener(this);
        // The position in the tag is how onClick finds the bean, since one listener serves every
        // row.
        holder.selectionView.setTag(position);

        return convertView;
    }

    /**
     * Turns the list's text "[3, 7]" into "3,7" by stripping brackets and whitespace; an empty
     * selection gives an empty string.
     */
    public String getSelectedSortPos() {
        String rs = "";
        if (selectedPos != null) {
            String preRs = selectedPos.toString();
            rs = preRs.replaceAll("\\[|]|\\s+", "");
        }
        return rs;
    }

    /**
     * For each selected sortPos in tap order, takes the first option with that sortPos and a
     * non-empty title and appends the text after its first dot plus a newline; "2.Drawing" becomes
     * "Drawing\n", and a title without a dot is kept whole because indexOf gives -1 and the cut
     * starts at 0.
     */
    public String getSelectedTitles() {
        String rs = "";
        if (selectedPos != null && selectedPos.size() >= 1) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedPos.size(); i++) {
                String pos = selectedPos.get(i);
                for (int j = 0; j < subjects.size(); j++) {
                    WeilaiSubjectBean subjectBean = subjects.get(j);
                    if (pos.equals(subjectBean.getSortPos())) {
                        if (!TextUtils.isEmpty(subjectBean.title)) {
                            String pre = subjectBean.title.substring(subjectBean.title.indexOf(".") + 1);
                            sb.append(pre + "\n");
                            break;
                        }
                    }
                }
            }
            rs = sb.toString();
        }
        return rs;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        WeilaiSubjectBean bean = subjects.get(position);
        // The view's selected state decides add or remove, and each bind sets that state from
        // selectedPos, so a recycled row stays in step with the list.
        if (v.isSelected()) {
            selectedPos.remove(bean.getSortPos());
        } else {
            selectedPos.add(bean.getSortPos());
        }
        v.setSelected(!v.isSelected());
    }

    static class ViewHolder {
        TextView scoreView, selectionView;
    }
}
