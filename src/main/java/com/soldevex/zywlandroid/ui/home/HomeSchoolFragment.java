/*
 * Builds a school page: a two-column course grid, paged through PageListLoader, under a full-width
 * header with an ad pager, an indicator, an icon and an "all" link. onViewCreated reads schoolId,
 * builds the grid and header, starts the first course page through courseLoader.reload, then
 * requests the school index for its banners. Courses and banners come from two separate requests,
 * and both are given the same loading layout. When no banners come back, a single placeholder ad
 * is shown and the indicator is hidden.
 */
package com.soldevex.zywlandroid.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.AdAdapter;
import com.soldevex.zywlandroid.adapter.SchoolIndexAdapter2;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.AdBean;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.bean.SchoolIndexBean;
import com.soldevex.zywlandroid.bean.TotalCourseBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.ui.course.TotalCourseActivity;
import com.soldevex.zywlandroid.ui.weil.WeilaiIndexActivity;
import com.soldevex.zywlandroid.view.CirclePageIndicator;
import com.soldevex.zywlandroid.view.GridSpacingDecoration;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 首页
 */

public class HomeSchoolFragment extends ZywlFragment implements View.OnClickListener {

  @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
  @BindView(R.id.loadinglayout) MainLoadingLayout mLoadinglayout;
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;

  private ViewPager viewPager;
  private CirclePageIndicator indicator;

  private AdAdapter adAdapter;
  private SchoolIndexAdapter2 schoolAdapter;

  private View weilaiIcon;
  private String schoolId;
  private Unbinder unbinder;
  /**
   * Sent as strings to getCoursePage; getFirstPage and loadPage overwrite pageIndex before each
   * request.
   */
  String pageIndex = "1";
  String pageSize = "10";
  /**
   * Uses the raw HttpResultZywl type; parseResult casts its result to TotalCourseBean.
   */
  private PageListLoader<HttpResultZywl, CourseBean> courseLoader;
  private View allTextView;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      schoolId = getArguments().getString("schoolId");
    }
    // initCourseList must come first, because it creates adAdapter and indicator through
    // initHeaderViews, and the banner callback writes into them.
    initCourseList();
    loadBanners();
  }

  private void initCourseList() {
    schoolAdapter = new SchoolIndexAdapter2(getActivity(), schoolId);

    // The header is inflated with no parent, so it carries no RecyclerView layout params.
    View view = View.inflate(getActivity(), R.layout.header_school_course, null);
    initHeaderViews(view);
    schoolAdapter.setHeaderView(view);

    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    // The header takes the full row, courses take one column each
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // A header position takes both of the 2 spans, and each course takes 1, so courses sit two
        // per row below the full-width header.
        return (schoolAdapter.isHeaderPosition(position)) ? 2 : 1;
      }
    });

    // Built with pageIndex "1", so this is the first page of ten courses for schoolId.
    Observable observable = RetrofitClient.getApiService()
        .getCoursePage(pageIndex, pageSize, "", "", "", "", schoolId);
    courseLoader = new PageListLoader<>(getActivity(), schoolAdapter, mRefreshLayout,
        mRecyclerview, mLoadinglayout, observable, true, true,
        new PageListLoader.DataSource() {
          @Override public List parseResult(HttpResultZywl result) {
            // A result of any other type would throw ClassCastException here.
            return ((TotalCourseBean) result.result).records;
          }

          @Override public void onLoadError() {
          }

          @Override public Observable getFirstPage() {
            // Resetting the index keeps later requests in step after a refresh. Example:
            // loadPage(3) sets pageIndex to "3" and asks for courses 21 to 30.
            pageIndex = "1";
            return RetrofitClient.getApiService()
                .getCoursePage(pageIndex, pageSize, "", "", "", "", schoolId);
          }

          @Override public Observable loadPage(int page) {
            pageIndex = "" + page;
            return RetrofitClient.getApiService()
                .getCoursePage(pageIndex, pageSize, "", "", "", "", schoolId);
          }
        }, layoutManager);
    // Spacing values are given in dp and turned into pixels for the current screen density.
    courseLoader.setItemDecoration(new GridSpacingDecoration(2, UIUtil.dip2px(getActivity(), 5),
        UIUtil.dip2px(getActivity(), 12), UIUtil.dip2px(getActivity(), 10), UIUtil.dip2px(getActivity(), 10), true));
    courseLoader.setShowEmptyOnLoad(false);
    // Starts the first course page request.
    courseLoader.reload();
  }

  private void loadBanners() {
    if (getActivity() == null) {
      return;
    }
    mLoadinglayout.showLoading();
    Observable<HttpResultZywl<SchoolIndexBean>> observable =
        RetrofitClient.getApiService().getCollegeIndex(schoolId);
    rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
    RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<SchoolIndexBean>>(getActivity()) {

      @Override protected void onFailure(int status, String message) {
        // Returns without touching the UI if the views were cleared or the fragment was detached
        // before the response arrived.
        if (mRefreshLayout == null || mLoadinglayout == null || getActivity() == null) {
          return;
        }
        ToastUtil.show(getActivity(), message);
        mRefreshLayout.finishRefresh();
        mLoadinglayout.showError();
      }

      @Override protected void onSuccess(HttpResultZywl<SchoolIndexBean> response) {
        // The image size is set from the banner drawable before any ads are handed to the adapter.
        adAdapter.setImageSize(R.drawable.imgbanner_home);
        if (response.result != null && response.result.banners != null
            && response.result.banners.size() >= 1) {
          adAdapter.setAds(response.result.banners);
          // One banner gets no paging dots and no auto scroll.
          if (response.result.banners.size() < 2) {
            indicator.setAutoScroll(false);
            indicator.setVisibility(View.INVISIBLE);
          }
        } else {
          // No banners: show a single placeholder entry
          List<AdBean> ads = new ArrayList<AdBean>();
          AdBean bean = new AdBean();
          bean.setAdUrl("http://kkkkkk");
          ads.add(bean);
          adAdapter.setAds(ads);
          // The placeholder is a single page, so scrolling and dots are turned off.
          indicator.setAutoScroll(false);
          indicator.setVisibility(View.INVISIBLE);
        }
      }
    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
  }

  /**
   * The header must contain the pager, the indicator, tv_all and iv_weilai, since all four are
   * looked up and used without null checks.
   */
  public void initHeaderViews(View view) {
    viewPager = (ViewPager)view.findViewById(R.id.vp_ad_school);
    indicator = (CirclePageIndicator)view.findViewById(R.id.indicator_home);

    adAdapter = new AdAdapter(getActivity());
    List<AdBean> ads = new ArrayList<AdBean>();
    adAdapter.setAds(ads);
    viewPager.setAdapter(adAdapter);
    indicator.setViewPager(viewPager);
    // Auto scroll starts on an empty list; loadBanners turns it off again when fewer than two
    // banners arrive.
    indicator.setAutoScroll(true);

    allTextView = view.findViewById(R.id.tv_all);
    weilaiIcon = view.findViewById(R.id.iv_weilai);
    weilaiIcon.setOnClickListener(this);
    allTextView.setOnClickListener(this);
  }

  @Override public void onStart() {
    super.onStart();
    // After a stop, auto scroll comes back only when at least two ads are loaded.
    if (adAdapter.getAdCount() > 1) {
      indicator.setAutoScroll(true);
    }
  }

  @Override public void onStop() {
    indicator.setAutoScroll(false);
    super.onStop();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Both header views register this fragment as their click listener.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_weilai:
        WeilaiIndexActivity.start(getActivity());
        break;
      case R.id.tv_all:
        // Opens the full course list for this school, passing an empty string and the all-types
        // label.
        TotalCourseActivity.start(getActivity(), "", getString(R.string.all_type), schoolId);
        break;
    }
  }
}
