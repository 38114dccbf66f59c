/*
 * Shows the answer sheet for a test being taken, lets the user jump back to a question, and
 * submits all answers. onCreate reads the test and its questions from the intent and groups copies
 * of them by type. While grouping, it records in two static fields the section and index of the
 * question at curPos. Submit checks for blank answers, asks for confirmation when there are any,
 * converts each answer into the request format and posts it. On success it broadcasts
 * AnswerSubmittedEvent, sets a result and finishes. An RxBus subscription closes the screen on
 * FinishPageEvent and is dropped in onDestroy.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.DividerItemDecoration;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.AnswerSheetAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CacheAnswerBean;
import com.soldevex.zywlandroid.bean.FillAnswerBean;
import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.bean.SubjectListBean;
import com.soldevex.zywlandroid.bus.AnswerSubmittedEvent;
import com.soldevex.zywlandroid.bus.FinishPageEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.dialog.TwoButtonDialog;
import com.soldevex.zywlandroid.request.SubmitAnswerReq2;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;

public class AnswerSheetLocalActivity extends ZywlActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String testId;
    private String testName;
    /**
     * Index of the question the caller is on; -1 when the extra is absent, which matches no index,
     * so the static fields are left unchanged.
     */
    private int curPos;
    private int testType;
    /**
     * Shared by all instances and readable from other classes; set by groupByType only when curPos
     * matches an index, so it can keep a value from an earlier sheet.
     */
    public static int curType;
    /**
     * Zero-based position of the curPos question inside its type group; types [1,1,2,2] with
     * curPos 3 give curType 2 and curIndexInType 1.
     */
    public static int curIndexInType;
    private SubjectListBean subjectList;
    private ArrayList<Integer> questionTypes;

    /**
     * Kept so onDestroy can unsubscribe from the global bus.
     */
    private Subscription eventSubscription;

    private ToolbarHelper toolbarHelper;
    private AnswerSheetAdapter adapter;
    @BindView(R.id.rv_all_answer)
    RecyclerView mRvAllAnswer;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_answer_sheet_local);
        ButterKnife.bind(this);
        testId = getIntent().getStringExtra("testId");
        // These keys must match the ones written in start(), including "textName" and "testtType".
        testName = getIntent().getStringExtra("textName");
        curPos = getIntent().getIntExtra("curPos", -1);
        subjectList = (SubjectListBean) getIntent().getSerializableExtra("subjectList");
        testType = getIntent().getIntExtra("testtType", 0);
        initToolbar();
        initViews();
        // Must follow initViews, which creates the adapter renderSheet fills; subjectList must be
        // non-null with at least one question.
        renderSheet();

        //收到关闭事件时结束页面
        eventSubscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object busEvent) {
                if (busEvent instanceof FinishPageEvent) {
                    // A finish already under way is not started again.
                    if (AnswerSheetLocalActivity.this.isFinishing()) {
                        return;
                    }
                    AnswerSheetLocalActivity.this.finish();
                }
            }
        });
    }

    private void renderSheet() {
        Map<Integer, ArrayList<SubjectBean>> map = groupByType();
        adapter.setData(map, questionTypes);
    }

    /**
     * Requires a non-empty question list whose questions of one type sit together, because a group
     * is stored only on a type change and at the last index. Types [1,2,2] give {1:[s1],
     * 2:[s2,s3]} and questionTypes [1,2].
     */
    private Map<Integer, ArrayList<SubjectBean>> groupByType() {
        Map<Integer, ArrayList<SubjectBean>> map = new TreeMap<Integer, ArrayList<SubjectBean>>();
        int curType = subjectList.questions.get(0).type;
        ArrayList<SubjectBean> tempQuestionList = new ArrayList<>();
        questionTypes = new ArrayList<>();
        questionTypes.add(curType);
        for (int i = 0; i < subjectList.questions.size(); i++) {
            //效果是将每个subject隐藏了部分字段
            SubjectBean bean = subjectList.questions.get(i);
            // Only these copies reach the adapter, so sortNo is set on them while the beans in
            // subjectList, which are submitted later, keep their own.
            SubjectBean item = new SubjectBean();
            item.id = bean.id;
            item.answerStr = bean.answerStr;
            item.type = bean.type;
            item.sortNo = i + 1;
            if (item.type == curType) {
                tempQuestionList.add(item);
            } else {
                map.put(curType, tempQuestionList);
                curType = item.type;
                questionTypes.add(curType);
                tempQuestionList = new ArrayList<>();
                tempQuestionList.add(item);
            }

            // Checked after the item has joined its group, so size() - 1 is its index there.
            if (curPos == i) {
                AnswerSheetLocalActivity.curType = curType;
                AnswerSheetLocalActivity.curIndexInType = tempQuestionList.size() - 1;
            }

            // The last group is stored here because no later type change will store it.
            if (i + 1 == subjectList.questions.size()) {
                map.put(curType, tempQuestionList);
            }
        }
        return map;
    }

    private void initViews() {
        mTvSubmit.setOnClickListener(this);
        adapter = new AnswerSheetAdapter(this, this);
        adapter.setHeaderTitle(testName);
        DividerItemDecoration divider = new DividerItemDecoration(this);
        divider.setDividerHeight(UIUtil.dip2px(this, 5.0));
        mRvAllAnswer.addItemDecoration(divider);
        mRvAllAnswer.setLayoutManager(new LinearLayoutManager(this));
        mRvAllAnswer.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitleRes(R.string.answer_sheet);
    }

    public static void start(Activity activity, String id, String name, int curPos, int testType, SubjectListBean subjectList, int requestCode) {
        Intent i = new Intent(activity, AnswerSheetLocalActivity.class);
        i.putExtra("testId", id);
        i.putExtra("textName", name);
        i.putExtra("curPos", curPos);
        i.putExtra("testtType", testType);
        i.putExtra("subjectList", subjectList);
        activity.startActivityForResult(i, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Taps that ClickFilter reports as too close to the previous one are dropped, so
                // one press does not send two submissions.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // Submits at once only when no answerStr is empty; otherwise the dialog lets the
                // user submit anyway or cancel and keep answering.
                if (isAllAnswered(subjectList.questions)) {
                    submitAnswers(subjectList.questions);
                } else {
                    showUnansweredDialog(subjectList.questions);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubjectBean item = (SubjectBean) parent.getAdapter().getItem(position);
        Intent data = new Intent();
        // The record is found in the full question list by id, and that index goes back to the
        // caller as "itemPos".
        data.putExtra("itemPos", findPosition(item));
        setResult(RESULT_OK, data);
        defaultFinish();
    }

    /**
     * Returns 0 when no id matches, the same value as for the first question.
     */
    public int findPosition(SubjectBean item) {
        List<SubjectBean> list = subjectList.getQuestions();
        for (int i = 0; i < list.size(); i++) {
            if (item.id.equals(list.get(i).id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The parameter is final so the anonymous listener can submit it on confirm; cancel does
     * nothing and the sheet stays open.
     */
    private void showUnansweredDialog(final List<SubjectBean> subjectList) {
        TwoButtonDialog dialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                submitAnswers(subjectList);
            }
        });
        dialog.setContentWithSize(getString(R.string.has_no_answer_subject), 18);
        dialog.setConfirmText(getString(R.string.submit));
        dialog.show();
    }

    /**
     * An empty list counts as fully answered.
     */
    private boolean isAllAnswered(List<SubjectBean> subjectList) {
        for (SubjectBean subjectBean : subjectList) {
            if (TextUtils.isEmpty(subjectBean.answerStr)) {
                return false;
            }
        }
        return true;
    }

    private void submitAnswers(List<SubjectBean> subjectList) {
        SubmitAnswerReq2 request = buildSubmitRequest(subjectList);
        // The request is turned into JSON by GsonUtils and sent as the body, while testId and
        // testType travel as separate call arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(request));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().saveExamRecord(testId, String.valueOf(testType), body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(AnswerSheetLocalActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> t) {
                // A non-empty reason from the server is shown even though the call succeeded.
                if (t != null && !TextUtils.isEmpty(t.reason)) {
                    ToastUtil.show(
                            AnswerSheetLocalActivity.this,
                            t.reason
                    );
                }
                // Lets any other bus subscriber react to the submission.
                RxBus.getInstance().post(new AnswerSubmittedEvent());
                Intent data = new Intent();
                // The caller learns of the submission through "submitSuccess" in the result
                // Intent.
                data.putExtra("submitSuccess", true);
                setResult(RESULT_OK, data);
                // finish runs 300 ms later on the submit button's handler, after the result has
                // been set.
                mTvSubmit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);

            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Builds one entry per question keyed by question id, so a repeated id keeps only its last
     * entry. Each entry pairs a flag, true when the converted text is non-empty, with that text.
     * Type 1 or 2 "a###c" becomes "A,C"; type 3 "A" becomes "T" and any other answer "F"; types 5
     * and 6 pass through unchanged. Type 4 "x###y" becomes a JSON array of two fill answers, x and
     * y; any other type yields "" and a false flag.
     */
    private SubmitAnswerReq2 buildSubmitRequest(List<SubjectBean> subjectList) {
        SubmitAnswerReq2 answerReq = new SubmitAnswerReq2();
        answerReq.source = "2";
        answerReq.answer = new HashMap<>();
        for (int i = 0; i < subjectList.size(); i++) {
            SubjectBean subjectBean = subjectList.get(i);
            if (TextUtils.isEmpty(subjectBean.answerStr)) {
                // A blank type 4 question that has fill slots still gets a JSON array, with one
                // empty answer per slot.
                if (4 == subjectBean.type && subjectBean.fillDataList != null) {
                    String[] strings = new String[subjectBean.fillDataList.size()];
                    ArrayList<FillAnswerBean> tempAnswers = new ArrayList<>();
                    for (int j = 0; j < strings.length; j++) {
                        FillAnswerBean tempAnswer = new FillAnswerBean();
                        tempAnswer.answer = TextUtils.isEmpty(strings[j]) ? "" : strings[j];
                        tempAnswers.add(tempAnswer);
                    }
                    String answers = GsonUtils.toJson(tempAnswers);

                    CacheAnswerBean sub = new CacheAnswerBean(!TextUtils.isEmpty(answers), answers);
                    answerReq.answer.put(subjectBean.id, sub);
                    continue;
                }
                // Every other blank question is sent with a false flag and empty text.
                CacheAnswerBean sub = new CacheAnswerBean(false, "");
                answerReq.answer.put(subjectBean.id, sub);
                continue;
            }
            String answerStr = "";
            if (1 == subjectBean.type || 2 == subjectBean.type) {
                answerStr = subjectBean.answerStr.toUpperCase().replace("###", ",");
            } else if (3 == subjectBean.type) {
                if (subjectBean.answerStr.equals("A")) {
                    answerStr = "T";
                } else {
                    answerStr = "F";
                }
            } else if (6 == subjectBean.type || 5 == subjectBean.type) {
                answerStr = subjectBean.answerStr;
            } else if (4 == subjectBean.type) {
                // String.split drops trailing empty strings, so "x###" yields one fill answer, not
                // two.
                String[] strings = subjectBean.answerStr.split("###");
                if (strings == null || strings.length < 1) strings = new String[subjectBean.fillDataList.size()];
                ArrayList<FillAnswerBean> tempAnswers = new ArrayList<>();
                for (int j = 0; j < strings.length; j++) {
                    FillAnswerBean tempAnswer = new FillAnswerBean();
                    tempAnswer.answer = TextUtils.isEmpty(strings[j]) ? "" : strings[j];
                    tempAnswers.add(tempAnswer);
                }
                answerStr = GsonUtils.toJson(tempAnswers);
            }
            CacheAnswerBean sub = new CacheAnswerBean(!TextUtils.isEmpty(answerStr), answerStr);

            answerReq.answer.put(subjectBean.id, sub);
        }
        return answerReq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!eventSubscription.isUnsubscribed()) {
            eventSubscription.unsubscribe();
        }
    }
}
