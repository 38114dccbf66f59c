/*
 * Lists the user's orders, each with its own embedded list of courses. Buttons in each row change
 * with the order status. onBindViewHolder chooses the status text, price text and buttons, and
 * stores the row position as the button tags. onClick reads a tag to find the order, and then
 * either opens a confirm dialog or asks the listener to pay. The dialog's confirm action chooses
 * between cancelling and deleting by the same status codes. Tapping a course checks the login
 * session and then opens the course detail screen.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.MyOrderListBean;
import com.soldevex.zywlandroid.bean.OrderCourseBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.dialog.TwoButtonDialog;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;
import com.soldevex.zywlandroid.ui.my.LoginActivity;

import java.util.List;

public class MyOrderAdapterAll extends BaseRecyclerAdapter<MyOrderListBean> implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context context;
    /**
     * Receives the pay, cancel and delete actions. While it is null, those taps do nothing beyond
     * showing the dialog.
     */
    OrderActionListener listener;

    public MyOrderAdapterAll(Context context, List<MyOrderListBean> items, String status) {
        this.context = context;
        this.items = items;
        this.statusFilter = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_order_item_all, null);
        return new MyOrderHolder(view);
    }

    private String statusFilter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myOrderHolder, int position) {
        MyOrderListBean bean = items.get(position);
        MyOrderHolder holder = (MyOrderHolder) myOrderHolder;
        holder.mTvOrderTime.setText(DateUtils.convertDate(bean.updateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        holder.mTvOrderNo.setText(context.getString(R.string.order_no_x, bean.orderNo));

        // Status "1" and "99" both show only a delete button. Any other status shows both a cancel
        // button and a pay button.
        if ("1".equals(bean.orderStatus)) {
            holder.mTvOrderStatus.setText(R.string.completed);
            holder.mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.grey_99));
            holder.mTvOrderCancel.setVisibility(View.VISIBLE);
            holder.mTvOrderCancel.setText(R.string.delete_order);
            holder.mTvOrderGoPay.setVisibility(View.GONE);
            // Only status "1" uses price_pay_actual. The other branches use price_pay_actualing,
            // and all of them are rendered through Html.fromHtml.
            holder.mTvTatalPrice.setText(Html.fromHtml(context.getString(R.string.price_pay_actual, bean.orderAmountTotal)));

            // The same button serves both cancel and delete. showConfirmDialog decides between
            // them from the order status.
            holder.mTvOrderCancel.setOnClickListener(this);
            holder.mTvOrderCancel.setTag(position);
        } else if ("99".equals(bean.orderStatus)) {
            holder.mTvOrderStatus.setText(R.string.already_cancel);
            holder.mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.grey_99));
            holder.mTvOrderCancel.setVisibility(View.VISIBLE);
            holder.mTvOrderCancel.setText(R.string.delete_order);
            holder.mTvOrderGoPay.setVisibility(View.GONE);
            holder.mTvTatalPrice.setText(Html.fromHtml(context.getString(R.string.price_pay_actualing, bean.orderAmountTotal)));

            holder.mTvOrderCancel.setOnClickListener(this);
            holder.mTvOrderCancel.setTag(position);
        } else {
            holder.mTvOrderStatus.setText(R.string.waiting_pay);
            holder.mTvOrderStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.mTvOrderCancel.setVisibility(View.VISIBLE);
            holder.mTvOrderGoPay.setVisibility(View.VISIBLE);
            holder.mTvOrderCancel.setText(R.string.cancel_order);
            holder.mTvTatalPrice.setText(Html.fromHtml(context.getString(R.string.price_pay_actualing, bean.orderAmountTotal)));

            holder.mTvOrderCancel.setOnClickListener(this);
            holder.mTvOrderGoPay.setOnClickListener(this);
            holder.mTvOrderCancel.setTag(position);
            holder.mTvOrderGoPay.setTag(position);
        }

        // A new course adapter is built on every bind from this order's details. Taps on its items
        // are routed to onItemClick.
        OrderCourseAdapter orderCourseAdapter = new OrderCourseAdapter(bean.orderDetails, context);
        holder.mLvOrder.setOnItemClickListener(this);
        holder.mLvOrder.setAdapter(orderCourseAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_cancel: {
                // The tag holds the position of the row at bind time, which is used to look up the
                // order.
                MyOrderListBean bean = items.get((Integer) v.getTag());
                showConfirmDialog(bean);
            }
            break;
            case R.id.tv_order_go_pay: {
                MyOrderListBean bean = items.get((Integer) v.getTag());
                if (listener != null) {
                    listener.onPay(bean);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The dialog's text and its confirm action both follow the status. "0" means cancel, and "99"
     * or "1" means delete. For any other status, the dialog opens with no title or content set,
     * and confirming it does nothing.
     */
    private void showConfirmDialog(MyOrderListBean order) {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The listener is checked when the user confirms, not when the dialog opens.
                if (MyOrderAdapterAll.this.listener != null && "0".equals(order.orderStatus)) {
                    MyOrderAdapterAll.this.listener.onCancel(order);
                } else if (MyOrderAdapterAll.this.listener != null && ("99".equals(order.orderStatus) || "1".equals(order.orderStatus))) {
                    MyOrderAdapterAll.this.listener.onDelete(order);
                }
            }
        });

        if ("0".equals(order.orderStatus)) {
            twoButtonDialog.setTitle(context.getString(R.string.cancel_order));
            twoButtonDialog.setContent(context.getString(R.string.cancel_order_desc));
        } else if ("99".equals(order.orderStatus) || "1".equals(order.orderStatus)) {
            twoButtonDialog.setTitle(context.getString(R.string.delete_order));
            twoButtonDialog.setContent(context.getString(R.string.delete_order_desc));
        }
        twoButtonDialog.show();
    }

    static class MyOrderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_time)
        TextView mTvOrderTime;
        @BindView(R.id.lv_order)
        CommListView mLvOrder;
        @BindView(R.id.tv_order_no)
        TextView mTvOrderNo;
        @BindView(R.id.tv_tatal_price)
        TextView mTvTatalPrice;
        @BindView(R.id.tv_order_status)
        TextView mTvOrderStatus;
        @BindView(R.id.tv_order_go_pay)
        TextView mTvOrderGoPay;
        @BindView(R.id.tv_order_cancel)
        TextView mTvOrderCancel;

        MyOrderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This must be called before users act on a row, otherwise pay, cancel and delete reach no
     * one.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface OrderActionListener {
        void onPay(MyOrderListBean order);

        void onDelete(MyOrderListBean order);

        void onCancel(MyOrderListBean order);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A missing user or an empty orgCode sends the user to the login screen instead of the
        // course page.
        UserBean user = UserSession.getInstance(context).getUser();
        if (user == null || TextUtils.isEmpty(user.orgCode)) {
            LoginActivity.start(context);
            return;
        }

        // The item comes from the inner list's own adapter and is cast to OrderCourseBean. Its
        // productId and the user's orgCode open the course detail screen.
        OrderCourseBean bean = (OrderCourseBean) parent.getAdapter().getItem(position);
        CourseDetailActivity.start(context, bean.productId, user.orgCode);
    }
}
