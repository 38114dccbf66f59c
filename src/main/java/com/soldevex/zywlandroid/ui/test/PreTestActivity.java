/*
 * Shows a summary of one test or exercise before the user starts answering it. launch packs
 * testId, testName and type into the intent, and onCreate binds the views and fetches the detail
 * with getTestDetail. On success the detail is kept in testInfo and written to the labels. The
 * start button then opens TestDetailAnswerActivity with the test token and the time limit in
 * seconds, and closes this screen. Until the detail arrives, or after a failed request, taps on
 * start do nothing.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.TestAbstractBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import rx.Observable;

public class PreTestActivity extends ZywlActivity implements View.OnClickListener {
    @BindView(R.id.tv_test_name)
    TextView mTvTestName;
    @BindView(R.id.tv_score_key)
    TextView mTvScoreKey;
    @BindView(R.id.tv_score_value)
    TextView mTvScoreValue;
    @BindView(R.id.tv_count_key)
    TextView mTvCountKey;
    @BindView(R.id.tv_count_value)
    TextView mTvCountValue;
    @BindView(R.id.tv_time_key)
    TextView mTvTimeKey;
    @BindView(R.id.tv_time_value)
    TextView mTvTimeValue;
    @BindView(R.id.tv_frequency_key)
    TextView mTvFrequencyKey;
    @BindView(R.id.tv_frequency_value)
    TextView mTvFrequencyValue;
    @BindView(R.id.tv_limit_key)
    TextView mTvLimitKey;
    @BindView(R.id.tv_limit_value)
    TextView mTvLimitValue;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.tv_already_limited)
    TextView mTvAlreadyLimited;

    private String testId;
    private ToolbarHelper titleBarHelper;
    private TestAbstractBean testInfo;
    private String testName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is hidden; the title is set through ToolbarHelper instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pre_test);
        ButterKnife.bind(this);

        // Extras put in by launch. testName is only passed on to the answer screen; the heading
        // shown here comes from testInfo.title.
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");

        setupView();
        setStartClickListener();
    }

    private void setStartClickListener() {
        mTvStart.setOnClickListener(this);
    }

    private void setupView() {
        titleBarHelper = new ToolbarHelper(this);
        titleBarHelper.setMode(2);

        loadTestInfo();
    }

    private void loadTestInfo() {
        // Defaults to 0 when the extra is absent and is sent as a string, for example "1".
        int type = getIntent().getIntExtra("type", 0);
        Observable<HttpResultZywl<TestAbstractBean>> observable = RetrofitClient.getApiService().getTestDetail(testId, String.valueOf(type));
        // The request runs through RequestHelper with a ProgressSubscriber and is tied to
        // lifecycleSubject with the DESTROY event; the remaining arguments are passed through as
        // given.
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<TestAbstractBean>>(PreTestActivity.this) {

            @Override
            protected void onFailure(int errorCode, String message) {
                // Failure only shows the server message; testInfo stays null, so the start button
                // has no effect.
                Toast.makeText(PreTestActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<TestAbstractBean> httpResult) {
                testInfo = httpResult.result;
                showTestInfo();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    private void showTestInfo() {
        mTvTestName.setText(testInfo.title);
        mTvScoreValue.setText(getString(R.string.score_x, testInfo.totalScore));
        mTvCountValue.setText(getString(R.string.subject_count_xx, testInfo.totalCount));
        // A limit of 0 shows the infinite text; otherwise the minutes are shown, for example 30
        // gives "30".
        mTvTimeValue.setText(getString(R.string.minutes_x, testInfo.limitTime == 0 ? getString(R.string.infinite) : "" + testInfo.limitTime));
        // Shows submissions made against the allowance; an allowance of 0 shows "-", so 2
        // submissions with no cap read as 2 and "-".
        mTvFrequencyValue.setText(getString(R.string.submit_times_x, testInfo.submitCount, testInfo.allowSubmitCount == 0 ? "-" : "" + testInfo.allowSubmitCount));

        // Type 1 shows the exam start time; any other type shows the end time as the submit limit.
        // Both times are converted by DateUtils using the two patterns.
        if (testInfo.type == 1) { // 考试
            titleBarHelper.setTitleRes(R.string.abstract_test);
            mTvLimitKey.setText(R.string.exam_time);
            mTvLimitValue.setText(DateUtils.convertDate(testInfo.startTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        } else {
            titleBarHelper.setTitleRes(R.string.abstract_practice);
            mTvLimitKey.setText(R.string.submit_limit_x);
            mTvLimitValue.setText(DateUtils.convertDate(testInfo.endTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        }
    }

    public static void launch(Context context, String testId, String testName, int type) {
        Intent i = new Intent(context, PreTestActivity.class);
        i.putExtra("testId", testId);
        i.putExtra("testName", testName);
        i.putExtra("type", type);

        // An Activity context gets the slide animation. Any other context must add
        // FLAG_ACTIVITY_NEW_TASK, because Android cannot start an activity from it without a task.
        if (context instanceof Activity) {
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped, so the answer screen is not opened twice.
        if (ClickFilter.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_start:
                if (testInfo != null) {
                    // The limit is converted from minutes to seconds, so 30 becomes 1800 and 0
                    // stays 0. finish then takes this screen out of the back stack.
                    TestDetailAnswerActivity.launch(PreTestActivity.this, testInfo.token, testName, testInfo.limitTime * 60, testInfo.type);
                    finish();
                }
                break;
        }
    }
}
