/*
 * Lets the user pay an existing order with Alipay or WeChat and then confirms the payment with the
 * server. onCreate reads the order id, price and product name from the intent. It then preselects
 * Alipay and sets up three listeners that report a finished payment: the WeChat API, an RxBus
 * subscription and a broadcast receiver. The pay button calls requestPay, which asks the server
 * for payment data of type "0" (Alipay) or "1" (WeChat) and hands it to the matching SDK. Every
 * completion path (an Alipay "9000" result, a PayFinishedEvent on the bus, or an "intent_pay_wx"
 * broadcast) ends in queryPayStatus. That method polls checkOrder and, on a "1" reply, opens
 * PayResultActivity and finishes. onDestroy tears the listeners, the pending retry and the dialog
 * back down.
 */
package com.soldevex.zywlandroid.ui.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soldevex.commonlib.dialog.LoadingDialog;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.PackageUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.GenerateOrderBean;
import com.soldevex.zywlandroid.bean.WxPayInfoBean;
import com.soldevex.zywlandroid.bus.OrderStatusChangedEvent;
import com.soldevex.zywlandroid.bus.PayFinishedEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.request.PayOrderReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CashierActivity extends ZywlActivity implements View.OnClickListener {


    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_check_ali)
    ImageView mIvCheckAli;
    @BindView(R.id.rl_alipay)
    RelativeLayout mRlAlipay;
    @BindView(R.id.iv_check_wx)
    ImageView mIvCheckWx;

    @BindView(R.id.rl_wxpay)
    RelativeLayout mRlWxpay;
    @BindView(R.id.tv_pay_btn)
    TextView mTvPayBtn;
    private ToolbarHelper toolbar;
    private String orderId;
    /**
     * Read with getFloatExtra, so it is 0 when the "price" extra is missing or was not stored as a
     * float.
     */
    private float price;
    private String productName;
    private IWXAPI wxApi;
    private Subscription busSubscription;
    private WxPayReceiver wxPayReceiver;
    /**
     * Shared by the Alipay handler and queryPayStatus; created lazily and hidden, not dismissed,
     * except in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on the main thread as a field initializer, so it binds to the main looper and runs
     * Alipay results from the pay thread on the UI thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 6 is the what value set in startAliPay for the Alipay result map.
                case 6:
                    // 检查订单支付状态

                    Map<String,String> payResult = (Map<String, String>) msg.obj;
                    if (payResult != null) {
                        String resultStatus = "";
                        // Scans for the "resultStatus" key; if it is absent, resultStatus stays ""
                        // and falls through to resultMessage, which yields the unknown-error text.
                        for (String key : payResult.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = payResult.get(key);
                                break;
                            }
                        }
                        // Only "9000" leads to a server-side status check; every other status,
                        // including "", only shows a toast.
                        if (resultStatus.equals("9000")) {
                            // Replaces any earlier dialog, so queryPayStatus shows a fresh one
                            // instead of reusing the old one.
                            loadingDialog = new LoadingDialog(CashierActivity.this);

                            queryPayStatus();
                        } else {

                            ToastUtil.show(CashierActivity.this, resultMessage(resultStatus));
                        }
                    } else {
                        // A null result map returns early and so skips super.handleMessage.
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * 支付宝支付结果信息
         */
        private String resultMessage(String resultStatus) {
            // Fallback for any status not listed below, e.g. "" or "5000" both give this text.
            String msg = "未知错误";
            switch (resultStatus) {
                case "8000":
                    msg = "正在处理当中";
                    break;
                case "4000":
                    msg = "支付失败";
                    break;
                case "6001":
                    msg = "用户已取消支付";
                    break;
                case "6002":
                    msg = "网络连接出错";
                    break;

            }
            return msg;
        }
    };
    /**
     * Counts delayed re-queries across every queryPayStatus call of this activity and is never
     * reset, so at most two retries happen in its whole life.
     */
    private int retryCount = 0;
    /**
     * Posted on mTvPayBtn so that onDestroy can cancel it with removeCallbacks on the same view.
     */
    private final Runnable retryQueryRunnable = new Runnable() {
        @Override
        public void run() {
            queryPayStatus();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_cashier);
        ButterKnife.bind(this);

        orderId = getIntent().getStringExtra("orderId");
        price = getIntent().getFloatExtra("price", 0);
        productName = getIntent().getStringExtra("productName");
        // Must run after ButterKnife.bind and after the extras are read, since bindViews writes
        // productName and price into the bound views.
        initToolbar();
        bindViews();
        registerWxApi();
        subscribePaySuccess();

        registerWxReceiver();
    }

    private void registerWxReceiver() {
        wxPayReceiver = new WxPayReceiver();
        // Any broadcast with this action triggers a status query; the receiver does not read the
        // intent's extras.
        IntentFilter filter = new IntentFilter("intent_pay_wx");
        registerReceiver(wxPayReceiver,filter);
    }

    private void subscribePaySuccess() {
        // The bus delivers every posted object, so only PayFinishedEvent instances are acted on;
        // the subscription is dropped in onDestroy.
        busSubscription = RxBus.getInstance().toObservable()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        if(o instanceof PayFinishedEvent ){

                            queryPayStatus();
                        }
                    }

                });
    }




    private void bindViews() {
        mRlAlipay.setOnClickListener(this);
        mRlWxpay.setOnClickListener(this);
        mTvPayBtn.setOnClickListener(this);
        mTvContent.setText(productName);
        mTvPrice.setText(getString(R.string.price_str,price));

        // Calling the click handler directly makes Alipay the default selection before the user
        // taps anything.
        onClick(mRlAlipay);
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this);
        toolbar.setMode(2);
        toolbar.setTitle(getString(R.string.cashier));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_alipay:
                // Selection state of the row and its check icon is the only record of the chosen
                // payment type; the pay button reads it back.
                mRlAlipay.setSelected(true);
                mIvCheckAli.setSelected(true);
                mRlWxpay.setSelected(false);
                mIvCheckWx.setSelected(false);
                break;
            case R.id.rl_wxpay:
                mRlAlipay.setSelected(false);
                mIvCheckAli.setSelected(false);
                mRlWxpay.setSelected(true);
                mIvCheckWx.setSelected(true);
                break;
            case R.id.tv_pay_btn:
                if(mRlAlipay.isSelected()){
                    requestPay("0");
                }else if(mRlWxpay.isSelected()){
                    // WeChat is requested only when its app package is installed; otherwise a
                    // toast is shown and no request is sent.
                    if(PackageUtils.isPackageInstalled("com.tencent.mm")){
                        requestPay("1");
                    }else{
                        ToastUtil.show(CashierActivity.this,getString(R.string.uninstall_wx));
                    }

                }else{
                    ToastUtil.showResource(CashierActivity.this,R.string.select_paytype_tip);
                }
                break;
        }
    }

    /**
     * Sends orderId and type ("0" Alipay, "1" WeChat) to payOrder. The returned result string is
     * used as an Alipay order string or parsed as WeChat JSON, depending on that same type.
     */
    private void requestPay(final String type) {

            PayOrderReq payOrderReq = new PayOrderReq();
            payOrderReq.orderId=orderId;
            payOrderReq.type=type;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(payOrderReq));
        Observable<HttpResultZywl<String>> observable= RetrofitClient.getApiService().payOrder(body);

        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code,String msg) {
                ToastUtil.show(CashierActivity.this,msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> data) {
                // A null response or result is ignored silently, leaving the user on this screen.
                if(data!=null&&data.result!=null) {
                    if("0".equals(type)) {

                        startAliPay(data.result);

                    }else{
                        // 微信支付

                        WxPayInfoBean wxPayInfoBean = GsonUtils.fromJson(data.result, WxPayInfoBean.class);
                        if(wxPayInfoBean!=null){
                            sendWxPay(wxPayInfoBean);

                        }
                    }
                }
            }
        }, "cacheKey",ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,true);

    }



    private void registerWxApi() {
         // Registers with WeChat using signature checking; wxApi must be set before sendWxPay,
         // which returns early when it is null.
         wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Copies the server-signed fields one by one into a PayReq and hands it to the WeChat app. The
     * payment result comes back through the bus or the broadcast, not through this method.
     */
    private void sendWxPay(WxPayInfoBean wxPayInfoBean) {
        if (wxPayInfoBean == null || wxApi == null) {
            return ;
        }
        PayReq req = new PayReq();
        req.appId = wxPayInfoBean.getAppId();
        req.partnerId = wxPayInfoBean.getPartnerId();
        req.prepayId = wxPayInfoBean.getPrepayId();
        req.packageValue = wxPayInfoBean.getPackageValue();
        req.nonceStr = wxPayInfoBean.getNonceStr();
        req.timeStamp = wxPayInfoBean.getTimeStamp();
        req.sign = wxPayInfoBean.getSign();
        wxApi.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * passed to the main-thread handler as message 6.
     */
    public void startAliPay( final String orderInfo){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CashierActivity.this);
                Map<String, String> result = alipay
                        .payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 6;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    @Override
    protected void onDestroy() {
        // Each listener set up in onCreate is released here so no callback reaches a destroyed
        // activity.
        if(busSubscription!=null&&!busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }
        if(wxPayReceiver!=null){
            unregisterReceiver(wxPayReceiver);
            wxPayReceiver=null;
        }
        // Cancels a pending 3-second status retry; without this a retry could run after destroy.
        mTvPayBtn.removeCallbacks(retryQueryRunnable);
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Shows the loading dialog, creating it if needed, then asks checkOrder for this order. "1"
     * means paid; any other reply is retried up to the retryCount limit.
     */
    private void queryPayStatus(){
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(CashierActivity.this);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        Observable<HttpResultZywl<String>> observable=RetrofitClient.getApiService().checkOrder(orderId);

        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(CashierActivity.this) {
            @Override
            protected void onFailure(int code, String msg) {
                loadingDialog.hide();
                Toast.makeText(CashierActivity.this,msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> data) {
                // A null data here would throw, since result is read without a check.
                if("1".equals(data.result)){
                    loadingDialog.hide();
                    PayResultActivity.start(CashierActivity.this, orderId);
                    // finish is delayed 500 ms through the pay button's message queue, after
                    // PayResultActivity has been started.
                    mTvPayBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    // Notifies other screens on the bus that an order's status has changed.
                    RxBus.getInstance().post(new OrderStatusChangedEvent());

                }else{
                    // Trace from a fresh activity: the first reply is not "1", retryCount goes to
                    // 1 and a query runs 3 s later; the next non-"1" reply makes it 2 and
                    // schedules another. The third non-"1" reply hides the dialog and shows
                    // "未查询到支付结果", so three queries span about 6 s.
                    if(retryCount<2) {
                        ++retryCount;
                        mTvPayBtn.postDelayed(retryQueryRunnable, 3000);
                    }else{
                        loadingDialog.hide();
                        Toast.makeText(CashierActivity.this, "未查询到支付结果", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }, "cacheKey",ActivityLifeCycleEvent.DESTROY, lifecycleSubject,false,false,false);
    }

    /**
     * Registered for "intent_pay_wx"; any receipt starts a status query whatever the intent
     * carries.
     */
    class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                queryPayStatus();
        }
    }

    /**
     * Fills the same three extras that onCreate reads, taking the price from orderAmountTotal;
     * onCreate reads it with getFloatExtra, so a value not stored as a float comes out as 0.
     */
    public static void startWithBean(Context context, GenerateOrderBean generateOrderBean){
        Intent intent = new Intent(context,CashierActivity.class);
        intent.putExtra("orderId",generateOrderBean.orderId);
        intent.putExtra("price",generateOrderBean.orderAmountTotal);
        intent.putExtra("productName",generateOrderBean.productName);
        // An Activity context gets the slide-in transition; any other context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if(context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same launch as startWithBean, but with the order values passed in directly.
     */
    public static void startWithIds(Context context,String orderId,float price,String productName){
        Intent intent = new Intent(context,CashierActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("price",price);
        intent.putExtra("productName",productName);
        if(context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
