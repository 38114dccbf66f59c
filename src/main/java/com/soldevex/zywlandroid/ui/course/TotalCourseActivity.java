/*
 * Shows a paged two-column grid of courses for one organization code, filtered by an optional
 * course type or subtype and sorted as "hot", "new" or "free". onCreate binds the views and reads
 * the intent extras, then sets up the toolbar, the paged list and a background fetch of the type
 * list. The sort tabs and the type popup share one pattern: they update the shared query fields
 * (page, sortOrder, typeId, subId), build a fresh getCoursePage observable, give it to the
 * PageListLoader and reload. The popup reuses the fetched type list when it has one and otherwise
 * fetches it before showing.
 */
package com.soldevex.zywlandroid.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.TotalCourseAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.bean.LeftBean;
import com.soldevex.zywlandroid.bean.TotalCourseBean;
import com.soldevex.zywlandroid.view.DrawableTextView;
import com.soldevex.zywlandroid.view.DubbleListSelectView;
import com.soldevex.zywlandroid.view.GridSpacingDecoration2;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 全部课程
 */

public class TotalCourseActivity extends ZywlActivity implements View.OnClickListener, DubbleListSelectView.SelectListener {
    /**
     * Bound in onCreate by ButterKnife.bind; each id must exist in activity_total_course with a
     * matching view type, or binding throws.
     */
    @BindView(R.id.tv_free)
    TextView mTvFree;
    @BindView(R.id.tv_newest)
    TextView mTvNewest;
    @BindView(R.id.tv_hotest)
    TextView mTvHotest;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_type)
    DrawableTextView mTvType;
    @BindView(R.id.rl_select)
    RelativeLayout mRlSelect;
    private ToolbarHelper titleBar;
    /**
     * Sent as a string. It is reset to "1" on first-page loads, sort changes and type selection.
     */
    String page = "1";
    /**
     * Rows requested per page, sent as a string.
     */
    String pageSize = "10";
    /**
     * Defaults to "hot", which matches the tab that initList marks as selected.
     */
    String sortOrder = "hot";
    /**
     * Starts as the "typeId" extra and is replaced by the chosen type's id in onSelected;
     * findSelectedType matches list entries against it.
     */
    private String typeId;
    private String typeName;
    private PopupWindow popupWindow;
    /**
     * Is 1 while the current popup was built by createPopup(1); onSelected sets it to 0, so the
     * next open builds a new popup.
     */
    private int popupMode;
    /**
     * Null until the popup first opens; afterwards it holds the last choice, so the popup reopens
     * with that entry selected.
     */
    private LeftBean selectedType;
    /**
     * Null means no subtype filter; onSelected sets it from the chosen entry.
     */
    String subId;
    String courseKeyword;
    /**
     * Once loaded, index 0 is always a local "all types" entry with no id, followed by the
     * server's types; findSelectedType falls back to that entry.
     */
    private List<LeftBean> leftTypes = new ArrayList<>();
    private TotalCourseAdapter courseAdapter;
    private PageListLoader<HttpResultZywl, CourseBean> pagedLoader;
    private String orgCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_total_course);
        ButterKnife.bind(this);
        typeId = getIntent().getStringExtra("typeId");
        typeName = getIntent().getStringExtra("typeName");
        orgCode = getIntent().getStringExtra("orgCode");
        // A missing or empty extra falls back to "zhiyingwl".
        if(TextUtils.isEmpty(orgCode)){
            orgCode="zhiyingwl";
        }
        // initList needs typeName and orgCode from the lines above; loadTypes fills leftTypes
        // early, so the first popup open can skip a network call.
        initTitleBar();
        initList();
        loadTypes();
    }

    private void loadTypes() {
        Observable<HttpResultZywl<List<LeftBean>>> observable = RetrofitClient
                .getApiService()
                .getSeriesTypeList();
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<List<LeftBean>>>(this) {
            @Override
            protected void onFailure(int errorCode, String e) {
                Toast.makeText(TotalCourseActivity.this, e, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<List<LeftBean>> mData) {
                // Clearing first keeps a repeated load from duplicating entries.
                leftTypes.clear();
                LeftBean leftBean = new LeftBean();
                leftBean.typeName = TotalCourseActivity.this.getString(R.string.all_type);
                leftTypes.add(leftBean);
                leftTypes.addAll(mData.result);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
    }

    private void initList() {
        // The refresh header colours are applied one second later through the view's message
        // queue, not during setup.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setPrimaryColorsId(new int[]{R.color.white, R.color.grey_cc});
            }
        }, 1000);
        mTvType.setText(typeName);
        mTvType.setOnClickListener(this);
        mTvNewest.setOnClickListener(this);
        mTvHotest.setOnClickListener(this);
        mTvFree.setOnClickListener(this);
        // The adapter starts empty; the paged loader fills it.
        courseAdapter = new TotalCourseAdapter(this, new ArrayList<CourseBean>(),orgCode);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The first request takes the field values as they are now: page "1", sort "hot" and the
        // typeId from the intent.
        Observable<HttpResultZywl<TotalCourseBean>> observable = RetrofitClient
                .getApiService()
                .getCoursePage(page, pageSize, courseKeyword, typeId, subId, sortOrder,orgCode);
        pagedLoader = new PageListLoader<>(this, courseAdapter, mRefreshLayout, mRecyclerview, mLoadinglayout,
                observable, true, true, new PageListLoader.DataSource() {
            @Override
            public List parseResult(HttpResultZywl zywl) {
                // The result is cast to TotalCourseBean, and only its records list reaches the
                // adapter.
                TotalCourseBean homeBean = (TotalCourseBean) zywl.result;
                return homeBean.records;
            }

            @Override
            public void onLoadError() {

            }

            @Override
            public Observable getFirstPage() {
                page = "1";
                return RetrofitClient
                        .getApiService()
                        .getCoursePage(page, pageSize, courseKeyword,
                                typeId, subId, sortOrder,orgCode);
            }

            @Override
            public Observable loadPage(int nextPage) {
                page = nextPage + "";
                return RetrofitClient
                        .getApiService()
                        .getCoursePage(page, pageSize, courseKeyword,
                                typeId, subId, sortOrder,orgCode);
            }
        }, layoutManager);
        // Two columns with 5 dp and 12 dp gaps, converted to pixels for this screen.
        pagedLoader.setItemDecoration(new GridSpacingDecoration2(2, UIUtil.dip2px(this, 5), UIUtil.dip2px(this, 12), false));
        pagedLoader.reload();
        // Highlights the tab that matches the default sortOrder.
        mTvHotest.setSelected(true);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(5);
        titleBar.setTitleRes(R.string.all_course);
        titleBar.getRightButton().setImageResource(R.drawable.ic_search_white);
        // Taps on the right button are handled by onClick under ib_toolbar_right, which opens the
        // course search.
        titleBar.getRightButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the last one are dropped for every button here.
        if (ClickFilter.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_type:
                // If the popup is showing, only the arrow turns back down. Otherwise the arrow
                // points up and the popup opens below mRlSelect.
                if (popupWindow != null && popupWindow.isShowing()) {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.arrow_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvType.setDrawable(2, drawable,
                            drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } else {
                    Drawable drawable = getResources().getDrawable(
                            R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    mTvType.setDrawable(2, drawable,
                            drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    showTypePopup(mRlSelect);
                }
                break;
            case R.id.tv_hotest:
                // Each sort tab sets its order and returns to page 1. A new observable is needed
                // because the one the loader holds was built with the old values.
                sortOrder = "hot";
                page = "1";
                Observable<HttpResultZywl<TotalCourseBean>> observable =
                        RetrofitClient.getApiService().getCoursePage(page, pageSize, courseKeyword, typeId, subId, sortOrder,orgCode);
                pagedLoader.setObservable(observable);
                pagedLoader.reload();
                updateTabSelection(R.id.tv_hotest);
                break;
            case R.id.tv_newest:
                sortOrder = "new";
                page = "1";
                observable =
                        RetrofitClient.getApiService().getCoursePage(page, pageSize, courseKeyword, typeId, subId, sortOrder,orgCode);
                pagedLoader.setObservable(observable);
                pagedLoader.reload();
                updateTabSelection(R.id.tv_newest);
                break;
            case R.id.tv_free:
                sortOrder = "free";
                page = "1";
                observable =
                        RetrofitClient.getApiService().getCoursePage(page, pageSize, courseKeyword, typeId, subId, sortOrder,orgCode);
                pagedLoader.setObservable(observable);
                pagedLoader.reload();
                updateTabSelection(R.id.tv_free);
                break;
            case R.id.ib_toolbar_right:
                CourseSearchActivity.launch(this,orgCode);
                break;
        }
    }

    private void showTypePopup(View view) {
        // A new select view is inflated on each open. Its choices come back to onSelected on this
        // activity.
        DubbleListSelectView selectView = (DubbleListSelectView) View.inflate(this, R.layout.dubble_list_select_view, null);
        selectView.setListSelectListener(this);
        // An existing popup is reused only if it was built in mode 1 and no selection has happened
        // since it opened.
        if (popupWindow == null || popupMode != 1) {
            popupWindow = createPopup(1);
        }
        popupWindow.setContentView(selectView);
        // The list is empty when the fetch in loadTypes has failed or has not finished yet.
        if (leftTypes == null || leftTypes.size() < 1) {
            Observable<HttpResultZywl<List<LeftBean>>> observable = RetrofitClient.getApiService().getSeriesTypeList();
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<List<LeftBean>>>(this) {
                @Override
                protected void onFailure(int errorCode, String e) {
                    ToastUtil.show(TotalCourseActivity.this, e);
                }

                @Override
                protected void onSuccess(HttpResultZywl<List<LeftBean>> mData) {
                    leftTypes.clear();
                    LeftBean leftBean = new LeftBean();
                    leftBean.typeName = TotalCourseActivity.this.getString(R.string.all_type);
                    // An empty subId marks this entry as a whole type, so onSelected clears the
                    // subtype filter when it is picked.
                    leftBean.subId="";
                    leftTypes.add(leftBean);
                    leftTypes.addAll(mData.result);
                    // A default is computed only the first time, so a user's earlier choice is
                    // kept.
                    if (selectedType == null) {
                        selectedType = findSelectedType();
                    }
                    selectView.setDataWithSelection(leftTypes, selectedType);
                    // Avoids showing the same popup twice.
                    if (!popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(mRlSelect);
                    }
                    popupMode = 1;
                    LogUtils.logDebug("home", mData.toString());
                }

            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        } else {
            if (selectedType == null) {
                selectedType = findSelectedType();
            }
            selectView.setDataWithSelection(leftTypes, selectedType);

            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(mRlSelect);
            }
            popupMode = 1;
        }
    }

    /**
     * Returns a copy of the entry whose id equals typeId, with subId "-1", which onSelected reads
     * as no subtype. For example, typeId "7" matching an entry with id "7" gives that entry's id,
     * name and rightList. With no match, it copies entry 0 without its rightList, so leftTypes
     * must not be empty.
     */
    private LeftBean findSelectedType() {
        LeftBean leftBean = new LeftBean();
        for (LeftBean beanChild : leftTypes) {
            if (typeId.equals(beanChild.id)) {
                leftBean.id = beanChild.id;
                leftBean.typeName = beanChild.typeName;
                leftBean.subId = "-1";
                leftBean.rightList = beanChild.rightList;
                return leftBean;
            }

        }
        leftBean.id = leftTypes.get(0).id;
        leftBean.typeName = leftTypes.get(0).typeName;
        leftBean.subId = "-1";
        return leftBean;
    }

    /**
     * Mode 1 fills the screen height, and any other mode wraps its content. Both are focusable and
     * have a translucent black background, and a touch outside closes them.
     */
    private PopupWindow createPopup(int mode) {
        PopupWindow popup = null;
        if (1 == mode) {
            popup = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            popup = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        ColorDrawable colorDrawable = new ColorDrawable(0x50000000);
        popup.setBackgroundDrawable(colorDrawable);
        popup.setOutsideTouchable(true);
        // However the popup closes, the arrow beside the type label turns back down.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvType.setDrawable(2, drawable,
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        });
        popup.setAnimationStyle(R.style.PopupAnimation);
        return popup;
    }

    /**
     * Exactly one of the three sort tabs stays selected.
     */
    private void updateTabSelection(int id) {
        for (View view : new View[]{mTvHotest, mTvNewest, mTvFree}) {
            view.setSelected(view.getId() == id);
        }
    }

    public static void start(Context context, String typeId, String typeName,String orgCode) {
        Intent intent = new Intent(context, TotalCourseActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("orgCode",orgCode);
        // When started from an Activity, a slide-in animation plays. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSelected(LeftBean leftBean) {
        // A new filter always restarts at page 1.
        page = "1";
        LogUtils.logDebug("TotalCourseA",leftBean.typeName+":"+leftBean.subName);
        this.selectedType = leftBean;
        // An empty or "-1" subId means a whole type: the label shows the type name and the subtype
        // filter is cleared. Otherwise the label shows the subtype name, and its id filters the
        // list.
        if (TextUtils.isEmpty(this.selectedType.subId) || "-1".equals(this.selectedType.subId)) {
            mTvType.setText(this.selectedType.typeName);
            subId=null;
        } else {
            mTvType.setText(this.selectedType.subName);
            subId = this.selectedType.subId;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Resetting the mode makes the next open build a new popup.
        popupMode = 0;
        typeId = this.selectedType.id;
        // The current sortOrder is kept, so a type change reloads the list with the same sort.
        Observable<HttpResultZywl<TotalCourseBean>> observable =
                RetrofitClient.getApiService().getCoursePage(page, pageSize, courseKeyword, typeId, subId, sortOrder,orgCode);
        pagedLoader.setObservable(observable);
        pagedLoader.reload();
    }
}
