/*
 * Feeds a list of class entries for picking one, showing each entry's dept_name in a
 * weilai_select_item row and marking as selected the row whose name equals the inherited tag. Rows
 * are recycled through a ViewHolder stored as the view's tag, and the selected state is set again
 * on every bind.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.WeilaiClassListBean;

import java.util.List;

/**
 * 班级选择用
 */
public class DeptListAdapter extends TaggedBaseAdapter {
    private Context context;
    private List<WeilaiClassListBean.WeilaiClassBean> depts;

    public DeptListAdapter(Context context, List<WeilaiClassListBean.WeilaiClassBean> depts) {
        this.context = context;
        this.depts = depts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return depts == null ? 0 : depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; otherwise the holder saved
        // on the recycled row is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weilai_select_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the state because a recycled row may still carry the selection of the
        // entry it showed before; an empty or null tag selects no row.
        if (!TextUtils.isEmpty(tag) && tag.equals(depts.get(position).dept_name)) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        holder.nameView.setText(depts.get(position).dept_name);

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
    }
}
