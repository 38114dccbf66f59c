/*
 * Shows the result of paying an order. onCreate reads the order id from the launching intent, sets
 * up the toolbar and the list, then requests the order detail from the API. Only when that request
 * succeeds is a header built with the order number and creation time. The adapter then gets the
 * total, the detail lines and the header before it is attached to the RecyclerView. A failed
 * request shows a toast and leaves the list without an adapter. The pay button opens the order
 * list and closes this screen.
 */
package com.soldevex.zywlandroid.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.PayResultAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.PayResultBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import rx.Observable;

public class PayResultActivity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.recyclerivew)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_pay_btn)
    TextView mTvPayBtn;

    /**
     * Set in onSuccess; fillHeader reads its fields, so it must be assigned before the header is
     * filled.
     */
    private PayResultBean payResult;
    private String orderId;
    private PayResultAdapter adapter;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pay_result);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Read before loadPayResult(), which sends this id to getOrderDetail. start() stores it
        // under the same "orderId" key.
        orderId = getIntent().getStringExtra("orderId");
        initToolbar();
        initViews();
        // Must run after initViews, since onSuccess uses the adapter created there.
        loadPayResult();
    }

    private void loadPayResult() {
        Observable<HttpResultZywl<PayResultBean>> observable = RetrofitClient.getApiService().getOrderDetail(orderId);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<PayResultBean>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(PayResultActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<PayResultBean> t) {
                // Assigned first because fillHeader, two steps later, reads orderNo and createTime
                // from it.
                payResult = t.result;
                View headerView = View.inflate(PayResultActivity.this, R.layout.pay_result_head_layout, null);
                // A view inflated with a null parent has no layout params, so full-width
                // RecyclerView params are set to make the header span the list.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(lp);
                fillHeader(headerView);
                adapter.setActualPay(payResult.orderAmountTotal);
                adapter.setItems(payResult.orderDetails);
                adapter.setHeaderView(headerView);
                // The adapter is attached only here, after its total, items and header are set, so
                // the list stays empty until the request succeeds.
                mRecyclerview.setAdapter(adapter);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    private void fillHeader(View headerView) {
        TextView tvOrderNo = (TextView) headerView.findViewById(R.id.tv_order_no);
        TextView tvPayTime = (TextView) headerView.findViewById(R.id.tv_pay_time);
        tvOrderNo.setText(getString(R.string.order_no_x, payResult.orderNo));
        tvPayTime.setText(DateUtils.convertDate(payResult.createTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
    }

    private void initViews() {
        mTvPayBtn.setOnClickListener(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayResultAdapter(this);
    }

    private void initToolbar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitle(getString(R.string.order_pay));
    }

    public static void start(Context context, String orderId) {
        Intent i = new Intent(context, PayResultActivity.class);
        i.putExtra("orderId", orderId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, and
        // the slide transition can only be overridden through an Activity.
        if (context instanceof Activity) {
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_btn:
                // This screen finishes after opening the order list, so going back from that list
                // does not return here.
                MyOrderActivity.start(this);
                finish();
                break;
        }
    }
}
