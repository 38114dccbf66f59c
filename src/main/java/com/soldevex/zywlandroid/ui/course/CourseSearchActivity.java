/*
 * Shows a two-column grid of courses matching a keyword the user types, with paging and
 * pull-to-refresh run by a PageListLoader. onCreate reads the orgCode extra and calls initViews,
 * which wires the Enter key to search and builds the loader. The loader's DataSource rebuilds the
 * course-page request from the activity's fields each time it is called. search rejects empty and
 * repeated keywords, and performSearch stores the new keyword, gives the loader a fresh request
 * and reloads. The page index, keyword and orgCode fields are state shared between these methods
 * and the loader callbacks.
 */
package com.soldevex.zywlandroid.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.DrawClickableEditText;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.CourseSearchAdapter;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.bean.TotalCourseBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.view.GridSpacingItemDecoration;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CourseSearchActivity extends ZywlActivity implements View.OnClickListener{

    @BindView(R.id.tv_toolbar_right)
    TextView mTvToolbarRight;
    @BindView(R.id.et_search)
    DrawClickableEditText mEtSearch;
    @BindView(R.id.rl_common_toolbar)
    RelativeLayout mRlCommonToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Organisation code sent with every request; it falls back to "zhiyingwl" when the launching
     * intent has none or an empty one.
     */
    private String orgCode;

    /**
     * Paging parameters are kept as strings because getCoursePage takes them that way; the loader
     * callbacks rewrite pageIndex.
     */
    String pageIndex = "1";
    String keyword; //搜索的关键词
    /**
     * category and filter are never assigned in this class, so every request passes null for both.
     */
    String category;
    String pageSize = "10";
    String sortOrder = "hot";

    private CourseSearchAdapter adapter;
    private String filter;
    private PageListLoader<HttpResultZywl, CourseBean> pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default action bar is hidden because the layout has its own toolbar row with the
        // right-hand text that closes the screen.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_course_search);
        // Has to follow setContentView, since binding looks up the annotated ids in the activity's
        // content.
        ButterKnife.bind(this);
        orgCode = getIntent().getStringExtra("orgCode");
        if (TextUtils.isEmpty(orgCode)) {
            orgCode = "zhiyingwl";
        }
        initViews();
    }

    private void initViews() {
        mTvToolbarRight.setOnClickListener(this);
        mEtSearch.setClearDrawable(R.drawable.ic_edit_clear);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter the keyboard is closed and a search runs; returning false leaves the
                // key event to the edit text's own handling.
                if(keyCode== KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                return false;
            }
        });
        adapter=new CourseSearchAdapter(CourseSearchActivity.this,new ArrayList<>(),orgCode);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        // A header takes both spans and every other item takes one, so the items after the header
        // fill two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderPosition(position) ? 2 : 1;
            }
        });

        // The first request is built while keyword is still null; the callbacks below rebuild it
        // from the current fields whenever the loader asks for a page.
        Observable<HttpResultZywl<TotalCourseBean>> observable = RetrofitClient.getApiService().getCoursePage( pageIndex,  pageSize, keyword,  filter,  category,  sortOrder, orgCode);
        pageLoader=new PageListLoader<>(this, adapter, mRefreshLayout, mRecyclerview, mLoadinglayout, observable, true, false, new PageListLoader.DataSource() {
            @Override
            public List parseResult(HttpResultZywl httpResultZywl) {
                // Casts the raw result to TotalCourseBean and hands its records to the loader as
                // the page's items.
                TotalCourseBean totalCourseBean = ((TotalCourseBean) httpResultZywl.result);
                return totalCourseBean.records;
            }

            @Override
            public Observable getFirstPage() {
                // Resetting to "1" before building the request makes a refresh start from the
                // first page with the latest keyword.
                CourseSearchActivity.this.pageIndex = "1";
                Observable<HttpResultZywl<TotalCourseBean>> observable = RetrofitClient.getApiService().getCoursePage( CourseSearchActivity.this.pageIndex,  CourseSearchActivity.this.pageSize, CourseSearchActivity.this.keyword,  CourseSearchActivity.this.filter,  CourseSearchActivity.this.category,  CourseSearchActivity.this.sortOrder, orgCode);
                return observable;
            }

            @Override
            public Observable loadPage(int page) {
                // The loader's page number becomes the string index; for example, page 3 gives
                // pageIndex "3".
                CourseSearchActivity.this.pageIndex = "" + page;
                Observable<HttpResultZywl<TotalCourseBean>> observable = RetrofitClient.getApiService().getCoursePage( CourseSearchActivity.this.pageIndex,  CourseSearchActivity.this.pageSize, CourseSearchActivity.this.keyword,  CourseSearchActivity.this.filter,  CourseSearchActivity.this.category,  CourseSearchActivity.this.sortOrder, orgCode);
                return observable;
            }

            @Override
            public void onLoadError() {

            }

        }, gridLayoutManager);
        // Two-column spacing, with the 5dp and 8dp values converted to pixels for the screen
        // density.
        pageLoader.setItemDecoration(new GridSpacingItemDecoration(2, UIUtil.dip2px(this,5),UIUtil.dip2px(this,8),false));
        // Only performSearch calls reload in this class, so the empty state stays until the first
        // accepted search.
        pageLoader.showEmpty();
    }

    private void search() {
        // Surrounding spaces are dropped, so "  math " is searched as "math" and an all-blank
        // entry counts as empty.
        String key=mEtSearch.getText().toString().trim();
        if(TextUtils.isEmpty(key)){
            ToastUtil.showResource(CourseSearchActivity.this,R.string.search_empty_tip);
        }
        else if(!key.equals(keyword)){
            performSearch(key);
        }
    }

    /**
     * 改变Observable
     * @param tip
     */
    private void performSearch(String tip) {
        // keyword is stored first because getFirstPage and loadPage read it when the loader later
        // asks for pages.
        keyword = tip;
        Observable<HttpResultZywl<TotalCourseBean>> observable = RetrofitClient.getApiService().getCoursePage( pageIndex,  pageSize, keyword,  filter,  category,  sortOrder,orgCode);
        // Replaces the loader's request and reloads, so the grid shows results for the new
        // keyword.
        pageLoader.setObservable(observable);
        pageLoader.reload();
    }

    @Override
    public void onClick(View v) {
        // The right toolbar text closes the screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                defaultFinish();
                break;
            default:
                break;
        }
    }

    public static void launch(Context context, String orgCode) {
        Intent intent = new Intent(context, CourseSearchActivity.class);
        intent.putExtra("orgCode", orgCode);
        // From an Activity the screen opens with a slide-in transition; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside
        // an activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
