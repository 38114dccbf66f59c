/*
 * Feeds a list of students for picking one, showing each student's nickname in a
 * weilai_select_item row. The row whose nickname equals the inherited tag is drawn as selected.
 * Recycled rows reuse their holder, and each bind sets the selected state again.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.WeilaiStudentBean;

import java.util.List;

/**
 * 学生选择用
 */
public class StudentListAdapter extends TaggedBaseAdapter {
    private Context context;
    private List<WeilaiStudentBean> students;

    public StudentListAdapter(Context context, List<WeilaiStudentBean> students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        // A null student list yields zero rows.
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weilai_select_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected flag is cleared explicitly in the else branch so a reused row does not keep
        // the mark of its previous student; an empty tag marks nothing.
        if (!TextUtils.isEmpty(tag) && tag.equals(students.get(position).nickname)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        holder.nameView.setText(students.get(position).nickname);

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
    }
}
