/*
 * Shows a school's courses as a standalone screen: a toolbar titled with the school name, a
 * two-column course grid paged through PageListLoader, and a header with an ad pager and an "all"
 * link. onCreate hides the support action bar, binds views, and reads schoolId and schoolName from
 * the intent that start builds. It then sets up the title, the course grid and the banner request,
 * in that order. The course loader and the banner request are given the same loading layout.
 */
package com.soldevex.zywlandroid.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.soldevex.zywlandroid.bean.AdBean;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.bean.SchoolIndexBean;
import com.soldevex.zywlandroid.bean.TotalCourseBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.ui.course.TotalCourseActivity;
import com.soldevex.zywlandroid.view.GridSpacingDecoration;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SchoolCourseActivity extends ZywlActivity {

  @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
  @BindView(R.id.loadinglayout) MainLoadingLayout mLoadinglayout;
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;

  private ToolbarHelper titleHelper;
  private ViewPager viewPager;
  private AdAdapter adAdapter;
  private SchoolIndexAdapter2 schoolAdapter;

  private String schoolId;
  private String schoolName;
  String pageIndex = "1";
  String pageSize = "10";
  private PageListLoader<HttpResultZywl, CourseBean> courseLoader;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title bar comes from ToolbarHelper instead of the support action bar.
    getSupportActionBar().hide();
    setContentView(R.layout.activity_school_course);
    // The returned unbinder is not kept, so the bound fields stay set for the activity's whole
    // life.
    ButterKnife.bind(this);
    // Both extras are null if the activity is started without them; start always sets them.
    schoolId = getIntent().getStringExtra("schoolId");
    schoolName = getIntent().getStringExtra("schoolName");
    initTitleBar();
    initCourseList();
    // loadBanners must follow initCourseList, since bindHeaderView there creates the adAdapter
    // that the banner callback fills.
    loadBanners();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  private void initCourseList() {
    schoolAdapter = new SchoolIndexAdapter2(this, schoolId);

    View view = View.inflate(this, R.layout.header_school_course, null);
    // inflated without a parent: the header row still takes the list's whole width
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    bindHeaderView(view);
    schoolAdapter.setHeaderView(view);

    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    // The header takes the full row, courses take one column each
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // A header position takes both of the 2 columns, and each course takes one.
        return (schoolAdapter.isHeaderPosition(position)) ? 2 : 1;
      }
    });

    Observable observable = RetrofitClient.getApiService()
        .getCoursePage(pageIndex, pageSize, "", "", "", "", schoolId);
    courseLoader = new PageListLoader<>(this, schoolAdapter, mRefreshLayout,
        mRecyclerview, mLoadinglayout, observable, true, true,
        new PageListLoader.DataSource() {
          @Override public List parseResult(HttpResultZywl result) {
            return ((TotalCourseBean) result.result).records;
          }

          @Override public void onLoadError() {
          }

          @Override public Observable getFirstPage() {
            // Resetting to "1" keeps paging in step after a refresh; loadPage(2) would then
            // request courses 11 to 20.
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
    // Spacing values are in dp and are turned into pixels for the current screen.
    courseLoader.setItemDecoration(new GridSpacingDecoration(2, UIUtil.dip2px(this, 5),
        UIUtil.dip2px(this, 12), UIUtil.dip2px(this, 10), UIUtil.dip2px(this, 10), true));
    courseLoader.setShowEmptyOnLoad(false);
    courseLoader.reload();

  }

  private void loadBanners() {
    mLoadinglayout.showLoading();
    Observable<HttpResultZywl<SchoolIndexBean>> observable =
        RetrofitClient.getApiService().getCollegeIndex(schoolId);
    // lifecycleSubject is this activity's own field, inherited from ZywlActivity.
    RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<SchoolIndexBean>>(
        this) {

      // Unlike the fragment, there is no null check here, because this activity never clears its
      // bound fields.
      @Override protected void onFailure(int status, String message) {
        ToastUtil.show(SchoolCourseActivity.this, message);
        mRefreshLayout.finishRefresh();
        mLoadinglayout.showError();
      }

      @Override protected void onSuccess(HttpResultZywl<SchoolIndexBean> response) {
        // Only the ads change on success; the loading layout is not switched here.
        adAdapter.setAds(response.result.banners);
      }
    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
  }

  public void bindHeaderView(View view) {
    viewPager = (ViewPager) view.findViewById(R.id.vp_ad_school);

    adAdapter = new AdAdapter(this);
    List<AdBean> ads = new ArrayList<AdBean>();
    adAdapter.setAds(ads);
    viewPager.setAdapter(adAdapter);
    // Opens the full course list for this school, passing an empty string and the all-types label.
    view.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        TotalCourseActivity.start(SchoolCourseActivity.this, "", getString(R.string.all_type),
            schoolId);
      }
    });
  }

  private void initTitleBar() {
    titleHelper = new ToolbarHelper(this);
    titleHelper.setMode(2);
    titleHelper.setTitle(schoolName);
  }

  /**
   * Builds the intent that onCreate reads; both extras travel under the keys "schoolId" and
   * "schoolName".
   */
  public static void start(Context context, String schoolId, String schoolName) {
    Intent intent = new Intent(context, SchoolCourseActivity.class);
    intent.putExtra("schoolId", schoolId);
    intent.putExtra("schoolName", schoolName);
    // From an Activity the screen opens in the same task with a slide-in animation; any other
    // Context needs FLAG_ACTIVITY_NEW_TASK, since it has no task of its own.
    if (context instanceof Activity) {
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

}
