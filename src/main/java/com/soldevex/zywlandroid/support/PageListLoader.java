/*
 * Runs a paged list: it wires up a SmartRefreshLayout, a RecyclerView and an optional
 * MainLoadingLayout, and fetches pages from Observables that a DataSource builds. Pull-to-refresh
 * asks for the first page, load-more asks for pageIndex plus one, and reload does the first load
 * behind a loading screen. Each of these then runs fetchPage, which subscribes through
 * RequestHelper. On success, DataSource.parseResult gives the rows, which are added to items and
 * handed to the adapter; on failure, the page number steps back. pageIndex, noMoreData and
 * observable are shared by all these paths.
 */
package com.soldevex.zywlandroid.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.bean.BaseListBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 分页数据加载工具类
 * @param <T> 返回对象的类型
 * @param <T2> 返回对象List中元素的类型
 */
public class PageListLoader<T extends HttpResultZywl, T2> {
    public interface OnEmptyClickListener {
        void onEmptyClick(View emptyText);
    }
    /**
     * Set from the BaseListBean page counts after a page that has rows; while it is true,
     * load-more only shows a toast.
     */
    private boolean noMoreData;
    private int pageIndex; // 当前页号
    private int pageSize = 10; // 默认每页的数量
    /**
     * -1 means the loading layout's default empty view.
     */
    private int emptyResId = -1;
    /**
     * When false, an empty result shows the content view instead of the empty view.
     */
    private boolean showEmptyOnLoad = true;

    /**
     * Held weakly, so it is fetched with get() at each use.
     */
    private WeakReference<Context> contextRef;

    private final BaseRecyclerAdapter<T2> adapter;
    private final WeakReference<SmartRefreshLayout> refreshLayoutRef;

    private final MainLoadingLayout loadingLayout;
    private final boolean refreshEnabled;
    private final boolean loadMoreEnabled;
    private RecyclerView.ItemDecoration itemDecoration;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * All rows loaded so far; page 1 clears it and later pages append to it.
     */
    private List<T2> items;
    /**
     * The request that the next fetchPage sends; refresh, load-more and reload replace it when the
     * DataSource returns one.
     */
    private Observable observable;
    private DataSource dataSource;
    private PageListLoader.OnEmptyClickListener emptyListener;

    /**
     * 依赖注入构造
     * @param adapter refreshListView要绑定的适配器
     * @param smartRefreshLayout 化的SmartRefreshLayout
     * @param mainLoadingLayout null如果没有这个页面
     * @param observable 分页接口返回Observable
     * @param refreshEnabled 是否开启下拉刷新
     * @param loadMoreEnabled 是否开启加载更多
     * @param dataSource 传入一个dataSource
     */
    public PageListLoader(Context context, BaseRecyclerAdapter adapter,
                          SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, MainLoadingLayout mainLoadingLayout,
                          Observable observable, boolean refreshEnabled, boolean loadMoreEnabled, DataSource dataSource) {
        // Uses a LinearLayoutManager by default, which lays rows out vertically.
        this(context, adapter, smartRefreshLayout, recyclerView, mainLoadingLayout, observable, refreshEnabled, loadMoreEnabled, dataSource, new LinearLayoutManager(context));
    }

    /**
     * 依赖注入构造
     * @param adapter refreshListView要绑定的适配器
     * @param smartRefreshLayout 化的SmartRefreshLayout
     * @param mainLoadingLayout null如果没有这个页面
     * @param observable 分页接口返回Observable
     * @param refreshEnabled 是否开启下拉刷新
     * @param loadMoreEnabled 是否开启加载更多
     * @param dataSource 传入一个dataSource
     */
    public PageListLoader(Context context, BaseRecyclerAdapter adapter,
                          SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, MainLoadingLayout mainLoadingLayout,
                          Observable observable, boolean refreshEnabled, boolean loadMoreEnabled, DataSource dataSource, RecyclerView.LayoutManager layoutManager) {
        this.contextRef = new WeakReference<>(context);
        this.adapter = adapter;
        this.refreshLayoutRef = new WeakReference<>(smartRefreshLayout);
        this.recyclerView = recyclerView;
        this.loadingLayout = mainLoadingLayout;
        this.observable = observable;
        this.refreshEnabled = refreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
        this.dataSource = dataSource;
        this.items = new ArrayList<>();
        this.layoutManager = layoutManager;
        // The listeners are installed here, so refresh and load-more work as soon as construction
        // ends; the first page still needs a call to reload().
        setupListeners();
    }

    private void setupListeners() {
        refreshLayoutRef.get().setEnableRefresh(refreshEnabled);
        refreshLayoutRef.get().setEnableLoadmore(loadMoreEnabled);
        recyclerView.setLayoutManager(this.layoutManager);
        if(itemDecoration !=null){
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(adapter);

        refreshLayoutRef.get().setOnRefreshListener( new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so a successful refresh clears the old
                // rows.
                pageIndex = 1;
                Observable tmpObservable = dataSource.getFirstPage();
                if (tmpObservable != null) {
                    observable = tmpObservable;
                    fetchPage();
                } else {
                    // There is no request, so only the spinner is stopped.
                    finishRefresh();
                }
            }
        });

        refreshLayoutRef.get().setOnLoadmoreListener( new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore( RefreshLayout refreshLayout) {
                if (noMoreData) {
                    ToastUtil.show(contextRef.get(), "没有更多数据了");
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishRefresh();
                        }
                    }, 200);
                } else {
                    // Raised before the request; it is lowered again when the request is null or
                    // fails.
                    pageIndex++;
                    Observable tmpObservable = dataSource.loadPage(pageIndex);
                    if (tmpObservable != null) {
                        observable = tmpObservable;
                        fetchPage();
                    } else {
                        // There is no request for this page, so the page number is restored.
                        pageIndex--;
                        finishRefresh();
                    }
                }
            }
        });

        if (loadingLayout != null) {
            // Tapping retry on the error view runs reload.
            loadingLayout.setErrorUpdataListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * Used for the first load and for error retry. It asks dataSource for the first page and
     * falls back to the current observable, which the constructor or setObservable must supply.
     */
    public void reload() {
        pageIndex = 1;
        // When the DataSource has no first-page request, the existing observable is sent again.
        Observable firstObservable = dataSource != null ? dataSource.getFirstPage() : null;
        if (firstObservable != null) {
            observable = firstObservable;
        }
        showLoading();
        fetchPage();
    }

    private void fetchPage() {
        // The subscription is tied to the activity's lifecycleSubject with
        // ActivityLifeCycleEvent.DESTROY. The context is cast to BaseActivity for this, so a
        // context of any other type throws ClassCastException.
        RequestHelper.getInstance().subscribe(observable
                , new ProgressSubscriber<T>(contextRef.get()) {
                    @Override
                    protected void onFailure(int code, String message) {
                        // This undoes the increment from load-more: if page 3 fails, pageIndex
                        // goes back to 2, and the next load-more asks for page 3 again. Page 1
                        // stays 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        finishRefresh();
                        if(dataSource!=null){
                            dataSource.onLoadError();
                        }
                        // Any failed page shows the error view, including a load-more.
                        showError();
                    }

                    @Override
                    protected void onSuccess(T response) {
                        List tmpList = dataSource.parseResult(response);
                        //true数据加载成功
                        if (tmpList != null && tmpList.size() > 0) {
                            // noMoreData changes only when the result is a BaseListBean. For
                            // example, pages 5 and current 5 gives true, and current 4 gives
                            // false. Other result types keep the last value.
                            if (response.result instanceof BaseListBean) {
                                BaseListBean baseListBean = (BaseListBean) response.result;
                                noMoreData = baseListBean.pages <= baseListBean.current;
                            }
                            //判断是否是第一页，需要清空列表
                            if (pageIndex == 1) {
                                items.clear();
                            }
                            items.addAll(tmpList);
                            // The adapter gets the same list object each time, followed by a full
                            // redraw.
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            showContent();
                            // After a later page, the list scrolls down 220 pixels after 200 ms,
                            // showing part of the appended rows.
                            if (pageIndex != 1) {
                                recyclerView.postDelayed(new Runnable() {
                                    public void run() {
                                        recyclerView.smoothScrollBy(0, 220);
                                    }
                                }, 200);
                            }
                        } else {
                            // Any page that parses to null or to no rows ends up here, load-more
                            // included; items and noMoreData stay as they were.
                            if (!showEmptyOnLoad) {
                                showContent();
                            } else {
                                showEmpty();
                            }
                        }
                        // Both branches close the refresh and load-more indicators.
                        finishRefresh();
                    }
                }
                , "cacheKey"
                , ActivityLifeCycleEvent.DESTROY
                , ((BaseActivity) contextRef.get()).lifecycleSubject
                , false, false, false);
    }

    /**
     * Closes both the refresh indicator and the load-more indicator, whichever one is running;
     * nothing happens if the layout has already been collected.
     */
    public void finishRefresh() {
        if (refreshLayoutRef.get() != null) {
            refreshLayoutRef.get().finishRefresh();
            refreshLayoutRef.get().finishLoadmore();
        }
    }

    public void showLoading(){
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
    }

    public void showContent(){
        if (loadingLayout != null) {
            loadingLayout.showContent();
        }
    }

    /**
     * An emptyResId of -1 uses the default empty view. The listener is called at once with the
     * empty view, not on a tap, so it can set up that view itself.
     */
    public void showEmpty() {
        if (loadingLayout != null) {
            if (emptyResId == -1) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showEmpty(emptyResId);
            }
            if (loadingLayout.getEmptyView() != null && emptyListener != null) {
                emptyListener.onEmptyClick(loadingLayout.getEmptyView());
            }
        }
    }

    public void showError() {
        if (loadingLayout != null) {
            loadingLayout.showError();
        }
    }

    /**
     * 设置当集合为空时　是否默认展示
     */
    public void setShowEmptyOnLoad(boolean showEmptyOnLoad) {
        this.showEmptyOnLoad = showEmptyOnLoad;
    }

    /**
     * Adds the decoration right away; null is ignored.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if(itemDecoration!=null){
            this.itemDecoration = itemDecoration;
            recyclerView.addItemDecoration(this.itemDecoration);
        }
    }

    /**
     * The next request from the DataSource replaces this on refresh, on load-more, or on a reload
     * that gets a first page.
     */
    public void setObservable(Observable observable) {
        this.observable = observable;
    }

    /**
     * showEmpty reads these on the next empty result; setting them does not redraw the current
     * state.
     */
    public void setEmptyView(int emptyResId, PageListLoader.OnEmptyClickListener listener){
        this.emptyResId = emptyResId;
        this.emptyListener = listener;

    }

    /**
     * Supplies the request for each page and turns responses into rows. getFirstPage and loadPage
     * may return null to skip a fetch, and onLoadError runs before the error view is shown.
     */
    public interface DataSource {

        /**
         * 调用首页数据接口
         * @return null 如果没有首页请求
         */
        Observable getFirstPage();

        /**
         * 调用下页的数据接口
         * @param pageIndex 下一页的id
         * @return null 如果没有下一页的请求
         */
        Observable loadPage(int pageIndex);

        /**
         * 解析返回的数据
         * @param result 返回的对象
         * @return 必须要实现
         */
        List parseResult(HttpResultZywl result);

        /**
         * 联网失败回调
         */
        void onLoadError();
    }

}
