/*
 * Lists the courses of a paid order between a header and a footer. getItemCount adds two rows to
 * the list size, and getItemViewType marks position 0 as header type 9 and the last position as
 * footer type 8. onCreateViewHolder builds the matching holder, so course row n reads items.get(n
 * - 1). The header view comes from setHeaderView, and the footer shows the stored actual payment.
 * The footer's go-order button opens the order list and finishes the hosting activity.
 */
package com.soldevex.zywlandroid.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.OrderCourseBean;
import com.soldevex.zywlandroid.bean.OrderProductParam;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.ui.order.MyOrderActivity;

public class PayResultAdapter extends BaseRecyclerAdapter<OrderCourseBean> implements View.OnClickListener {
    private Context context;
    private View headerView;
    private float actualPay;//实际支付

    /**
     * The footer reads this value only when it is bound, so it should be set before the list is
     * shown. A later change appears only after that row is bound again.
     */
    public void setActualPay(float actualPay) {
        this.actualPay = actualPay;
    }

    public PayResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 9: header, 8: footer
        if (viewType == 9) {
            // The supplied headerView is used as is, so setHeaderView must run before the first
            // layout. A null view makes the ViewHolder constructor throw.
            viewHolder = new HeaderViewHolder(headerView);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pay_result_footer, parent, false);
            viewHolder = new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pay_result_item, parent, false);
            viewHolder = new PayResultViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PayResultViewHolder) {
            // Positions are shifted by one for the header. Position 1 maps to items.get(0), and
            // the last course row, getItemCount() - 2, maps to items.get(items.size() - 1).
            OrderCourseBean order = items.get(position - 1);
            PayResultViewHolder payResultViewHolder = (PayResultViewHolder) viewHolder;

            OrderProductParam courseBean;
            // productParam is a JSON string parsed into OrderProductParam. When parsing yields
            // null, the image, organisation and class texts are reset so a recycled row keeps
            // nothing from before.
            courseBean = GsonUtils.fromJson(order.productParam, OrderProductParam.class);
            if (courseBean != null) {
                ImageLoader.loadImage(context, courseBean.coursePicUrl, payResultViewHolder.mIvCourse);
                payResultViewHolder.mTvOrg.setText(courseBean.courseOrgName);
                // The unlimit text appears only when both times are empty. If just one is empty
                // the start-end form is still used: an empty start with end E gives the class
                // name, a newline, then -E.
                if (TextUtils.isEmpty(courseBean.classStartTime) && TextUtils.isEmpty(courseBean.classEndTime)) {
                    payResultViewHolder.mTvCourseClass.setText(courseBean.className + "\n" + context.getString(R.string.unlimit));
                } else {
                    payResultViewHolder.mTvCourseClass.setText(courseBean.className + "\n" + courseBean.classStartTime + "-" + courseBean.classEndTime);
                }
            } else {
                ImageLoader.loadImage(context, "", payResultViewHolder.mIvCourse);
                payResultViewHolder.mTvOrg.setText("");
                payResultViewHolder.mTvCourseClass.setText("");
            }
            payResultViewHolder.mTvCourseName.setText(order.productName);
            payResultViewHolder.mTvPrice.setText(context.getString(R.string.price_str, order.productPrice));
        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
            // price_pay_actual is formatted with the float actualPay, and the result is passed
            // through Html.fromHtml before it is shown.
            footViewHolder.mTvActualPay.setText(Html.fromHtml(context.getString(R.string.price_pay_actual, actualPay)));
            footViewHolder.mTvGoOrder.setOnClickListener(this);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the header or footer. An empty list still
        // gives two rows, header then footer, and three courses give five rows at positions 0 to
        // 4.
        return items == null ? 0 : items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three courses, position 0 is the header and 4 is the footer. Positions 1 to 3 take
        // the base class type, which onCreateViewHolder treats as a course row as long as it is
        // neither 9 nor 8.
        if (position == 0)
            return 9;
        if (position == getItemCount() - 1)
            return 8;
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        // Only the footer's go-order button registers this listener.
        switch (v.getId()) {
            case R.id.tv_go_order:
                MyOrderActivity.start(context);
                ((Activity) context).finish();
                break;
        }
    }

    /**
     * Wraps the externally supplied header view. It has no bound fields, so onBindViewHolder
     * leaves it unchanged.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View view) {
            super(view);
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_actual_pay)
        TextView mTvActualPay;
        @BindView(R.id.tv_order_status)
        TextView mTvOrderStatus;
        @BindView(R.id.tv_go_order)
        TextView mTvGoOrder;

        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class PayResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course)
        ImageView mIvCourse;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_org)
        TextView mTvOrg;
        @BindView(R.id.tv_course_class)
        TextView mTvCourseClass;
        @BindView(R.id.tv_price)
        TextView mTvPrice;

        PayResultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
