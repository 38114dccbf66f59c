/*
 * Shows the score of one test. onCreate reads testId, testName and type from the Intent built by
 * start, sets up the title bar and two empty list adapters, and then loadScore requests the score
 * detail. On success the response is stored in testScore, and showScore fills the pie chart, the
 * totals, the time used, the answer list and the history list, and hides the retake controls by
 * rule. The retake and view-answer clicks do nothing until testScore is set.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.ScoreDetailAdapter;
import com.soldevex.zywlandroid.adapter.ScoreHistoryAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.TestScoreBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.ScorePiechartNew;

import rx.Observable;

/**
 * 测试结果
 */

public class TestResultActivity extends ZywlActivity implements View.OnClickListener, ScoreHistoryAdapter.ScoreClickListener {


    @BindView(R.id.tv_test_name)
    TextView mTvTestName;
    @BindView(R.id.scorePiechart)
    ScorePiechartNew mScorePiechart;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.tv_use_time)
    TextView mTvUseTime;
    @BindView(R.id.tv_this_answer_tab)
    TextView mTvThisAnswerTab;
    @BindView(R.id.lv_answer)
    CommListView mLvAnswer;
    @BindView(R.id.tv_effective_score_tab)
    TextView mTvEffectiveScoreTab;
    @BindView(R.id.lv_effective_score)
    CommListView mLvEffectiveScore;
    @BindView(R.id.tv_answer_again)
    TextView mTvAnswerAgain;
    @BindView(R.id.tv_look_answer)
    TextView mTvLookAnswer;
    @BindView(R.id.ll_effective)
    LinearLayout mLlEffective;
    @BindView(R.id.divider_reanswer_check)
    View mDividerReanswerCheck;
    private ToolbarHelper titleBar;

    private ScoreDetailAdapter answerAdapter;
    private ScoreHistoryAdapter scoreAdapter;

    private String testId;
    private String testName;
    /**
     * Sent to the score request as its string form, so 1 becomes "1".
     */
    private int type;        //0-考试 1-练习


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_test_result);
        ButterKnife.bind(this);
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        type = getIntent().getIntExtra("type", 0);

        setupTitleBar();
        setupAdapters();

        mTvTestName.setText(testName);
        loadScore();
    }

    private void setupAdapters() {
        mTvAnswerAgain.setOnClickListener(this);
        mTvLookAnswer.setOnClickListener(this);

        // Both adapters start without data; showScore hands them the lists once the response
        // arrives.
        answerAdapter = new ScoreDetailAdapter(this, null);
        mLvAnswer.setAdapter(answerAdapter);

        scoreAdapter = new ScoreHistoryAdapter(this, null);
        scoreAdapter.setScoreClickListener(this);
        mLvEffectiveScore.setAdapter(scoreAdapter);


    }

    private void setupTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitleRes(R.string.score);
    }

    private TestScoreBean testScore;

    private void loadScore() {
        Observable<HttpResultZywl<TestScoreBean>> observable = RetrofitClient.getApiService().getScoreDetail(testId,
                String.valueOf(type));
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<TestScoreBean>>(
                this) {
            @Override
            protected void onFailure(int errorCode, String errorMsg) {

                //                请求失败的逻辑处理
                Toast.makeText(TestResultActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<TestScoreBean> httpResult) {


                //                请求成功的逻辑处理
                testScore = httpResult.result;
                // testScore is assigned first because showScore and the click handlers read it
                // from the field.
                showScore();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

    }

    private void showScore() {
        // A null result leaves the screen as onCreate left it: the title from the Intent and empty
        // lists.
        if (testScore != null) {
            mTvTestName.setText(testScore.title);
            mScorePiechart.setTotal(testScore.totalScore);
            // An empty or null score string gives 0; otherwise it is parsed with Float.valueOf,
            // which throws NumberFormatException on non-numeric text.
            mScorePiechart.setPercent(TextUtils.isEmpty(testScore.score) ? 0 : Float.valueOf(testScore.score));
            mTvTotalScore.setText(getString(R.string.total_score, testScore.totalScore));
            mTvUseTime.setText(getString(R.string.usetime_x, TextUtils.isEmpty(testScore.usedTime) ? "--" :
                    testScore.usedTime));

            answerAdapter.setData(testScore.answerInfo);
            scoreAdapter.setData(testScore.scoreList);

            // For example, commitCount 2 with allowCommitCount 3 shows "2/3", and allowCommitCount
            // 0 shows "2/-".
            mTvAnswerAgain.setText(getString(R.string.answer_again_x,
                    testScore.commitCount + "/" + (testScore.allowCommitCount == 0 ? "-" : testScore.allowCommitCount + "")));

            // The response's type is used here, not the type from the Intent.
            if(testScore.type  == 1){  //练习
                mLlEffective.setVisibility(View.GONE);
                mTvAnswerAgain.setVisibility(View.GONE);
                mDividerReanswerCheck.setVisibility(View.GONE);
            }

            //答题次数已达可考次数（不限次数时除外）或为零时，不显示重考
            if ((testScore.commitCount >= testScore.allowCommitCount && testScore.allowCommitCount != 0) || testScore.commitCount <= 0) {
                mTvAnswerAgain.setVisibility(View.GONE);
                mDividerReanswerCheck.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (ClickFilter.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_answer_again:      //重考
                if (testScore != null) {
                    // finish() closes this result so that leaving the pre-test screen does not
                    // land back on it.
                    PreTestActivity.launch(this, testId, testName,testScore.type);
                    finish();
                }
                break;
            case R.id.tv_look_answer:       //查看答案
                if (testScore != null) {
                    // Opens the details by the score record's id rather than by testId.
                    TestDetailActivity.start(this, testScore.id,testName,testScore.type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * From an Activity it slides in with the push animations. Any other context needs
     * FLAG_ACTIVITY_NEW_TASK, because Android requires it when an activity is started outside an
     * activity task.
     */
    public static void start(Context context, String testId, String testName, int type) {
        Intent intent = new Intent(context, TestResultActivity.class);
        intent.putExtra("testId", testId);
        intent.putExtra("testName", testName);
        intent.putExtra("type", type);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onScoreClick(String id) {           //历史成绩回调
        // Opens the selected history record by its id and reads the type from testScore.
        TestDetailActivity.start(this, id,testName,testScore.type);
    }
}
