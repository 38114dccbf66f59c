/*
 * Shows schools as rows with a logo and a name, and sends a tapped row to SchoolCourseActivity or
 * CommonWebActivity. onBindViewHolder fills each holder and stores the row's position as the
 * container's tag. The adapter itself is the one click listener for all rows, and onClick reads
 * the tag back to index into the same items list. setData replaces that list and refreshes every
 * row.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.SchoolItemBean;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.CommonWebActivity;
import com.soldevex.zywlandroid.ui.home.SchoolCourseActivity;

import java.util.List;

public class HomeSchoolAdapter extends RecyclerView.Adapter<HomeSchoolAdapter.HomeSchoolHolder> implements View.OnClickListener {
    Context context;
    List<SchoolItemBean> items;

    public HomeSchoolAdapter(Context context, List<SchoolItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HomeSchoolAdapter.HomeSchoolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.home_school_item, null);
        HomeSchoolHolder holder = new HomeSchoolHolder(view);
        return holder;
    }

    public void setData(List<SchoolItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HomeSchoolAdapter.HomeSchoolHolder holder, int position) {
        SchoolItemBean itemBean = items.get(position);
        ImageLoader.loadImage(context, itemBean.logoUrl, holder.mIvSchool);
        holder.mTvSchool.setText(itemBean.name);
        holder.mLlItem.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled holder always carries its current
        // position for onClick.
        holder.mLlItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list, which setData accepts, yields zero rows instead of a crash.
        return (items == null ? 0 : items.size());
    }

    @Override
    public void onClick(View v) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        int tag = (int) v.getTag();
        SchoolItemBean itemBean = items.get(tag);
        // orgCode wins over link: a school with both opens the course screen, and one with neither
        // does nothing on tap.
        if (!TextUtils.isEmpty(itemBean.orgCode)) {
            SchoolCourseActivity.start(context, itemBean.orgCode, itemBean.name);
        } else if (!TextUtils.isEmpty(itemBean.link)) {
            CommonWebActivity.start(context, itemBean.name, itemBean.link);
        }

    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so they are set before any
     * onBindViewHolder call.
     */
    static class HomeSchoolHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_school)
        ImageView mIvSchool;
        @BindView(R.id.tv_school)
        TextView mTvSchool;
        @BindView(R.id.ll_item)
        LinearLayout mLlItem;

        public HomeSchoolHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
