/*
 * Shows one tab's order list, filtered by the dataType argument, inside a pull-to-refresh layout
 * with a loading view. initList builds the adapter and a PageListLoader. The loader's DataSource
 * fetches order pages through getOrderPage and pulls the records out of each result, and reload()
 * starts the first load. The adapter reports cancel, delete and pay actions back here. Cancel and
 * delete call the API and reload the list on success; cancel also asks the host MyOrderActivity to
 * refresh its unpaid count. Pay opens CashierActivity.
 */
package com.soldevex.zywlandroid.ui.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.view.DividerItemDecoration;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.MyOrderAdapterAll;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.CommonListBean;
import com.soldevex.zywlandroid.bean.MyOrderListBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MyOrderFragment extends ZywlFragment implements MyOrderAdapterAll.OrderActionListener{
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Raw generic types; parseResult casts the result payload to CommonListBean itself.
     */
    private PageListLoader<HttpResultZywl, MyOrderListBean> listLoader;
    private MyOrderAdapterAll adapter;
    /**
     * Kept as strings because getOrderPage takes them that way; pageNum tracks the last requested
     * page.
     */
    String pageNum = "1";
    /**
     * Fixed at ten orders per request.
     */
    String pageSize = "10";
    private Unbinder unbinder;
    /**
     * Null for the first tab, because it sets no key, and "0" or "1" for the other two tabs.
     */
    String dataType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_course_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Reads dataType here, before onViewCreated calls initList, so the adapter and every
        // request see it.
        if (getArguments() != null) {
            dataType = getArguments().getString("dataType", null);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the views are bound, because initList uses the refresh layout, the recycler
        // view and the loading layout.
        initList();
    }

    private void initList() {
        ArrayList<MyOrderListBean> list = new ArrayList<>();
        //SmartRefreshLayout颜色
        mRefreshLayout.setPrimaryColorsId(R.color.white, R.color.grey_cc);
        adapter = new MyOrderAdapterAll(getActivity(), list,dataType);
        adapter.setListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity());
        itemDecoration.setDividerColor(getResources().getColor(R.color.grey_ef));
        itemDecoration.setDividerHeight(UIUtil.dip2px(getActivity(), 5.0));
        // The initial request is built with pageNum "1" and handed to the loader together with the
        // data source.
        Observable list1 = RetrofitClient.getApiService().getOrderPage(pageNum, pageSize, dataType);
        listLoader = new PageListLoader(getActivity(), adapter, mRefreshLayout, mRecyclerview, mLoadinglayout,
                list1, true, true,
                new PageListLoader.DataSource() {

                    @Override
                    public void onLoadError() {

                    }

                    @Override
                    public Observable<HttpResultZywl<CommonListBean<MyOrderListBean>>> getFirstPage() {
                        Observable<HttpResultZywl<CommonListBean<MyOrderListBean>>> observable = null;
                        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                            listLoader.finishRefresh();
                        } else {
                            listLoader.setEmptyView(-1, null);
                            pageNum = "1";
                            observable = RetrofitClient.getApiService().getOrderPage(pageNum, pageSize, dataType);
                        }
                        return observable;
                    }

                    @Override
                    public Observable loadPage(int page) {
                        Observable<HttpResultZywl<CommonListBean<MyOrderListBean>>> observable = null;
                        if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                            listLoader.finishRefresh();
                        } else {
                            listLoader.setEmptyView(-1, null);
                            pageNum = "" + page;
                            observable = RetrofitClient.getApiService().getOrderPage(pageNum, pageSize, dataType);
                        }
                        return observable;
                    }

                    @Override
                    public List parseResult(HttpResultZywl httpResult) {
                        CommonListBean commonListBean = (CommonListBean) httpResult.result;
                        return commonListBean == null ? null : commonListBean.records;
                    }
                });
        listLoader.setItemDecoration(itemDecoration);
        // Starts the first load once the decoration is set.
        listLoader.reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and nulls the bound views.
        unbinder.unbind();
    }
    /**
     * 取消订单
     */
    @Override
    public void onCancel(final MyOrderListBean itemData) {
        // Needs the host activity both for the lifecycleSubject cast to ZywlActivity and for the
        // progress subscriber.
        if (getActivity() != null) {
            Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().cancelOrder(itemData.id);
            rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity)
                    getActivity()).lifecycleSubject;
            RequestHelper.getInstance().subscribe(
                    observable,
                    new ProgressSubscriber<HttpResultZywl<String>>(getActivity()) {
                        @Override
                        protected void onFailure(int code, String msg) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        protected void onSuccess(HttpResultZywl<String> response) {
                            // Reloads from the first page, then refreshes the tab badge; this cast
                            // requires the host to be MyOrderActivity.
                            listLoader.reload();
                            if (getActivity() != null) {
                                MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
                                myOrderActivity.loadPendingCount();
                            }

                        }
                    },
                    "cacheKey",
                    ActivityLifeCycleEvent.DESTROY,
                    lifecycleSubject,
                    false, false, true
            );
        }
    }

    /**
     * 删除订单
     */
    @Override
    public void onDelete(final MyOrderListBean itemData) {
        // Same request flow as onCancel, but success only reloads the list, and the unpaid count
        // is not refreshed.
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().deleteOrder(itemData.id);
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity)
                getActivity()).lifecycleSubject;
        RequestHelper.getInstance().subscribe(
                observable,
                new ProgressSubscriber<HttpResultZywl<String>>(getActivity()) {
                    @Override
                    protected void onFailure(int code, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> response) {
                        listLoader.reload();
                    }
                },
                "cacheKey",
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject,
                false, false, true
        );
    }

    @Override
    public void onPay(MyOrderListBean itemData) {
        // Passes the order id, total amount and the product name of the first detail line, so
        // orderDetails must be non-empty.
        CashierActivity.startWithIds(getActivity(),itemData.id,itemData.orderAmountTotal,itemData.orderDetails.get(0).productName);
    }
}
