/*
 * Shows one row per analysis item with its question number and optional text, a progress bar
 * giving the boys' share of the boys and girls counted, and a formatted line with both counts.
 * Items start null, which gives an empty list, and are replaced as a whole by setItems.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.GoodBarListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评分析adapter
 */
public class WeilaiAnalysisAdapter extends BaseAdapter {
    Context context;

    List<GoodBarListBean.GoodeBadBean> items;

    public WeilaiAnalysisAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the list reference is swapped here; the view shows the new items after the caller
     * triggers a data-set refresh.
     */
    public void setItems(ArrayList<GoodBarListBean.GoodeBadBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before the row is inflated or reused, since every branch below needs
        // it.
        final GoodBarListBean.GoodeBadBean item = items.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weilai_analysis_item, null);
            holder = new ViewHolder();
            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.genderBar = (ProgressBar) convertView.findViewById(R.id.pb_gender);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no question text only the number and a dot show, such as "3."; otherwise the text
        // follows the dot, as in "3.text".
        if (TextUtils.isEmpty(item.questionText)) {
            holder.subjectView.setText(item.question + ".");
        } else {
            holder.subjectView.setText(item.question + "." + item.questionText);
        }

        // The bar shows the boys' share as a whole percent. For example, 3 boys and 1 girl give
        // 3*100/4 = 75. Non-numeric counts, or a total of 0, throw and are caught, which sets
        // the bar to 0.
        try {
            int boy = Integer.valueOf(item.boy);
            int girl = Integer.valueOf(item.girl);
            int total = boy + girl;
            holder.genderBar.setProgress(boy * 100 / total);
        } catch (Exception e) {
            holder.genderBar.setProgress(0);
            ThrowableExtension.printStackTrace(e);
        }
        // The raw boy and girl strings are put into the man_woman_count_x string and the result is
        // parsed as HTML, so markup in that resource styles the counts; this line runs even when
        // the bar fell back to 0.
        holder.countView.setText(Html.fromHtml(context.getString(R.string.man_woman_count_x, item.boy, item.girl)));

        return convertView;
    }

    static class ViewHolder {
        TextView subjectView;
        ProgressBar genderBar;
        TextView countView;

    }
}
