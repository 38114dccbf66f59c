/*
 * Builds a home screen: a pull-to-refresh list whose header holds an ad pager with a page
 * indicator, a horizontal row of school logos and an icon that opens another screen. onViewCreated
 * reads the optional schoolId argument, sets up the list and header with empty adapters, then
 * requests the home index. The refresh gesture and the loading layout's error retry both call that
 * same loader. On success the banners, logos and series types fill the three adapters and the
 * content is shown; on failure a toast appears and the error view is shown. onStart resumes banner
 * auto scroll when more than one ad is loaded, and onStop pauses it.
 */
package com.soldevex.zywlandroid.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.AdAdapter;
import com.soldevex.zywlandroid.adapter.HomeListAdapter;
import com.soldevex.zywlandroid.adapter.HomeSchoolAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.AdBean;
import com.soldevex.zywlandroid.bean.HomeIndexBean;
import com.soldevex.zywlandroid.ui.weil.WeilaiIndexActivity;
import com.soldevex.zywlandroid.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 首页
 */

public class HomeFragment extends ZywlFragment implements View.OnClickListener {

  /**
   * These three fields are set by ButterKnife in onCreateView and set to null by unbind, so
   * callbacks that arrive after onDestroyView must check them for null.
   */
  @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
  @BindView(R.id.loadinglayout) MainLoadingLayout mLoadinglayout;
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;

  private HomeListAdapter listAdapter;

  private ViewPager viewPager;
  private CirclePageIndicator indicator;
  private RecyclerView schoolRecyclerView;

  private AdAdapter adAdapter;
  private HomeSchoolAdapter schoolAdapter;

  private View weilaiIcon;
  /**
   * Stays null when the fragment has no arguments; it is handed to HomeListAdapter as is.
   */
  private String schoolId;
  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
    // Kept so onDestroyView can clear the bound fields again.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      schoolId = getArguments().getString("schoolId");
    }
    // initViews must run first, because the success callback writes into adapters and the
    // indicator that initViews and initHeaderViews create.
    initViews();
    loadHomeData();
  }

  private void loadHomeData() {
    // Without a host activity there is no context for the request, and the ZywlActivity cast below
    // would fail.
    if (getActivity() == null) {
      return;
    }
    mLoadinglayout.showLoading();
    Observable<HttpResultZywl<HomeIndexBean>> observable =
        RetrofitClient.getApiService().getHomeIndex();
    // The cast throws ClassCastException if the fragment is hosted by an activity that is not a
    // ZywlActivity.
    rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
    RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<HomeIndexBean>>(getActivity()) {

      @Override protected void onFailure(int status, String message) {
        // A response can arrive after onDestroyView has cleared the bound views; returning leaves
        // the UI untouched.
        if (mRefreshLayout == null || mLoadinglayout == null || getActivity() == null) {
          return;
        }
        ToastUtil.show(getActivity(), message);
        mRefreshLayout.finishRefresh();
        mLoadinglayout.showError();
      }

      // A null response or result, or a view already unbound, leaves the loading view and refresh
      // state as they were.
      @Override protected void onSuccess(HttpResultZywl<HomeIndexBean> response) {
        // Checking mLoadinglayout is enough for the bound views because unbind clears all three
        // together.
        if (response != null && response.result != null && mLoadinglayout != null) {
          adAdapter.setAds(response.result.banners);
          schoolAdapter.setData(response.result.logos);
          listAdapter.setItems(response.result.seriesTypes);
          listAdapter.notifyDataSetChanged();
          mLoadinglayout.showContent();
          // A single banner needs neither paging dots nor auto scroll
          if (response.result.banners.size() < 2) {
            // Zero banners also land here; with three, the indicator keeps the auto scroll that
            // initHeaderViews turned on.
            indicator.setAutoScroll(false);
            indicator.setVisibility(View.INVISIBLE);
          }
          mRefreshLayout.finishRefresh();
          LogUtils.logDebug("home", response.toString());
        }
      }
    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
  }

  private void initViews() {
    // The whole home index comes in one request, so there is no next page to load, only pull-down
    // refresh.
    mRefreshLayout.setEnableLoadmore(false);
    mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    listAdapter = new HomeListAdapter(getActivity(), schoolId);

    // Passing the list as parent with attach false gives the header RecyclerView layout params
    // without adding it to the list.
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_layout, mRecyclerview, false);
    initHeaderViews(view);
    // The header must be on the adapter before the adapter is set on the list.
    listAdapter.setHeaderView(view);
    mRecyclerview.setAdapter(listAdapter);

    mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reruns the full load, which shows the loading view again until the response
        // arrives.
        loadHomeData();
      }
    });

    if (mLoadinglayout != null) {
      mLoadinglayout.setErrorUpdataListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          loadHomeData();
        }
      });
    }
  }

  private void initHeaderViews(View view) {
    viewPager = (ViewPager)view.findViewById(R.id.vp_ad_home);
    indicator = (CirclePageIndicator)view.findViewById(R.id.indicator_home);
    schoolRecyclerView = (RecyclerView)view.findViewById(R.id.rv_school);

    // The pager gets an empty ad list up front so it has an adapter before data arrives; onSuccess
    // swaps in the real banners.
    adAdapter = new AdAdapter(getActivity());
    List<AdBean> ads = new ArrayList<AdBean>();
    adAdapter.setAds(ads);
    viewPager.setAdapter(adAdapter);
    indicator.setViewPager(viewPager);
    indicator.setAutoScroll(true);

    // Horizontal layout so the school logos scroll sideways inside the header.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    schoolRecyclerView.setLayoutManager(layoutManager);

    schoolAdapter = new HomeSchoolAdapter(getActivity(), new ArrayList<>());
    schoolRecyclerView.setAdapter(schoolAdapter);

    weilaiIcon = view.findViewById(R.id.iv_weilai);
    weilaiIcon.setOnClickListener(this);
  }

  /**
   * Only the weilai icon registers this fragment as its click listener.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_weilai:
        WeilaiIndexActivity.start(getActivity());
        break;
    }
  }

  @Override public void onStart() {
    super.onStart();
    // After a stop, auto scroll comes back only when there are at least two ads to page through.
    if (adAdapter.getAdCount() > 1) {
      indicator.setAutoScroll(true);
    }
  }

  @Override public void onStop() {
    // Auto scroll is paused while the fragment is not visible.
    indicator.setAutoScroll(false);
    super.onStop();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // From here the bound fields are null; late request callbacks rely on the null checks above.
    unbinder.unbind();
  }

}
