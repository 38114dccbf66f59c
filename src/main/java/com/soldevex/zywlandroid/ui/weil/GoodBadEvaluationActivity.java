/*
 * Shows two collapsible result lists. The "high" request fills the good section and the "low"
 * request fills the bad one, and each list sits under a header giving a total plus boy and girl
 * counts. onCreate builds both adapters and headers, then fetches only "low"; "high" is fetched
 * the first time its section is expanded. Each response is kept in goodBean or badBean, and a null
 * field tells a later tap to fetch again. Tapping a section header toggles its list between
 * VISIBLE and GONE and swaps the arrow icon to match.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.WeilaiAnalysisAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.GoodBarListBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import rx.Observable;

public class GoodBadEvaluationActivity extends ZywlActivity implements View.OnClickListener {
    @BindView(R.id.iv_arrow_good)
    ImageView mIvArrowGood;
    @BindView(R.id.ll_good)
    LinearLayout mLlGood;
    @BindView(R.id.lv_good)
    CommListView mLvGood;
    @BindView(R.id.iv_arrow_bad)
    ImageView mIvArrowBad;
    @BindView(R.id.ll_bad)
    LinearLayout mLlBad;
    @BindView(R.id.lv_bad)
    CommListView mLvBad;
    private ToolbarHelper titleBar;
    /**
     * One adapter per section, both created in initLists before any request is made, so the
     * success callbacks always have an adapter to fill.
     */
    private WeilaiAnalysisAdapter goodAdapter, badAdapter;
    /**
     * Last "high" response. It stays null until a request succeeds, and onClick reads that null as
     * "not loaded yet".
     */
    private GoodBarListBean goodBean;
    private GoodBarListBean badBean;
    /**
     * Each list gets its own header inflated from the same layout, because one view instance can
     * have only one parent.
     */
    private View badHeadView;
    private View goodHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_good_bad_evaluation);
        ButterKnife.bind(this);
        setStatusBarColor5(R.color.theme_green_color);
        initTitleBar();
        // Must run before loadEvaluation, because the response handler writes into the adapters
        // and header views created here.
        initLists();
        // Only the bad list is fetched up front; the good list waits for its first expansion.
        loadEvaluation("low");
    }

    /**
     * The type string both picks the request and, in onSuccess, decides where the result goes:
     * "high" fills the good section and any other value fills the bad one.
     */
    private void loadEvaluation(final String type) {
        Observable<HttpResultZywl<GoodBarListBean>> observable = RetrofitClient.getContextApiService(this).getQuestionStatic(type);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<GoodBarListBean>>(this) {
            @Override
            protected void onFailure(int status, String msg) {
                // The stored bean is left unchanged on failure, so a section that never loaded is
                // requested again on its next expansion.
                ToastUtil.show(GoodBadEvaluationActivity.this, msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<GoodBarListBean> httpResultZywl) {
                if ("high".equals(type)) {
                    goodBean = httpResultZywl.result;
                    showGood();
                } else {
                    badBean = httpResultZywl.result;
                    showBad();
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Expands the bad section and fills it. For example, a result with total_num 30, boy 18 and
     * girl 12 passes those three numbers, in that order, to the man_woman_count format for the
     * header, and dataList becomes the rows.
     */
    private void showBad() {
        mLvBad.setVisibility(View.VISIBLE);
        mIvArrowBad.setImageResource(R.drawable.arrow_grey_stroke_up_ic);
        ((TextView)badHeadView.findViewById(R.id.tv_person_num)).setText(getString(R.string.man_woman_count,badBean.total_num,badBean.boy,badBean.girl));
        // setItems swaps in the new rows, and notifyDataSetChanged makes the list redraw with
        // them.
        badAdapter.setItems(badBean.dataList);
        badAdapter.notifyDataSetChanged();
    }

    /**
     * It also expands the section and points the good arrow up.
     */
    private void showGood() {
        mLvGood.setVisibility(View.VISIBLE);
        mIvArrowGood.setImageResource(R.drawable.arrow_grey_stroke_up_ic);
        ((TextView)goodHeadView.findViewById(R.id.tv_person_num)).setText(getString(R.string.man_woman_count,goodBean.total_num,goodBean.boy,goodBean.girl));
        goodAdapter.setItems(goodBean.dataList);
        goodAdapter.notifyDataSetChanged();
    }

    /**
     * Registers this activity as the click listener for both section headers, then attaches one
     * header view and one adapter to each list.
     */
    private void initLists() {
        mLlGood.setOnClickListener(this);
        mLlBad.setOnClickListener(this);
        goodAdapter = new WeilaiAnalysisAdapter(this);
        goodHeadView = View.inflate(this, R.layout.weilai_analysis_item_head, null);
        mLvGood.addHeaderView(goodHeadView);
        mLvGood.setAdapter(goodAdapter);
        badAdapter = new WeilaiAnalysisAdapter(this);
        badHeadView = View.inflate(this, R.layout.weilai_analysis_item_head, null);
        mLvBad.addHeaderView(badHeadView);
        mLvBad.setAdapter(badAdapter);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.good_bad_analysis));
    }

    /**
     * Only runs on Lollipop (API 21) and later, where Window.setStatusBarColor exists; older
     * devices keep their default status bar color.
     */
    protected void setStatusBarColor5(int status_bar_color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(status_bar_color));
        }
    }

    /**
     * From an Activity it starts normally and plays the slide-in animation. From any other context
     * it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoodBadEvaluationActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Each header toggles only its own list: a visible list becomes GONE with the down arrow, and
     * a hidden one becomes VISIBLE with the up arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bad:
                if (mLvBad.getVisibility() == View.VISIBLE) {
                    mLvBad.setVisibility(View.GONE);
                    mIvArrowBad.setImageResource(R.drawable.arrow_grey_stroke_down_ic);
                } else {
                    // On a first expansion with no data, the request starts and the list is shown
                    // at once with an unfilled header; showBad fills it when the response arrives.
                    if(badBean==null){
                        loadEvaluation("low");
                    }
                    mLvBad.setVisibility(View.VISIBLE);
                    mIvArrowBad.setImageResource(R.drawable.arrow_grey_stroke_up_ic);
                }
                break;
            case R.id.ll_good:
                if (mLvGood.getVisibility() == View.VISIBLE) {
                    mLvGood.setVisibility(View.GONE);
                    mIvArrowGood.setImageResource(R.drawable.arrow_grey_stroke_down_ic);
                } else {
                    // Same lazy fetch as the bad section, for the "high" data.
                    if(goodBean==null){
                        loadEvaluation("high");
                    }
                    mLvGood.setVisibility(View.VISIBLE);
                    mIvArrowGood.setImageResource(R.drawable.arrow_grey_stroke_up_ic);
                }
                break;
        }

    }
}
