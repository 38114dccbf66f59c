/*
 * Lists the reference answer for each blank of a fill-in question, one row per TestFillOption.
 * Each row shows a label formatted with the blank's answerNo, followed by the answer text, with
 * alternative answers joined by a highlighted separator. Rows are recycled through a
 * SolutionHolder stored in the view's tag.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestFillOption;

import java.util.ArrayList;
import java.util.List;

public class FillSolutionAdapter extends BaseAdapter {
    private Context context;
    private List<TestFillOption> options;

    public FillSolutionAdapter(Context context, ArrayList<TestFillOption> fillData) {
        this.context = context;
        this.options = fillData;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SolutionHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.test_fill_solution_item, null);
            holder = new SolutionHolder();

            holder.solutionView = convertView.findViewById(R.id.tv_solution);

            convertView.setTag(holder);
        } else {
            holder = (SolutionHolder) convertView.getTag();
        }

        // For an answer "a|||b", each "|||" becomes the or_x string, and StringUtils.highlight
        // colours that string with theme_text_color. A null or empty answer yields an empty span.
        TestFillOption option = options.get(position);

        // Alternative answers are separated by "|||"
        SpannableStringBuilder solutionSSB = StringUtils.highlight(TextUtils.isEmpty(option.answer) ? "" :
                        option.answer.replace("|||", context.getString(R.string.or_x)),
                context.getString(R.string.or_x), context.getResources().getColor(R.color.theme_text_color));

        // setText replaces whatever a recycled view held before the answer is appended, so text
        // never piles up across reuse.
        holder.solutionView.setText(context.getString(R.string.fill_ref_answer_x, option.answerNo, ""));
        holder.solutionView.append(solutionSSB);
        return convertView;
    }

    static class SolutionHolder {
        TextView solutionView;
    }
}
