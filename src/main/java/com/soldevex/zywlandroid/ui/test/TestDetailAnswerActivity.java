/*
 * Runs one exam paper as a swipeable list of questions. It fetches the paper, then the user's
 * cached answers, and flattens both into `subjectList`, which the inner pager adapter shows one
 * question per page. Each answer is kept in `SubjectBean.answerStr` in an on-screen format, with
 * "###" between parts and "A"/"B" for true/false questions. It is converted to the server format
 * when the page is left (cached one question at a time) and at final submit (all questions at
 * once). Submit starts from the last page, from the answer sheet result, or when the countdown of
 * a type 1 exam reaches zero. After a successful submit, bus events are posted and the screen
 * closes.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.callback.PermissionCallback;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.PermissionHelper;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.OptionAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CacheAnswerBean;
import com.soldevex.zywlandroid.bean.FillAnswerBean;
import com.soldevex.zywlandroid.bean.FillOptionBean;
import com.soldevex.zywlandroid.bean.OptionsBean;
import com.soldevex.zywlandroid.bean.QuestionAnswerBean;
import com.soldevex.zywlandroid.bean.QuestionDataBean;
import com.soldevex.zywlandroid.bean.QuestionDataResultBean;
import com.soldevex.zywlandroid.bean.QuestionExtendParam;
import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.bean.SubjectListBean;
import com.soldevex.zywlandroid.bean.UserAnswerBean;
import com.soldevex.zywlandroid.bus.AnswerSheetSubmitEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.bus.TestSubmitEvent;
import com.soldevex.zywlandroid.dialog.TwoButtonDialog;
import com.soldevex.zywlandroid.request.CacheAnswerReq;
import com.soldevex.zywlandroid.request.SubmitAnswerReq2;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.test.TestAnswerFillListLayout;
import com.soldevex.zywlandroid.view.test.TestAnswerQuestionView;
import com.soldevex.zywlandroid.view.test.TestAnswerSubjectView;
import com.soldevex.zywlandroid.view.test.TestSelectionListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Listens to its own pager for page changes and handles clicks on the previous, answer-sheet and
 * submit/next buttons. `subjectList`, `currentPosition`, `isLastPage` and `timer` are shared
 * between the network callbacks, the click handlers and the countdown.
 */
public class TestDetailAnswerActivity extends ZywlActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.vp_test)
    ViewPager mVpTest;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @BindView(R.id.next_subject)
    TextView mNextSubject;
    @BindView(R.id.ff_count_time)
    FrameLayout mFfCountTime;
    @BindView(R.id.tv_remain_time)
    TextView mTvRemainTime;
    @BindView(R.id.divider_test_answer)
    View mDividerTestAnswer;

    private String testId;
    private String testName;

    private ToolbarHelper toolbarHelper;
    private SubjectPagerAdapter pagerAdapter;
    private Timer timer;
    private TimerTask timerTask;
    private Runnable countdownRunnable;
    private long remainTime; //剩余时间 秒
    private String remainTimeText;
    /**
     * Passed as a string to every request. Only the value 1 makes the answers request start a
     * countdown.
     */
    private int type; //考试类型
    /**
     * Decides whether the submit button submits the paper or advances one page. It is set in
     * `showLastPageState` and on each page selection.
     */
    private boolean isLastPage;

    /**
     * Rebuilt by `buildSubjectList` once the answers request finishes. It holds every question in
     * page order, and is also handed whole to the answer sheet screen.
     */
    private SubjectListBean subjectList;
    /**
     * True from the moment the answer sheet is opened until it returns `RESULT_OK`. While true, a
     * successful submit also posts `AnswerSheetSubmitEvent`.
     */
    private boolean fromAnswerSheet;
    private QuestionDataBean questionData;
    private UserAnswerBean userAnswer;

    /**
     * Index of the page whose answer is cached on the next page change. It is updated only in
     * `onPageSelected`, after that save.
     */
    public int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_test_detail);

        ButterKnife.bind(this);
        // Views are bound first because the loading callbacks write to them. The time limit is an
        // int extra stored into the long `remainTime`, in seconds.
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        type = getIntent().getIntExtra("type", 0);
        remainTime = getIntent().getIntExtra("limitTime", 0);

        // `initViews` must run before `loadQuestionData` so the adapter exists when the request
        // callbacks call `notifyDataSetChanged`.
        initBackHandler();
        initLoadingDialog();
        initViews();

        loadQuestionData();
    }

    private void initViews() {
        pagerAdapter = new SubjectPagerAdapter(this);
        mVpTest.setAdapter(pagerAdapter);
        // Keeps two pages on each side alive, so their views and any typed answers survive short
        // swipes.
        mVpTest.setOffscreenPageLimit(2);

        mNextSubject.setOnClickListener(this);
        mTvAnswer.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mVpTest.addOnPageChangeListener(this);
    }

    private void initLoadingDialog() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        // Titles over 10 characters are cut to their first 9 plus "...". For example, a
        // 12-character name shows 9 characters and the ellipsis, while a 10-character name is
        // shown whole.
        if (null != testName && testName.length() > 10) {
            toolbarHelper.setTitle(testName.substring(0, 9) + "...");
        } else {
            toolbarHelper.setTitle(testName);
        }
    }

    /**
     * First of two chained requests. The answers request starts only after a successful paper
     * response with a non-null result. On failure only a toast appears, and the pager stays empty.
     */
    private void loadQuestionData() {
        Observable<HttpResultZywl<QuestionDataResultBean>> call = RetrofitClient.getApiService().getPaperInfo(testId, String.valueOf(type));
        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<QuestionDataResultBean>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(TestDetailAnswerActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<QuestionDataResultBean> response) {
                LogUtils.logDebug("TestDetailAnswer", null == response ? "null" : response.toString());
                if (null != response && null != response.result) {
                    questionData = response.result.questionData;
                    loadUserAnswer();
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Either outcome builds the question list, sets the counter to "1/n" and refreshes the pager.
     * On failure `userAnswer` stays null, so every question starts unanswered.
     */
    private void loadUserAnswer() {
        Observable<HttpResultZywl<UserAnswerBean>> call = RetrofitClient.getApiService().getUserAnswers(testId, String.valueOf(type));
        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<UserAnswerBean>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                buildSubjectList();
                mTvNumber.setText("1/" + subjectList.questions.size());
                // `onPageSelected` does not fire for the first page shown, so a one-question paper
                // has to switch the button to submit mode here.
                if (subjectList.questions.size() == 1) {
                    showLastPageState();
                }
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onSuccess(HttpResultZywl<UserAnswerBean> response) {
                userAnswer = response.result;
                if (1 == type && null != response && null != response.result) {
                    // The limit is reduced by the time already passed since the exam started. For
                    // example, a 3600 s limit, a start of 10:00:00 and a server time of 10:20:00
                    // give 3600 + (−1,200,000 ms / 1000) = 2400 s left. If nothing remains, the
                    // timer text is hidden and no countdown runs.
                    remainTime += (DateUtils.parseToMillis(response.result.startTime, "yyyy-MM-dd HH:mm:ss")
                            - DateUtils.parseToMillis(response.result.currentTime, "yyyy-MM-dd HH:mm:ss")) / 1000;
                    if (remainTime > 0) {
                        startCountdown();
                    } else {
                        mTvRemainTime.setVisibility(View.GONE);
                    }
                }
                buildSubjectList();
                mTvNumber.setText("1/" + subjectList.questions.size());
                if (subjectList.questions.size() == 1) {
                    showLastPageState();
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Flattens the map of question type to questions into one list. Each question gets options, a
     * cached answer converted to the on-screen format, and a title image. It always leaves a
     * non-null, possibly empty, list, so `getCount` and the counter work even with no paper data.
     */
    private void buildSubjectList() {
        subjectList = new SubjectListBean();
        subjectList.questions = new ArrayList<>();
        if (null == questionData || null == questionData.questions || questionData.questions.size() < 1) {
            return;
        }
        int sortNo = 0;
        Gson gson = new Gson();
        String extendParam = null;

        // `sortNo` keeps counting across all type groups, so numbering runs 1..n over the whole
        // paper in the map's iteration order.
        for (Map.Entry<String, ArrayList<QuestionAnswerBean>> questionEntry : questionData.questions.entrySet()) {
            ArrayList<QuestionAnswerBean> questionAnswerList = questionEntry.getValue();
            for (int i = 0; i < questionAnswerList.size(); i++) {
                sortNo += 1;
                extendParam = null;
                QuestionAnswerBean questionAnswerItem = questionAnswerList.get(i);
                SubjectBean subject = new SubjectBean();
                // The map key is the type code as text. It must parse as an integer, and the same
                // key looks up the score in `questionScore`.
                subject.type = Integer.valueOf(questionEntry.getKey());
                subject.id = questionAnswerItem.question.id;
                subject.title = questionAnswerItem.question.title;
                subject.sortNo = sortNo;
                subject.score = questionData.questionScore.get(questionEntry.getKey());

                // Each type branch also needs its type-specific payload. Without it the question
                // falls through every branch and has no options or cached answer.
                if (1 == subject.type && null != questionAnswerItem.single) {
                    Type listType = new TypeToken<ArrayList<OptionsBean>>() {
                    }.getType();
                    subject.setOptions(gson.fromJson(questionAnswerItem.single.optionData, listType));
                    extendParam = questionAnswerItem.single.extendParam;
                    if (null != userAnswer && null != userAnswer.answer) {
                        CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                        subject.answerStr = null == answerBean ? null : answerBean.answer;
                    }
                } else if (2 == subject.type && null != questionAnswerItem.multiple) {
                    Type listType = new TypeToken<ArrayList<OptionsBean>>() {
                    }.getType();
                    // Multiple choice answers arrive comma separated and are kept with "###"
                    // between choices. For example, "A,C" becomes "A###C". A missing cached entry
                    // gives "".
                    subject.setOptions(gson.fromJson(questionAnswerItem.multiple.optionData, listType));
                    extendParam = questionAnswerItem.multiple.extendParam;
                    if (null != userAnswer && null != userAnswer.answer) {
                        CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                        String answerStr = null == answerBean ? "" : answerBean.answer;
                        subject.answerStr = null == answerStr ? null : answerStr.replace(",", "###");
                    }
                } else if (3 == subject.type) {
                    if (null != questionAnswerItem.judgment) {
                        extendParam = questionAnswerItem.judgment.extendParam;
                    } else {
                        extendParam = null;
                    }
                    // True/false questions have no server options, so two are made here: id "T"
                    // shown as "A" and id "F" shown as "B". A cached "T" becomes "A", and any
                    // other non-empty value becomes "B".
                    subject.setOptions(new ArrayList<OptionsBean>());
                    OptionsBean optionRight = new OptionsBean();
                    optionRight.setId("T");
                    optionRight.setOptionNo("A");
                    optionRight.setOptionContent(getString(R.string.right));
                    subject.getOptions().add(optionRight);

                    OptionsBean optionError = new OptionsBean();
                    optionError.setId("F");
                    optionError.setOptionNo("B");
                    optionError.setOptionContent(getString(R.string.error));
                    subject.getOptions().add(optionError);

                    if (null != userAnswer && null != userAnswer.answer) {
                        CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                        String answerStr = null == answerBean ? "" : answerBean.answer;
                        if (!TextUtils.isEmpty(answerStr)) {
                            subject.answerStr = "T".equals(answerStr) ? "A" : "B";
                        }
                    }
                } else if (4 == subject.type) {
                    // Fill-in questions are built only when the paper lists blanks. The number of
                    // entries in `fillAnswer` sets how many blanks exist, numbered from 1.
                    if (null != questionAnswerItem.fill && !TextUtils.isEmpty(questionAnswerItem.fill.fillAnswer)) {
                        int fillNum = 0;
                        Type listType = new TypeToken<ArrayList<FillAnswerBean>>() {
                        }.getType();
                        ArrayList<FillAnswerBean> fillDataList = gson.fromJson(questionAnswerItem.fill.fillAnswer, listType);
                        if (null != fillDataList) {
                            fillNum = fillDataList.size();
                        }
                        subject.setFillDataList(new ArrayList<FillOptionBean>());
                        for (int j = 0; j < fillNum; j++) {
                            FillOptionBean fillOption = new FillOptionBean();
                            fillOption.setAnswerNo(j + 1);
                            subject.getFillDataList().add(fillOption);
                        }
                        String answerStr = "";
                        if (null != userAnswer && null != userAnswer.answer) {
                            CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                            int realFillNum = 0;
                            // The cached answer is a JSON list with one entry per blank. Gson
                            // returns null for empty input, which leaves zero filled blanks.
                            fillDataList = gson.fromJson(null == answerBean ? "" : answerBean.answer, listType);
                            if (null != fillDataList) {
                                realFillNum = fillDataList.size();
                            }
                            for (int j = 0; j < realFillNum; j++) {
                                String realAnswer = null == fillDataList.get(j).answer ? "" : fillDataList.get(j).answer;
                                answerStr += "###" + realAnswer;
                            }
                        }
                        // Each blank was prefixed with "###", so only the first one is dropped.
                        // For example, entries "x" and null give "###x###", stored as "x###".
                        subject.answerStr = answerStr.replaceFirst("###", "");
                        extendParam = questionAnswerItem.fill.extendParam;
                    }
                } else if (5 == subject.type) {
                    // Translation and question-and-answer questions keep the cached text
                    // unchanged. Only their image parameter comes from a different payload.
                    if (null != userAnswer && null != userAnswer.answer) {
                        CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                        subject.answerStr = null == answerBean ? null : answerBean.answer;
                    }

                    extendParam = null == questionAnswerItem.transl ? null : questionAnswerItem.transl.extendParam;
                } else if (6 == subject.type) {
                    if (null != userAnswer && null != userAnswer.answer) {
                        CacheAnswerBean answerBean = userAnswer.answer.get(subject.id);
                        subject.answerStr = null == answerBean ? null : answerBean.answer;
                    }

                    extendParam = null == questionAnswerItem.qa ? null : questionAnswerItem.qa.extendParam;
                }

                // `extendParam` is a JSON object whose `titleImgUrl` becomes the question image.
                // It is left unset when the type branch found no payload.
                if (!TextUtils.isEmpty(extendParam)) {
                    QuestionExtendParam extendParamObj = gson.fromJson(extendParam, QuestionExtendParam.class);
                    subject.titleImgUrl = null == extendParamObj ? "" : extendParamObj.titleImgUrl;
                }
                subjectList.questions.add(subject);
            }
        }
    }

    /**
     * Same visual switch as the last-page branch of `onPageSelected`: divider hidden and the
     * button turned into a pink submit.
     */
    private void showLastPageState() {
        isLastPage = true;
        mDividerTestAnswer.setVisibility(View.GONE);
        mTvSubmit.setBackgroundResource(R.drawable.rect_pink_press_selector);
        mTvSubmit.setText(R.string.submit);
    }

    /**
     * The TimerTask runs on the Timer's own thread. It only hands each tick to the UI thread
     * through countdownRunnable, which decrements the counter and updates the views. The first
     * tick comes after 3 s, then one every second.
     */
    private void startCountdown() {
        mTvRemainTime.setVisibility(View.VISIBLE);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(countdownRunnable);
            }
        };

        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (null == timer) {
                    return;
                }
                remainTime--;
                remainTimeText = formatRemainTime(remainTime);
                mTvRemainTime.setText(remainTimeText);
                // Under five minutes (300 s) the text turns red. Below one second all answers are
                // submitted. The timer is cancelled when time runs out, after a successful submit
                // or in onDestroy.
                if (remainTime < 60 * 5) {
                    mTvRemainTime.setTextColor(getResources().getColor(R.color.red));
                }
                if (remainTime < 1) {
                    timer.cancel();
                    timer = null;
                    submitAnswers(subjectList.questions);
                }
            }
        };
        timer.schedule(timerTask, 3000, 1000);
    }

    /**
     * Splits seconds into hh:mm:ss, padding each part below 10 with a zero. For example, 3725 s
     * gives 1 h, (3725 % 3600) / 60 = 2 min and 125 % 60 = 5 s, which is "01:02:05".
     */
    private String formatRemainTime(long leftSecond) {
        int hours = (int) (leftSecond / 3600);
        int minute = (int) (leftSecond % 3600 / 60);
        int second = (int) (leftSecond % 3600 % 60);
        StringBuffer sb = new StringBuffer();
        sb.append(hours > 9 ? hours + ":" : "0" + hours + ":");
        sb.append(minute > 9 ? minute + ":" : "0" + minute + ":");
        sb.append(second > 9 ? second : "0" + second);
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The `next_subject` view moves back one page and does nothing on the first page.
        switch (v.getId()) {
            case R.id.next_subject:
                if (mVpTest.getCurrentItem() > 0) {
                    mVpTest.setCurrentItem(mVpTest.getCurrentItem() - 1);
                }
                break;
            case R.id.tv_answer:
                if (!ClickFilter.isRapidClick()) {
                    // The visible page's answer is cached first, so the answer sheet, started with
                    // request code 12, sees the latest state in `subjectList`.
                    saveCurrentAnswer(mVpTest.getCurrentItem());
                    fromAnswerSheet = true;
                    AnswerSheetLocalActivity.start(this, testId, testName, currentPosition, type, subjectList, 12);
                }
                break;
            case R.id.tv_submit:
                if (isLastPage) {
                    if (!ClickFilter.isRapidClick()) {
                        // The last page never triggers `onPageSelected` when leaving, so its
                        // answer must be saved here before the completeness check.
                        saveCurrentAnswer(mVpTest.getCurrentItem());
                        if (isAllAnswered(subjectList.questions)) {
                            showSubmitConfirm(subjectList.questions);
                        } else {
                            showUnansweredConfirm(subjectList.questions);
                        }
                    }
                } else {
                    // Advances one page when the button is not in submit mode. The bound check
                    // keeps it from going past the end.
                    if (mVpTest.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                        mVpTest.setCurrentItem(mVpTest.getCurrentItem() + 1);
                    }
                }
                break;
        }
    }

    private void showSubmitConfirm(final List<SubjectBean> subjects) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                // do nothing;
            }

            @Override
            public void onConfirm() {
                // When every question is answered, the upload starts 300 ms after confirming. The
                // unanswered dialog below uploads at once.
                mTvSubmit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitAnswers(subjects);
                    }
                }, 300);
            }
        });
        dialog.setContentWithSize(getString(R.string.has_complete_answer_subject), 18);
        dialog.setConfirmText(getString(R.string.submit));
        dialog.show();
    }

    private void showUnansweredConfirm(final List<SubjectBean> subjects) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                // do nothing;
            }

            @Override
            public void onConfirm() {
                submitAnswers(subjects);
            }
        });
        dialog.setContentWithSize(getString(R.string.has_no_answer_subject), 16);
        dialog.setConfirmText(getString(R.string.submit));
        dialog.show();
    }

    /**
     * Confirming closes the screen. The shown code sends no submit request here.
     */
    private void showBackConfirm() {
        TwoButtonDialog dialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                // do nothing;
            }

            @Override
            public void onConfirm() {
                TestDetailAnswerActivity.this.finish();
            }
        });
        dialog.setContentWithSize(getString(R.string.back_auto_submit_tip), 16);
        dialog.setTitleVisibility(View.GONE);
        dialog.show();
    }

    /**
     * A question counts as answered when its on-screen answer text is not empty. An empty list
     * counts as all answered.
     */
    private boolean isAllAnswered(List<SubjectBean> subjects) {
        for (SubjectBean subject : subjects) {
            if (TextUtils.isEmpty(subject.answerStr)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends every question's answer in one JSON body. On success it notifies listeners over the
     * bus, stops the countdown, shows any server message and closes the screen 300 ms later. On
     * failure only a toast appears, and the screen stays open.
     */
    private void submitAnswers(List<SubjectBean> subjects) {
        SubmitAnswerReq2 submitAnswerReq = buildSubmitRequest(subjects);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(submitAnswerReq));
        Observable<HttpResultZywl<String>> call = RetrofitClient.getApiService().saveExamRecord(testId, String.valueOf(type), requestBody);
        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(TestDetailAnswerActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                if (fromAnswerSheet) {
                    AnswerSheetSubmitEvent eventL2 = new AnswerSheetSubmitEvent();
                    RxBus.getInstance().post(eventL2);
                }
                TestSubmitEvent eventL3 = new TestSubmitEvent();
                RxBus.getInstance().post(eventL3);

                // The timer is stopped here because a manual submit can happen while the countdown
                // is still running.
                if (timer != null) {
                    timer.cancel();
                }
                if (null != response && !TextUtils.isEmpty(response.reason))
                    ToastUtil.show(TestDetailAnswerActivity.this, response.reason);
                mTvSubmit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TestDetailAnswerActivity.this.finish();
                    }
                }, 300);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Converts each on-screen answer to the server format, keyed by question id, with a flag
     * telling whether the converted text is non-empty. Choice answers are upper-cased with "###"
     * turned into commas, so "a###c" becomes "A,C". True/false "A" becomes "T" and anything else
     * "F". Text answers pass unchanged.
     */
    private SubmitAnswerReq2 buildSubmitRequest(List<SubjectBean> subjects) {
        SubmitAnswerReq2 submitAnswerReq2 = new SubmitAnswerReq2();
        submitAnswerReq2.source = "2";
        submitAnswerReq2.answer = new HashMap<>();
        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean subject = subjects.get(i);
            String answerStr = "";
            if (!TextUtils.isEmpty(subject.answerStr)) {
                if (1 == subject.type || 2 == subject.type) {
                    answerStr = subject.answerStr.toUpperCase().replace("###", ",");
                } else if (3 == subject.type) {
                    answerStr = subject.answerStr.equals("A") ? "T" : "F";
                } else if (5 == subject.type || 6 == subject.type) {
                    answerStr = subject.answerStr;
                } else if (4 == subject.type) {
                    // `String.split` drops trailing empty parts. For example, "x###" yields just
                    // ["x"], while "###" yields no parts and falls back to one empty entry per
                    // blank.
                    String[] fillAnswers = subject.answerStr.split("###");
                    if (null == fillAnswers || fillAnswers.length < 1) {
                        fillAnswers = new String[subject.fillDataList.size()];
                    }
                    List<FillAnswerBean> fillList = new ArrayList<>();
                    for (int j = 0; j < fillAnswers.length; j++) {
                        FillAnswerBean fillAnswerBean = new FillAnswerBean();
                        fillAnswerBean.answer = TextUtils.isEmpty(fillAnswers[j]) ? "" : fillAnswers[j];
                        fillList.add(fillAnswerBean);
                    }
                    answerStr = GsonUtils.toJson(fillList);
                }
            } else {
                // An unanswered fill-in question still sends one empty answer per blank. For
                // example, two blanks give two entries whose answer is "".
                if (4 == subject.type) {
                    if (null != subject.fillDataList) {
                        String[] fillAnswers = new String[subject.fillDataList.size()];
                        List<FillAnswerBean> fillList = new ArrayList<>();
                        for (int j = 0; j < fillAnswers.length; j++) {
                            FillAnswerBean fillAnswerBean = new FillAnswerBean();
                            fillAnswerBean.answer = TextUtils.isEmpty(fillAnswers[j]) ? "" : fillAnswers[j];
                            fillList.add(fillAnswerBean);
                        }
                        answerStr = GsonUtils.toJson(fillList);
                    }
                }
            }
            CacheAnswerBean answerBean = new CacheAnswerBean(!TextUtils.isEmpty(answerStr), answerStr);
            submitAnswerReq2.answer.put(subject.id, answerBean);
        }
        return submitAnswerReq2;
    }

    /**
     * Used by the adapter to look up the question for a page. The position must be within the
     * built list.
     */
    public SubjectBean getSubject(int position) {
        return subjectList.questions.get(position);
    }

    /**
     * Builds one page per question from `subjectList` and tracks the primary page so the activity
     * can read back what the user entered.
     */
    class SubjectPagerAdapter extends PagerAdapter {

        Context context;
        private final String[] subjectTypes;
        private View previousView;
        private View currentView;

        public SubjectPagerAdapter(Context context) {
            this.context = context;
            // Label array indexed by type code minus one: type 1 uses index 0, and type 6 uses
            // index 5.
            subjectTypes = context.getResources().getStringArray(R.array.subject_types);
        }

        @Override
        public int getCount() {
            return subjectList != null && null != subjectList.questions ? subjectList.questions.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Reads the answer from `previousView`. Each `setPrimaryItem` call shifts the last primary
         * view into it, so repeated calls for the same page leave both fields on that page. It
         * returns null before any shift has happened.
         */
        public String getCurrentAnswer() {
            String answerStr = null;
            if (null != previousView) {
                TestAnswerSubjectView subjectView = (TestAnswerSubjectView) previousView.findViewById(R.id.wlsv);
                LogUtils.logDebug("TestDetailAnswerA", "PC:" + subjectView.getAnswer());
                return subjectView.getAnswer();
            }
            return answerStr;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View view = null;
            // `getCount` is 0 while the list is missing, so the pager should not ask for pages
            // before the data arrives.
            if (subjectList == null || null == subjectList.questions) {
                return view;
            }
            view = View.inflate(context, R.layout.test_subject_view, null);
            bindSubjectView((TestAnswerSubjectView) view.findViewById(R.id.wlsv), i);
            viewGroup.addView(view);
            return view;
        }

        private void bindSubjectView(TestAnswerSubjectView wlsv, int position) {
            SubjectBean subject = getSubject(position);
            // Each question type fills a `TestAnswerSubjectView` with a type label, an HTML title
            // holding the score, and a type-specific answer widget. Choice and true/false
            // questions share the option list, with the type passed to `OptionAdapter`.
            String score = StringUtils.formatScore(subject.score);
            wlsv.setTitleImg(subject.titleImgUrl);

            //单选
            if (subject.type == 1) {
                wlsv.setTitleType(subjectTypes[0]);
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        subject.title == null ? "" : subject.title, score)));

                TestSelectionListView listView = (TestSelectionListView) View.inflate(context, R.layout.test_select_listview, null);
                listView.setAdapter(new OptionAdapter(context, subject, 1));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.rightMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.topMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                listView.setLayoutParams(params);
                wlsv.setContainer(listView);
            } else if (subject.type == 2) {
                //多选
                wlsv.setTitleType(subjectTypes[1]);
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        subject.title == null ? "" : subject.title, score)));
                TestSelectionListView listView = (TestSelectionListView) View.inflate(context, R.layout.test_select_listview, null);
                listView.setAdapter(new OptionAdapter(context, subject, 2));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.rightMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.topMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                listView.setLayoutParams(params);
                wlsv.setContainer(listView);
            } else if (subject.type == 3) {
                //判断
                wlsv.setTitleType(subjectTypes[2]);
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        subject.title == null ? "" : subject.title, score)));
                TestSelectionListView listView = (TestSelectionListView) View.inflate(context, R.layout.test_select_listview, null);
                listView.setAdapter(new OptionAdapter(context, subject, 3));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.rightMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.topMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                listView.setLayoutParams(params);
                wlsv.setContainer(listView);
            } else if (subject.type == 6) {
                //问答
                wlsv.setTitleType(subjectTypes[5]);
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        subject.title == null ? "" : subject.title, score)));
                TestAnswerQuestionView questionView = new TestAnswerQuestionView(TestDetailAnswerActivity.this);
                if (!TextUtils.isEmpty(subject.answerStr)) {
                    questionView.setAnswer(subject.answerStr);
                }
                wlsv.setContainer(questionView);
            } else if (subject.type == 4) {
                //填空
                wlsv.setTitleType(subjectTypes[3]);
                // The title shows both the per-blank score and the total. For example, a score of
                // "10" with 4 blanks shows 2.5. A score that cannot be parsed leaves the per-blank
                // value at 0.
                float fillScore = 0;
                int fillNum = subject.fillDataList == null ? 0 : subject.fillDataList.size();
                try {
                    fillScore = Float.valueOf(subject.score);
                } catch (Exception e) {
                }
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_fill_x,
                        subject.title == null ? "" : subject.title, fillScore / fillNum, score)));
                TestAnswerFillListLayout fillListLayout = new TestAnswerFillListLayout(TestDetailAnswerActivity.this);
                fillListLayout.setData(subject);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Fill-in blanks are indented 30 dp on the left, twice the 15 dp used for option
                // lists.
                params.leftMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 30);
                params.rightMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                params.topMargin = UIUtil.dip2px(TestDetailAnswerActivity.this, 15);
                fillListLayout.setLayoutParams(params);
                wlsv.setContainer(fillListLayout);
            } else if (subject.type == 5) {
                //翻译
                wlsv.setTitleType(subjectTypes[4]);
                wlsv.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        subject.title == null ? "" : subject.title, score)));
                TestAnswerQuestionView questionView = new TestAnswerQuestionView(TestDetailAnswerActivity.this);
                if (!TextUtils.isEmpty(subject.answerStr)) {
                    questionView.setAnswer(subject.answerStr);
                }
                wlsv.setContainer(questionView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Each call shifts `currentView` into `previousView` before recording the new primary
            // view, and `getCurrentAnswer` relies on that.
            super.setPrimaryItem(container, position, object);
            previousView = currentView;
            currentView = (View) object;
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        LogUtils.logDebug("TestDetailAA", "onPageScrolled");
    }

    /**
     * Caches the answer of the page being left, using the old `currentPosition`, before moving the
     * index. It then updates the "k/n" counter and switches the button between submit, on the last
     * page, and next.
     */
    @Override
    public void onPageSelected(int position) {
        LogUtils.logDebug("TestDetailAA", "onPageSelected:" + position);
        saveAnswer(currentPosition);
        currentPosition = position;
        mTvNumber.setText((position + 1) + "/" + pagerAdapter.getCount());
        if (position + 1 == pagerAdapter.getCount()) {
            isLastPage = true;
            mDividerTestAnswer.setVisibility(View.GONE);
            mTvSubmit.setBackgroundResource(R.drawable.rect_pink_press_selector);
            mTvSubmit.setText(R.string.submit);
        } else {
            isLastPage = false;
            mDividerTestAnswer.setVisibility(View.VISIBLE);
            mTvSubmit.setBackgroundResource(R.drawable.rect_blue_press_selector);
            mTvSubmit.setText(R.string.next_subject);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        LogUtils.logDebug("TestDetailAA", "onPageScrollStateChanged:" + i);
    }

    /**
     * Sends a cache request only when the new or the stored answer is non-empty. Clearing an
     * answer still reaches the server as empty, and two empty values send nothing. The stored
     * value is overwritten even when the view returns null.
     */
    private void saveAnswer(int currentPos) {
        LogUtils.logDebug("TestDetailAA", "currentPos2:" + currentPos);
        SubjectBean subjectBean = subjectList.questions.get(currentPos);
        String answerStr = pagerAdapter.getCurrentAnswer();
        if (!TextUtils.isEmpty(answerStr) || !TextUtils.isEmpty(subjectList.questions.get(currentPos).answerStr)) {
            subjectList.questions.get(currentPos).answerStr = answerStr;
            saveSubjectAnswer(subjectBean);
        }
    }

    private void saveCurrentAnswer(int currentPos) {
        LogUtils.logDebug("TestDetailAA", "currentPos2:" + currentPos);
        SubjectBean subjectBean = subjectList.questions.get(currentPos);
        String answerStr = pagerAdapter.getCurrentAnswer();
        if (!TextUtils.isEmpty(answerStr) || !TextUtils.isEmpty(subjectList.questions.get(currentPos).answerStr)) {
            subjectList.questions.get(currentPos).answerStr = answerStr;
            saveSubjectAnswer(subjectBean);
        }
    }

    /**
     * Uses the same conversion as `buildSubmitRequest` for a single question and sends it to the
     * cache endpoint. Failures are ignored, so a lost cache write is only noticed if the final
     * submit also fails.
     */
    private void saveSubjectAnswer(SubjectBean subject) {
        String answerStr = "";
        if (!TextUtils.isEmpty(subject.answerStr)) {
            if (1 == subject.type || 2 == subject.type) {
                answerStr = subject.answerStr.toUpperCase().replace("###", ",");
            } else if (3 == subject.type) {
                answerStr = subject.answerStr.equals("A") ? "T" : "F";
            } else if (5 == subject.type || 6 == subject.type) {
                answerStr = subject.answerStr;
            } else if (4 == subject.type) {
                String[] fillAnswers = subject.answerStr.split("###");
                if (null == fillAnswers || fillAnswers.length < 1) {
                    fillAnswers = new String[subject.fillDataList.size()];
                }
                List<FillAnswerBean> fillList = new ArrayList<>();
                for (int k = 0; k < fillAnswers.length; k++) {
                    FillAnswerBean fillAnswerBean = new FillAnswerBean();
                    fillAnswerBean.answer = TextUtils.isEmpty(fillAnswers[k]) ? "" : fillAnswers[k];
                    fillList.add(fillAnswerBean);
                }
                answerStr = GsonUtils.toJson(fillList);
            }
        }
        CacheAnswerReq cacheAnswerReq = new CacheAnswerReq();
        cacheAnswerReq.answer = new HashMap<>();
        cacheAnswerReq.answer.put(subject.id, new CacheAnswerBean(!TextUtils.isEmpty(answerStr), answerStr));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(cacheAnswerReq));
        Observable<HttpResultZywl<String>> call = RetrofitClient.getApiService().cacheUserAnswer(testId, String.valueOf(type), requestBody);
        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                LogUtils.logDebug("TestDetailAnswerA", String.valueOf(response));
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the answer sheet (request code 12) with `RESULT_OK` are handled.
        // Cancelled returns leave `fromAnswerSheet` set.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case 12:
                fromAnswerSheet = false;
                handleAnswerSheetResult(data);
                break;
            default:
                break;
        }
    }

    private void handleAnswerSheetResult(Intent data) {
        // A successful submit from the answer sheet closes this screen too. Otherwise the pager
        // jumps to the chosen item if an index came back.
        boolean isSubmitSuccess = null != data && data.getBooleanExtra("submitSuccess", false);
        if (isSubmitSuccess) {
            TestDetailAnswerActivity.this.finish();
        } else {
            int itemPosition = null != data ? data.getIntExtra("itemPos", -1) : -1;
            if (-1 != itemPosition) {
                mVpTest.setCurrentItem(data.getIntExtra("itemPos", -1));
            }
        }
    }

    private void initBackHandler() {
        // Asks for storage permission at start. Both outcomes are accepted without further action.
        PermissionHelper.requestStoragePermission(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    /**
     * Starts the exam screen with the extras read in `onCreate`. A non-activity context must add
     * `FLAG_ACTIVITY_NEW_TASK` for `startActivity` to work, and only an activity caller gets the
     * slide animation.
     */
    public static void launch(Context context, String testId, String testName, int limitTime, int type) {
        Intent intent = new Intent(context, TestDetailAnswerActivity.class);
        intent.putExtra("testId", testId);
        intent.putExtra("testName", testName);
        intent.putExtra("limitTime", limitTime);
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
    public void onBackPressed() {
        // The back key and the toolbar's default finish both go through the confirmation dialog
        // instead of closing at once.
        showBackConfirm();
    }

    @Override
    public void defaultFinish() {
        showBackConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further countdown ticks once the screen is gone. A countdown that already ran out
        // has set `timer` to null.
        if (null != timer) {
            timer.cancel();
        }
    }
}
