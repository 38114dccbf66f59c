/*
 * Shows one item for confirmation, lets the user set a name and a mobile number, and then creates
 * an order for it. onCreate binds the views, fills name and mobile from the cached UserSession
 * user, reads orderId and classId, and loads a ConfirmOrderBean that is shown as a one-row list
 * with its price. Submitting checks that the name is not empty and the mobile is valid, then posts
 * generateOrder. A free order opens MyOrderActivity and posts OrderStatusChangedEvent, any other
 * opens CashierActivity, and in both cases this screen finishes. The name and mobile dialogs
 * update the server first and only then change the view and the cached user.
 */
package com.soldevex.zywlandroid.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.ConfirmOrderAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CommonEditDialog;
import com.soldevex.zywlandroid.bean.ConfirmOrderBean;
import com.soldevex.zywlandroid.bean.GenerateOrderBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bus.OrderStatusChangedEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.dialog.BindMobileDialog;
import com.soldevex.zywlandroid.request.GenerateOrderReq;
import com.soldevex.zywlandroid.request.ModifyInfoReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ConfirmOrderActivity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.lv_order)
    CommListView mLvOrder;
    @BindView(R.id.tv_mobile_change)
    TextView mTvMobileChange;
    @BindView(R.id.tv_name_change)
    TextView mTvNameChange;
    @BindView(R.id.tv_price_total)
    TextView mTvPriceTotal;
    @BindView(R.id.iv_submit_order)
    TextView mIvSubmitOrder;

    @BindView(R.id.ll_name)
    LinearLayout mLlName;

    @BindView(R.id.et_name)
    TextView mEtName;
    @BindView(R.id.ll_mobile)
    View mLlMobile;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    private ToolbarHelper toolbar;

    private String orderId;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        initToolbar();
        // Must follow ButterKnife.bind, since it sets listeners and text on the bound views.
        initUserInfo();
        orderId = getIntent().getStringExtra("orderId");
        classId = getIntent().getStringExtra("classId");
        loadConfirmOrder();
    }

    /**
     * Loads the item for the orderId and classId extras; on failure the list stays empty and only
     * a toast is shown.
     */
    private void loadConfirmOrder() {
        Observable<HttpResultZywl<ConfirmOrderBean>> observable= RetrofitClient.getApiService().getConfirmOrder(orderId,classId);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<ConfirmOrderBean>>(this) {
            @Override
            protected void onFailure(int code,String msg) {
                Toast.makeText(ConfirmOrderActivity.this,msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<ConfirmOrderBean> data) {
                // data is used without a null check, so showOrderItems receives whatever result
                // holds.
                showOrderItems(data.result);

            }
        }, "cacheKey",ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,true);

    }

    /**
     * The adapter takes a list, so the single bean is wrapped in a one-element list; the total is
     * that bean's price.
     */
    private void showOrderItems(ConfirmOrderBean data) {

        ArrayList<ConfirmOrderBean> list = new ArrayList<>();
        list.add(data);
        ConfirmOrderAdapter confirmOrderAdapter = new ConfirmOrderAdapter(list, this);
        mLvOrder.setAdapter(confirmOrderAdapter);
        mTvPriceTotal.setText(getString(R.string.price_str, data.price));

    }

    private void initUserInfo() {
        mIvSubmitOrder.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mLlMobile.setOnClickListener(this);
        UserBean userBean = UserSession.getInstance(this).getUser();
        // The "change" label is shown only when a value is present, so an empty name or mobile
        // keeps the plain entry look.
        if(userBean!=null&& !TextUtils.isEmpty(userBean.realName)){
            mEtName.setText(userBean.realName);
            mTvNameChange.setVisibility(View.VISIBLE);
        }
        if(userBean!=null&& !TextUtils.isEmpty(userBean.mobile)){
            mTvMobile.setText(userBean.mobile);
            mTvMobileChange.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this);
        toolbar.setMode(2);
        toolbar.setTitle(getString(R.string.confirm_order));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_submit_order:
                submitOrder();
                break;
            case R.id.ll_mobile:
                showMobileDialog();

                break;
            case R.id.ll_name:
                showNameDialog();
                break;
        }
    }

    /**
     * Validates the text shown on screen, so the name and mobile come from the cached user or from
     * a successful dialog; neither is sent in the order request.
     */
    private void submitOrder() {
        if(TextUtils.isEmpty(mEtName.getText())){
            ToastUtil.show(this,getString(R.string.name_hint));
            return;
        }
        if(! StringUtils.isMobile(mTvMobile.getText().toString())){
            ToastUtil.show(this,getString(R.string.mobile_hint));
            return;
        }

        GenerateOrderReq generateOrderReq=new GenerateOrderReq();
        generateOrderReq.extraParam=new GenerateOrderReq.ExtraParamBean();
        generateOrderReq.extraParam.classId=classId;
        // The orderId extra is sent as productId, with classId nested in extraParam.
        generateOrderReq.productId=orderId;
        // Product type is fixed to "0" for every order created here.
        generateOrderReq.productType="0";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(generateOrderReq));
        Observable<HttpResultZywl<GenerateOrderBean>> observable= RetrofitClient.getApiService().generateOrder(body);

        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<GenerateOrderBean>>(this) {
            @Override
            protected void onFailure(int code,String msg) {
                ToastUtil.show(ConfirmOrderActivity.this,msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<GenerateOrderBean> data) {
                if(data!=null&&data.result!=null) {

                     // A free order skips the cashier; only a paid order opens CashierActivity
                     // with the returned bean.
                     if(data.result.isFree){
                         MyOrderActivity.start(ConfirmOrderActivity.this);
                         RxBus.getInstance().post(new OrderStatusChangedEvent());
                     }else{
                         CashierActivity.startWithBean(ConfirmOrderActivity.this,data.result);
                     }

                    // The screen closes only when a non-null result came back; on a null result
                    // the user stays here.
                    finish();
                }
            }
        }, "cacheKey",ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,true);

    }

/**
 * Opens an edit dialog for the real name; a blank name is rejected locally, and a valid one is
 * sent to updateUserInfo.
 */
public void showNameDialog() {
    CommonEditDialog commonEditDialog=new CommonEditDialog(this, new CommonEditDialog.CommonDialogListener() {
        @Override
        public void cancelClick() {
        }

        @Override
        public void sureClick(final String name) {
            // Rapid repeated confirms are dropped, so one tap sends at most one update request.
            if(!ClickFilter.isRapidClick()){
                if(TextUtils.isEmpty(name)){
                    ToastUtil.show(ConfirmOrderActivity.this,"姓名不能为空");
                    return;
                }
                ModifyInfoReq modify = new ModifyInfoReq();
                modify.realName=name;
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(modify));
                Observable<HttpResultZywl<String>> observable=RetrofitClient.getApiService().updateUserInfo(body);
                RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(ConfirmOrderActivity.this) {
                    @Override
                    protected void onFailure(int code,String msg) {
                        ToastUtil.show(ConfirmOrderActivity.this,msg);
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> data) {
                        // The view and the cached UserSession user change only after the server
                        // accepts the new name.
                        mEtName.setText(name);
                        mTvNameChange.setVisibility(View.VISIBLE);
                        UserBean userBean = UserSession.getInstance(ConfirmOrderActivity.this).getUser();
                        userBean.realName=name;
                        UserSession.getInstance(ConfirmOrderActivity.this).setUser(userBean);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,true);
            }
        }
    });

    commonEditDialog.setTitle("修改用户姓名");
    commonEditDialog.show();
}

    /**
     * Opens the bind-mobile dialog; the number is checked locally, but only the verification code
     * is sent to bindMobile.
     */
    private void showMobileDialog() {

        BindMobileDialog bindMobileDialog=new BindMobileDialog(this, new BindMobileDialog.BindMobileListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(final String code,final String mobile) {

                if (!StringUtils.isMobile(mobile)) {
                    ToastUtil.show(ConfirmOrderActivity.this, getString(R.string.login_mobile_empty));
                    return;
                }

                // Only code reaches the server here; the mobile number is applied to the view and
                // the cached user after success.
                Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().bindMobile(code);
                RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(ConfirmOrderActivity.this) {
                    @Override
                    protected void onFailure(int code,String msg) {

                        Toast.makeText(ConfirmOrderActivity.this,msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> data) {

                        mTvMobile.setText(mobile);
                        mTvMobileChange.setVisibility(View.VISIBLE);
                        UserBean userBean = UserSession.getInstance(ConfirmOrderActivity.this).getUser();
                        // The cached user is read again and saved back so that later screens see
                        // the new number.
                        userBean.mobile=mobile;
                        UserSession.getInstance(ConfirmOrderActivity.this).setUser(userBean);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,true);

            }
        });
        bindMobileDialog.show();
    }

    /**
     * Puts orderId and classId as extras for onCreate; an Activity context gets the slide-in
     * transition, any other context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startConfirmOrder(Context context,String orderId,String classId){
        Intent intent = new Intent(context,ConfirmOrderActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("classId",classId);
        if(context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
