/*
 * Shows one paged, pull-to-refresh list of the signed-in user's courses, filtered by a courseType
 * that the subclasses set. onCreate subscribes to the RxBus for reset, login-required and refresh
 * events until onDestroy, onCreateView binds the views, and onViewCreated builds the
 * PageListLoader, whose DataSource checks the login state before every request. When no user is
 * logged in, the list shows a login layout whose button opens LoginActivity with request code 99,
 * and a successful result reloads the list. Both the bus handler and the DataSource depend on
 * pageLoader, which exists only after onViewCreated.
 */
package com.soldevex.zywlandroid.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.view.DividerItemDecoration;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.MyCourseAdapter;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.MyCourseBean;
import com.soldevex.zywlandroid.bean.MyCourseListBean;
import com.soldevex.zywlandroid.bus.LoginRequiredEvent;
import com.soldevex.zywlandroid.bus.RefreshListEvent;
import com.soldevex.zywlandroid.bus.ResetListEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MyCourseListFragment extends ZywlFragment {
    /**
     * Bound in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    protected MyCourseAdapter adapter;
    /**
     * Read when initList builds the adapter and each request; subclasses assign it in onCreateView
     * before calling super, and it stays null when this base class is used alone.
     */
    protected String courseType;

    private PageListLoader<HttpResultZywl, MyCourseBean> pageLoader;
    /**
     * Held from onCreate to onDestroy, which outlasts the view, so the handler checks that
     * pageLoader exists before using it.
     */
    private Subscription busSubscription;

    /**
     * Sent as strings to getMyCoursePage; the loader callbacks rewrite pageNo.
     */
    String pageNo = "1";
    String pageSize = "10";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives every object posted on the bus and acts only on the three event types below;
        // anything else is ignored.
        busSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof ResetListEvent) {
                    if (pageLoader != null) {
                        // This class uses the -1 and null pair wherever the login prompt should be
                        // dropped before a reload.
                        pageLoader.setEmptyView(-1, null);
                        pageLoader.reload();
                    }
                }
                else if (o instanceof LoginRequiredEvent) {
                    if (pageLoader != null) {
                        // Swaps in the login layout; when the loader calls back with that view,
                        // its tv_next button is wired to start login, and the null check skips
                        // layouts that have no such button.
                        pageLoader.setEmptyView(R.layout.my_course_unlogin_layout, new PageListLoader.OnEmptyClickListener() {
                            @Override
                            public void onEmptyClick(View view) {
                                if (view.findViewById(R.id.tv_next) != null) {
                                    view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LoginActivity.startForResultFromFragment(MyCourseListFragment.this, 99);
                                        }
                                    });
                                }
                            }
                        });
                        pageLoader.showEmpty();
                    }
                }
                //更新列表页
                else if (o instanceof RefreshListEvent) {
                    // Reloads without touching the empty view, so any login layout set earlier
                    // stays configured.
                    if (pageLoader != null) {
                        pageLoader.reload();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching the fragment after it is destroyed; the check avoids
        // unsubscribing twice.
        if (!busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_my_course_list, container, false);
        unbinder = ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initList runs after onCreateView has returned, so both the bound views and the
        // subclass's courseType are in place.
        initList();
    }

    private void initList() {
        mRefreshLayout.setPrimaryColorsId(new int[]{R.color.white, R.color.grey_cc});
        adapter = new MyCourseAdapter(getActivity(), new ArrayList<MyCourseBean>(), courseType);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity());
        dividerItemDecoration.setDividerColor(getResources().getColor(R.color.grey_ef));
        // Items are separated by a grey band 5dp high, converted to pixels.
        dividerItemDecoration.setDividerHeight(UIUtil.dip2px(getActivity(), 5));
        // The first request is built for page "1" of courseType; the callbacks below rebuild it
        // for later pages.
        Observable<HttpResultZywl<MyCourseListBean>> observable = RetrofitClient.getApiService().getMyCoursePage(pageNo, pageSize, courseType);
        pageLoader = new PageListLoader<>(getActivity(), adapter, mRefreshLayout,
                mRecyclerview, mLoadinglayout, observable, true, true, new PageListLoader.DataSource() {

            @Override
            public List parseResult(HttpResultZywl httpResultZywl) {
                MyCourseListBean myCourseListBean = (MyCourseListBean) httpResultZywl.result;
                // A missing result gives null rather than failing on the cast bean.
                return myCourseListBean == null ? null : myCourseListBean.records;
            }

            @Override
            public Observable getFirstPage() {
                Observable<HttpResultZywl<MyCourseListBean>> observable = null;
                // Without a login no request is made: the prompt is shown, the refresh indicator
                // is stopped, and null is returned.
                if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                    showLoginPrompt();
                    pageLoader.finishRefresh();
                } else {
                    // For a logged-in user the login prompt is dropped and paging restarts at "1".
                    pageLoader.setEmptyView(-1, null);
                    pageNo = "1";
                    observable = RetrofitClient.getApiService().getMyCoursePage(pageNo, pageSize, courseType);
                }
                return observable;

            }

            @Override
            public Observable loadPage(int page) {
                Observable<HttpResultZywl<MyCourseListBean>> observable = null;
                if (!UserSession.getInstance(getActivity()).isLoggedIn()) {
                    showLoginPrompt();
                    pageLoader.finishRefresh();
                } else {
                    pageLoader.setEmptyView(-1, null);
                    // The loader's page number becomes the string; for example, page 2 gives
                    // pageNo "2".
                    pageNo = "" + page;
                    observable = RetrofitClient.getApiService().getMyCoursePage(pageNo, pageSize, courseType);
                }
                return observable;
            }

            @Override
            public void onLoadError() {

            }
        });
        pageLoader.setItemDecoration(dividerItemDecoration);
        // The first load depends on the login state when the view is created: logged-in users get
        // a reload, everyone else gets the login prompt.
        if (UserSession.getInstance(getActivity()).isLoggedIn()) {
            pageLoader.setEmptyView(-1, null);
            pageLoader.reload();
        } else {
            pageLoader.setEmptyView(R.layout.my_course_unlogin_layout, new PageListLoader.OnEmptyClickListener() {
                @Override
                public void onEmptyClick(View view) {
                    view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginActivity.startForResultFromFragment(MyCourseListFragment.this, 99);
                        }
                    });
                }
            });
            pageLoader.showEmpty();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public entry for showing the login layout; it does nothing until initList has created
     * pageLoader.
     */
    public void showLoginPrompt() {
        if (pageLoader != null) {
            pageLoader.setEmptyView(R.layout.my_course_unlogin_layout, new PageListLoader.OnEmptyClickListener() {
                @Override
                public void onEmptyClick(View view) {
                    if (view.findViewById(R.id.tv_next) != null) {
                        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginActivity.startForResultFromFragment(MyCourseListFragment.this, 99);
                            }
                        });
                    }
                }
            });
            pageLoader.showEmpty();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result counts; cancelling the login leaves the prompt in place.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 99 is the request code that every login launch in this class uses.
                case 99:
                    pageLoader.setEmptyView(-1, null);
                    pageLoader.reload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields; the bus subscription lasts until onDestroy.
        unbinder.unbind();
    }
}
