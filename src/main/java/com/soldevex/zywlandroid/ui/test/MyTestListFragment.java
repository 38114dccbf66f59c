/*
 * Shows the signed-in user's tests of one type as a paged, pull-to-refresh list with an
 * uncompleted tab and a completed tab. Subclasses fill in testType and adapter before
 * onCreateView. The bound views, those fields and the completed flag then feed one PageListLoader,
 * built in onViewCreated. Every request goes to getMyEvaluationPage with pageNum, pageSize,
 * testType and completed, all as strings. When the user is logged out the loader shows a login
 * prompt instead of data. That prompt starts LoginActivity with request code 99, and a successful
 * result or a bus event reloads the list.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.CommonListBean;
import com.soldevex.zywlandroid.bean.MyTestBean;
import com.soldevex.zywlandroid.bus.AnswerSubmittedEvent;
import com.soldevex.zywlandroid.bus.LoginEvent;
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.bus.TestSubmitEvent;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.LoginActivity;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MyTestListFragment extends ZywlFragment implements View.OnClickListener {
    /**
     * Set by a subclass in onCreateView before it calls super, so it is non-null when initList
     * hands it to the loader.
     */
    protected BaseRecyclerAdapter adapter;
    /**
     * Sent as the type argument of every list request; the shown subclasses set "exam" or
     * "exercise".
     */
    protected String testType;
    /** 是否已完成 */
    protected boolean completed;

    /**
     * Request parameters are kept as strings because getMyEvaluationPage takes strings. getFirstPage
     * resets pageNum to "1", and a tab switch sets it to "0".
     */
    String pageNum = "1";
    /**
     * Fixed page size sent with every request, so loadPage(2) asks for items 11 to 20.
     */
    String pageSize = "10";
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_test_uncomplete)
    TextView mTvTestUncomplete;
    @BindView(R.id.tab_test_uncomplete)
    View mTabTestUncomplete;
    @BindView(R.id.tv_test_completed)
    TextView mTvTestCompleted;
    @BindView(R.id.tab_test_completed)
    View mTabTestCompleted;

    /**
     * Null until initList runs; the bus handler and showUnloginLayout test for null before
     * touching it.
     */
    private PageListLoader<HttpResultZywl, MyTestBean> listLoader;
    /**
     * Taken in onCreate and ended in onDestroy, so it spans every view the fragment creates.
     */
    private Subscription busSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bus subscription lives from onCreate to onDestroy, so it can outlive the view.
        // listLoader is null until initList runs, and events arriving before then are ignored.
        // Clearing the empty view drops the login prompt before reloading. A submitted test moves
        // between the tabs, so a submit reloads the list too.
        busSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Both branches take the same two steps, so all four event types end in a fresh
                // first page.
                if(o instanceof LoginEvent){
                    if (listLoader != null){
                        listLoader.setEmptyView(-1, null);
                        listLoader.reload();
                    }
                } else if(o instanceof LogoutEvent || o instanceof TestSubmitEvent || o instanceof AnswerSubmittedEvent){
                    if (listLoader != null) {
                        listLoader.setEmptyView(-1, null);
                        listLoader.reload();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps a subscription that has already ended from being unsubscribed again.
        if (!busSubscription.isUnsubscribed()){
            busSubscription.unsubscribe();
        }
    }

    public MyTestListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_test_list, container, false);
        // The @BindView fields are only usable from here until onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initList reads the bound views, so it can only run once onCreateView has bound them.
        initList();
    }

    private void initList() {
        // The selected tab follows completed, which defaults to false (uncompleted tab).
        mTvTestUncomplete.setSelected(!completed);
        mTvTestCompleted.setSelected(completed);
        mTabTestCompleted.setVisibility(completed ? View.VISIBLE : View.GONE);
        mTabTestUncomplete.setVisibility(completed ? View.GONE : View.VISIBLE);

        mTvTestCompleted.setOnClickListener(this);
        mTvTestUncomplete.setOnClickListener(this);

        mRefreshLayout.setPrimaryColorsId(new int[]{
            R.color.white, R.color.grey_cc});

        // This first request uses the current pageNum and completed values; a tab switch later
        // swaps it through setObservable.
        Observable<HttpResultZywl<CommonListBean<MyTestBean>>> observable = RetrofitClient.getApiService()
                .getMyEvaluationPage(pageNum, pageSize, testType, String.valueOf(completed));

        // The loader gets the adapter, the three bound views and this request, plus the DataSource
        // callbacks below, which build each later request.
        listLoader = new PageListLoader<>(getActivity(), adapter, mRefreshLayout, mRecyclerview,
                mLoadinglayout, observable, true, true, new PageListLoader.DataSource() {

            @Override
            public List parseResult(HttpResultZywl result) {

                // Unchecked cast of the generic result; a response with no body gives null,
                // otherwise the page's records list.
                CommonListBean<MyTestBean> list = (CommonListBean<MyTestBean>) result.result;
                if (list == null) {
                    return null;
                }

                return list.records;
            }

            @Override
            public void onLoadError() {

            }

            @Override
            public Observable getFirstPage() {
                // If logged out, it shows the prompt, ends the refresh animation and returns null,
                // so no request is built. If logged in, it clears the prompt, resets pageNum and
                // returns a new request for page 1.
                if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                    showUnloginLayout();
                    listLoader.finishRefresh();
                    return null;
                } else {
                    listLoader.setEmptyView(-1, null);
                    pageNum = "1";
                    return RetrofitClient.getApiService()
                            .getMyEvaluationPage(pageNum, pageSize, testType, String.valueOf(completed));
                }
            }

            @Override
            public Observable loadPage(int pageNum) {

                if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                    showUnloginLayout();
                    listLoader.finishRefresh();
                    return null;
                } else {
                    listLoader.setEmptyView(-1, null);
                    // The qualifier is needed because the parameter named pageNum hides the field.
                    MyTestListFragment.this.pageNum = "" + pageNum;
                    return RetrofitClient.getApiService()
                            .getMyEvaluationPage(MyTestListFragment.this.pageNum, pageSize, testType, String.valueOf(completed));
                }
            }
        });

        // First display: a logged-in user gets an immediate reload, while a logged-out user sees
        // the login prompt.
        if (UserSession.getInstance(getActivity()).isLoggedIn()) {
            listLoader.setEmptyView(-1, null);
            // 自动刷新列表
            listLoader.reload();
        } else {
            listLoader.setEmptyView(R.layout.my_course_unlogin_layout, new PageListLoader.OnEmptyClickListener() {
                @Override
                public void onEmptyClick(View emptyView) {
                    // Wires the prompt's tv_next button so that it opens login with request code
                    // 99, which onActivityResult matches.
                    View tv = emptyView.findViewById(R.id.tv_next);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoginActivity.startForResultFromFragment(MyTestListFragment.this, 99);
                        }
                    });
                }
            });
            listLoader.showEmpty();
        }
    }

    /**
     * Same prompt as in initList, but it checks that tv_next exists before wiring it; it does
     * nothing while listLoader is null.
     */
    public void showUnloginLayout() {
        if (listLoader != null) {
            listLoader.setEmptyView(R.layout.my_course_unlogin_layout, new PageListLoader.OnEmptyClickListener() {
                @Override
                public void onEmptyClick(View emptyView) {
                    if (emptyView.findViewById(R.id.tv_next) != null) {
                        View tv = emptyView.findViewById(R.id.tv_next);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LoginActivity.startForResultFromFragment(MyTestListFragment.this, 99);
                            }
                        });
                    }
                }
            });
            listLoader.showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the view fields bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for code 99 clears the prompt and reloads; a cancelled login leaves
        // the prompt shown.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    listLoader.setEmptyView(-1, null);
                    listLoader.reload();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Read before the switch so that the tab visuals change even when logged out, and only the
        // request is skipped.
        boolean unLogin = !UserSession.getInstance(getActivity()).isLoggedIn();

        switch (view.getId()) {
            case R.id.tv_test_completed:
                // Tapping the tab that is already selected does nothing. For example, from the
                // uncompleted tab a tap here sets completed to true, and the next request sends
                // "true".
                if (!completed) {
                    mTvTestCompleted.setSelected(true);
                    mTvTestUncomplete.setSelected(false);

                    mTabTestCompleted.setVisibility(View.VISIBLE);
                    mTabTestUncomplete.setVisibility(View.GONE);

                    pageNum = "0";

                    completed = true;

                    // Logged out: the tab changes but the loader keeps its old request; a later
                    // login event reloads through getFirstPage.
                    if (unLogin){
                        return;
                    }

                    Observable<HttpResultZywl<CommonListBean<MyTestBean>>> observable = RetrofitClient.getApiService()
                            .getMyEvaluationPage(pageNum, pageSize, testType, String.valueOf(completed));
                    listLoader.setObservable(observable);
                    listLoader.reload();
                }
                break;
            case R.id.tv_test_uncomplete:
                // Mirror of the completed case: selection and underline swap back, and completed
                // becomes false before the request is built.
                if (completed) {
                    mTvTestCompleted.setSelected(false);
                    mTvTestUncomplete.setSelected(true);

                    mTabTestCompleted.setVisibility(View.GONE);
                    mTabTestUncomplete.setVisibility(View.VISIBLE);

                    pageNum = "0";
                    completed = false;

                    if (unLogin){
                        return;
                    }

                    Observable<HttpResultZywl<CommonListBean<MyTestBean>>> observable = RetrofitClient.getApiService()
                            .getMyEvaluationPage(pageNum, pageSize, testType, String.valueOf(completed));
                    listLoader.setObservable(observable);
                    listLoader.reload();
                }
                break;
        }
    }
}
