/*
 * Shows a finished test's questions one per page, together with the student's answers and marks.
 * The test id, name, type and expiry flag come from the launching intent, and the exam record
 * detail for that id and type is then fetched from the server. buildRecords flattens the server's
 * per-type question map into the ordered records list. SubjectPagerAdapter reads records directly
 * and builds a different answer view for each question type. The header shows "position/total" and
 * the score earned on the current page; it is refreshed on load, on page selection and by the
 * previous/next buttons. The answer sheet is opened with request code 10 and can send back a page
 * index to jump to.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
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
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.FillAnswerAdapter;
import com.soldevex.zywlandroid.adapter.FillSolutionAdapter;
import com.soldevex.zywlandroid.adapter.TestOptionsAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.FillAnswerBean;
import com.soldevex.zywlandroid.bean.OptionsBean;
import com.soldevex.zywlandroid.bean.QuestionAnswerBean;
import com.soldevex.zywlandroid.bean.QuestionExtendParam;
import com.soldevex.zywlandroid.bean.QuestionResultListBean;
import com.soldevex.zywlandroid.bean.ResultAnswerBean;
import com.soldevex.zywlandroid.bean.TestFillOption;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.test.TestQuestionView;
import com.soldevex.zywlandroid.view.test.TestResultFillView;
import com.soldevex.zywlandroid.view.test.TestSelectionView;
import com.soldevex.zywlandroid.view.test.TestSubjectView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

/**
 * Acts as the page-change listener for the pager and as the single click listener for the
 * previous, answer-sheet and next buttons.
 */
public class TestDetailActivity extends ZywlActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private ToolbarHelper titleBar;
    @BindView(R.id.tv_number)
    TextView mTvNumber;

    /**
     * Despite its name, this view shows the score earned on the current question; onCreate
     * restyles it for that purpose.
     */
    @BindView(R.id.tv_remain_time)
    TextView mTvRemainTime;
    //测试题目VP
    @BindView(R.id.vp_test)
    ViewPager mVpTest;
    //上一题
    @BindView(R.id.next_subject)
    TextView mNextSubject;
    //答题卡
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    //下一题
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.divider_test_answer)
    View mDividerTestAnswer;
    @BindView(R.id.ff_count_time)
    FrameLayout mFfCountTime;

    //测试ID参数
    private String testId;
    //测试名称参数
    private String testName;
    //测试类型
    private int testType;

    /**
     * Its page count is 0 until records has been built, so the pager stays empty until the request
     * succeeds.
     */
    private SubjectPagerAdapter pagerAdapter;
    //  测试题目列表
    private ArrayList<TestRecordBean> records;
    //是否过期标志，默认false
    private boolean isExpired;
    //判断试卷选择题项为对错，用于本地构建选择题options
    private ArrayList<OptionsBean> judgmentOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras must be read before initTitleBar (needs testName) and
        // loadQuestions (needs testId and testType), and the adapter must exist before the
        // request's onSuccess calls notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        // Relies on the theme supplying a support action bar, which is hidden because
        // ToolbarHelper provides the title bar instead.
        supportActionBar.hide();
        setContentView(R.layout.activity_test_detail);
        ButterKnife.bind(this);
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        // A missing "type" extra is sent to the server as "0".
        testType = getIntent().getIntExtra("type",0); //get传递过来的测试类型
        // start() never puts "isExpire", so activities launched that way always run with isExpired
        // false.
        isExpired = getIntent().getBooleanExtra("isExpire",false);
        initTitleBar();
        initPager();
        initJudgmentOptions();
        // The score header is set to black 15sp text with all compound drawables removed.
        mTvRemainTime.setTextColor(getResources().getColor(R.color.black_33));
        mTvRemainTime.setTextSize(15);
        mTvRemainTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        loadQuestions();
    }



    /**
     * 构建判断题的对错选项
     */
    private void initJudgmentOptions() {
        // Builds the two options shared by every true/false question: id "T" with number "A"
        // (right) and id "F" with number "B" (error); bindSubject assigns this one list instance
        // to each type-3 record.
        judgmentOptions = new ArrayList<>();
        OptionsBean options1 = new OptionsBean();
        options1.setId("T");
        options1.setOptionNo("A");
        options1.setOptionContent(getString(R.string.right));
        judgmentOptions.add(options1);
        OptionsBean options2 = new OptionsBean();
        options2.setId("F");
        options2.setOptionNo("B");
        options2.setOptionContent(getString(R.string.error));
        judgmentOptions.add(options2);
    }

    private void initPager() {
        // The same adapter instance stays on the pager; loading later only changes records and
        // notifies it.
        pagerAdapter =  new SubjectPagerAdapter( this);
        mVpTest.setAdapter(pagerAdapter);
        mNextSubject.setOnClickListener(this);
        mTvAnswer.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mVpTest.addOnPageChangeListener(this);
    }

    /**
     *  设置titlebar
     *  修改文字为测试名称
     */
    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        // Names longer than 10 characters are cut to the first 9 plus "...", so a 12-character
        // name shows 9 characters and the ellipsis, while a 10-character name is shown whole; a
        // null name is passed to setTitle unchanged.
        if (testName!=null&&testName.length()>10){
            titleBar.setTitle(testName.substring(0,9)+"...");
        }else
        {
            titleBar.setTitle(testName);
        }
    }

    private void loadQuestions() {
        // The test type is sent as its decimal string, for example 2 becomes "2".
        Observable<HttpResultZywl<QuestionResultListBean>> observable = RetrofitClient.getApiService().getExamRecordDetail(testId,String.valueOf(testType));
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<QuestionResultListBean>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                // On failure the server message is shown and records stays null, so the pager
                // remains empty.
                Toast.makeText(TestDetailActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<QuestionResultListBean> result) {
                // records must be rebuilt before the adapter is notified, because the adapter
                // reads that field for its count and pages.
                buildRecords(result.result);
                if (records != null && records.size() > 0) {
                    mTvNumber.setText("1/"+records.size());
                    TestRecordBean r = records.get(0);
                    // An empty or null score shows "0"; otherwise it is formatted to one decimal,
                    // so "8" shows "8.0". A non-empty score must parse as a float.
                    mTvRemainTime.setText( Html.fromHtml(getString(R.string.get_score_x, TextUtils.isEmpty(r.score) ? "0": StringUtils.formatFloat(Float.valueOf(r.score), "%.1f"))));
                    mTvRemainTime.setVisibility(View.VISIBLE);
                }
                // Called even when no questions came back, so the pager is refreshed to show
                // nothing.
                pagerAdapter.notifyDataSetChanged();
            }

        },"cacheKey", ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false,
                false,true);
    }



    /**
     * Turns the response's map (question type code → question list) into one flat list. Record
     * order follows the map's entry order, then list order within each type.
     */
    private void buildRecords(QuestionResultListBean result) {
        // 创建试卷题目列表
        records = new ArrayList<>();
        //判断试卷是否为空，列表是否小于1，
        if (result==null||result.questions==null||result.questions.size()<1){
            return;}
        // Counts across all type groups so questionSort is a 1-based position in the whole paper;
        // for example, with 3 single-choice questions first, the first multiple-choice question
        // gets 4.
        int i = 0;
        Gson gson = new Gson();
        String extend = null;
        for (Map.Entry<String, ArrayList<QuestionAnswerBean>> entry : result.questions.entrySet()) {
            ArrayList<QuestionAnswerBean> questions = entry.getValue();
            for (int k = 0; k < questions.size(); k++) {
                i++;
                // Reset for each question so one question's extendParam cannot leak into the next.
                extend = null;
                QuestionAnswerBean bb = questions.get(k);
                TestRecordBean rr = new TestRecordBean();
                rr.question = new TestRecordBean.TestResultQuestion();
                // Map keys must be numeric strings; for example, key "4" makes every question in
                // that group a fill-in question.
                rr.question.type = Integer.valueOf(entry.getKey());
                rr.question.id = bb.question.id;
                rr.question.title = bb.question.title;
                rr.question.level = bb.question.level;
                rr.question.questionSort = i;
                rr.question.markMethod = bb.question.markMethod;
                // The score is looked up by type key, so all questions of one type share the same
                // full score.
                rr.question.score = result.questionScore.get(entry.getKey());
                if (!TextUtils.isEmpty(bb.question.knowledges)) {
                    // knowledges holds a JSON string array, which is parsed into an array of
                    // knowledge names.
                    rr.knowledge = gson.fromJson(bb.question.knowledges, String[].class);
                }
                // Marks are keyed by question id. An unmarked question gets an empty answer and
                // keeps a null score and status, so its header shows "0".
                if (result.markResult != null) {
                    ResultAnswerBean ra = result.markResult.get(bb.question.id);
                    rr.answerObject = ra==null?"":ra.answer;
                    if (ra != null) {
                        rr.score = ra.score;
                        rr.answerStatus = ra.status;
                    }
                }
                // Single-choice questions take their options from the optionData JSON list and
                // their correct answer from singleAnswer.
                if (1 == rr.question.type) {
                    if (bb.single != null) {
                        Type type = new TypeToken<ArrayList<OptionsBean>>() {}.getType();
                        ArrayList<OptionsBean> opts = gson.fromJson(bb.single.optionData, type);
                        rr.question.options = opts;
                        extend = bb.single.extendParam;
                        rr.question.answerObject = bb.single.singleAnswer;
                    }
                } else if (2 == rr.question.type) {
                    if (bb.multiple != null) {
                        Type type = new TypeToken<ArrayList<OptionsBean>>() {}.getType();
                        ArrayList<OptionsBean> opts = gson.fromJson(bb.multiple.optionData, type);
                        rr.question.options = opts;
                        rr.question.answerObject = bb.multiple.multiAnswer;
                        extend = bb.multiple.extendParam;
                    }
                } else if (3 == rr.question.type) {
                    // True/false options are built locally instead of parsed; bindSubject later
                    // replaces them with the shared judgmentOptions list.
                    rr.question.options = new ArrayList<>();
                    OptionsBean options1 = new OptionsBean();
                    options1.setId("T");
                    options1.setOptionNo("A");
                    options1.setOptionContent(getString(R.string.right));
                    rr.question.options.add(options1);
                    OptionsBean options2 = new OptionsBean();
                    options2.setId("F");
                    options2.setOptionNo("B");
                    options2.setOptionContent(getString(R.string.error));
                    rr.question.options.add(options2);
                    if (bb.judgment != null) {
                        rr.question.answerObject = bb.judgment.judgeAnswer;
                        extend = bb.judgment.extendParam;
                    }
                } else if (4 == rr.question.type) {
                    //设置Answer数据
                    int answerCount = 0;
                    if (bb.fill != null) {
                        extend = bb.fill.extendParam;//获取付加参数

                        Type type = new TypeToken<ArrayList<FillAnswerBean>>() {
                        }.getType();
                        // The correct blank answers arrive as a JSON list; each becomes a
                        // TestFillOption numbered from 1, so three answers give answerNo 1, 2 and
                        // 3.
                        ArrayList<FillAnswerBean> as = gson.fromJson(bb.fill.fillAnswer, type);//解析自定义json数据
                        // A null parse counts as zero blanks, which leaves fillDataList empty
                        // rather than null.
                        answerCount = as != null ? as.size() : 0;

                        rr.question.fillDataList = new ArrayList<>();
                        for (int j = 0; j < answerCount; j++) {
                            TestFillOption option = new TestFillOption();
                            option.answer = as.get(j).answer;
                            option.answerNo = j + 1;
                            rr.question.fillDataList.add(option);
                        }
                    }
                    //设置回头填空作答数据
                    if (!TextUtils.isEmpty(rr.answerObject)) {
                        Type type = new TypeToken<ArrayList<FillAnswerBean>>() {
                        }.getType();
                        ArrayList<FillAnswerBean> as = gson.fromJson(rr.answerObject, type);
                        int count = as != null ? as.size() : 0;
                        rr.fillRecordDetails = new ArrayList<>();
                        for (int j = 0; j < count; j++) {
                            TestRecordBean.FillDetailAnswer d = new TestRecordBean.FillDetailAnswer();
                            FillAnswerBean fill = as.get(j);
                            d.studentAnswer = fill.answer;
                            d.answerStatus = fill.status;

                            rr.fillRecordDetails.add(d);
                        }
                        // Cleared so fill-in answers live only in fillRecordDetails.
                        rr.answerObject = null;
                    }
                } else if (5 == rr.question.type) {
                    if (bb.transl != null) {
                        // For translation questions, the question's answerSubject holds the
                        // reference answer, while the record's answerSubject receives the
                        // student's text, which is moved out of answerObject.
                        rr.question.answerSubject = bb.transl.translAnswer;
                        extend = bb.transl.extendParam;
                    }
                    rr.answerSubject = rr.answerObject;
                    rr.answerObject = null;
                } else if (6 == rr.question.type) {
                    if (bb.qa != null) {
                        // Question-and-answer questions use the same split: the reference answer
                        // comes from qaAnswer, and the student's text moves to answerSubject.
                        rr.question.answerSubject = bb.qa.qaAnswer;
                        extend = bb.qa.extendParam;
                    }
                    rr.answerSubject = rr.answerObject;
                    rr.answerObject = null;
                }
                // titleImgUrl is read from the JSON extend parameter; a null parse gives "", and
                // an empty extend leaves the field unset.
                if (!TextUtils.isEmpty(extend)) {
                    QuestionExtendParam param = gson.fromJson(extend, QuestionExtendParam.class);
                    rr.question.titleImgUrl = param==null?"":param.titleImgUrl;
                }
                // Questions whose type is outside 1–6 are still added, with only the common fields
                // filled.
                records.add(rr);
            }
        }
    }
    /**
     * 适配器类
     * 题目页面的切换
     */
    class SubjectPagerAdapter extends PagerAdapter {
        Context context;
        private final String[] subjectTypes;
        public SubjectPagerAdapter(Context context) {
            this.context = context;
            // Labels are indexed by type minus one, from type 1 at index 0 to type 6 at index 5,
            // so the array needs at least six entries.
            subjectTypes = context.getResources().getStringArray(R.array.subject_types);
        }



        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its inflated root view, which is also what destroyItem
            // removes.
            return view == o;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Every call inflates a fresh page and rebinds it; no page views are reused.
            View home = View.inflate(context, R.layout.test_subject_view_rr, null);
            TestSubjectView testSubjectView = (TestSubjectView) home.findViewById(R.id.wlsv);
            bindSubject(testSubjectView, position);
            container.addView(home);
            return home;
        }

        /**
         * Picks the type label, the title format and the answer container from the question type.
         * Every type ends with setData, and unknown types get only the title image and setData.
         */
        private void bindSubject(TestSubjectView v, int position) {
            TestRecordBean item = records.get(position);
            // This is the full score of the question's type, shown inside the title.
            String score = StringUtils.formatScore(item.question.score);
            v.setTitleImg(item.question.titleImgUrl);
            if (item.question.type == 1) {//单选
                v.setTitleType(subjectTypes[0]);
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        item.question.title == null ? "" : item.question.title,score)));
                TestSelectionView options = new TestSelectionView(context);
                // Difficulty level is shown as a rating offset by one, so level 0 displays as 1.
                options.setRating(item.question.level+1);
                options.setOrientation(LinearLayoutManager.VERTICAL);
                TestOptionsAdapter  testOptionAdapter = new TestOptionsAdapter(context, item,1,isExpired);
                options.setAdapter(testOptionAdapter);
                options.showResult(item,isExpired);
                v.setContainer(options);
            } else if (item.question.type == 2) {//多选
                v.setTitleType(subjectTypes[1]);
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        item.question.title == null ? "" : item.question.title,score)));
                TestSelectionView multiOptions = new TestSelectionView(context);
                multiOptions.setRating(item.question.level+1);
                multiOptions.setOrientation(LinearLayoutManager.VERTICAL);
                TestOptionsAdapter  testMultiOptionAdapter = new TestOptionsAdapter(context, item,2,isExpired);
                multiOptions.setAdapter(testMultiOptionAdapter);
                multiOptions.showResult(item,isExpired);
                v.setContainer(multiOptions);
            } else if (item.question.type == 3) {//判断题
                // The shared right/error list replaces the per-record options before the options
                // adapter reads them.
                item.question.options = judgmentOptions;
                v.setTitleType(subjectTypes[2]);
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        item.question.title == null ? "" : item.question.title,score)));
                TestSelectionView options = new TestSelectionView(context);
                options.setRating(item.question.level+1);
                options.setOrientation(LinearLayoutManager.VERTICAL);
                TestOptionsAdapter  testJudgmentOptionAdapter = new TestOptionsAdapter(context, item,3,isExpired);
                options.setAdapter(testJudgmentOptionAdapter);
                options.showResult(item,isExpired);
                v.setContainer(options);
            } else if (item.question.type == 6) {//问答题
                v.setTitleType(subjectTypes[5]);
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        item.question.title == null ? "" : item.question.title,score)));
                TestQuestionView next = new TestQuestionView(TestDetailActivity.this);
                if (!isExpired) {//未过期
                    next.setAnswer(item.answerSubject);
                } else {//已过期
                    next.setAnswer(item.answerSubject);
                }
                // Shows the reference answer as the analysis beneath the student's text.
                v.showAnalysis(item.question.answerSubject, item.question.level+1);

                v.setContainer(next);
            } else if (item.question.type == 4) { //填空题
                // The number of blanks is used to split the type score per blank.
                int count = item.question.fillDataList == null ? 0 : item.question.fillDataList.size();
                //设置数值格式化
                float mScore = 0f;
                try {
                    // A null or non-numeric score is caught here and leaves mScore at 0.
                    mScore = Float.valueOf(item.question.score);//获取本类型题的分数
                } catch (Exception e) {
                }
                v.setTitleType(subjectTypes[3]);
                // The per-blank score is the type score divided by the blank count; for example,
                // 10 over 4 blanks shows 2.5. With no blanks, the float division gives Infinity,
                // or NaN when the score is also 0, rather than throwing.
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_fill_x,
                        item.question.title == null ? "" : item.question.title,mScore / count,score)));
                TestResultFillView fill = new TestResultFillView(TestDetailActivity.this);
                fill.setRating(item.question.level+1);
                fill.setOrientation(LinearLayoutManager.VERTICAL);
                FillAnswerAdapter fillAnswerAdapter = new FillAnswerAdapter(TestDetailActivity.this, item,4,isExpired);
                fill.setAdapter(fillAnswerAdapter);
                // The solution list shows the correct blank answers, while fillAnswerAdapter shows
                // the record's own answers.
                FillSolutionAdapter testFillSolutionAdapter = new FillSolutionAdapter(TestDetailActivity.this, item.question.fillDataList);
                fill.setSolutionAdapter(testFillSolutionAdapter);
                // A 10dp gap is converted to pixels for the list divider.
                fill.setListDivider(UIUtil.dip2px(TestDetailActivity.this, 10.0));
                fill.showResult(item,isExpired);
                v.setContainer(fill);
            } else if (item.question.type == 5) {
                v.setTitleType(subjectTypes[4]);//翻译题
                v.setTitle(Html.fromHtml(context.getString(R.string.subject_type_xxx,
                        item.question.title == null ? "" : item.question.title,score)));
                TestQuestionView next = new TestQuestionView(TestDetailActivity.this);
                if (!isExpired) {//未过期
                    next.setAnswer(item.answerSubject);
                } else {//已过期
                    next.setAnswer(item.answerSubject);
                }
                v.showAnalysis(item.question.answerSubject, item.question.level+1);
                v.setContainer(next);
            }
            v.setData(item);
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for setCurrentItem calls, so it overwrites any number text set
        // earlier in onClick.
        mTvNumber.setText(((position+1)+"/"+pagerAdapter.getCount()));
        // records is non-null here because pages exist only after a successful load.
        TestRecordBean r = records.get(position);
        mTvRemainTime.setText(Html.fromHtml(getString(R.string.get_score_x, TextUtils.isEmpty(r.score) ? "0"
                : StringUtils.formatFloat(Float.valueOf(r.score), "%.1f"))));

        mTvRemainTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // next_subject steps back a page and tv_submit steps forward; both stay within bounds and
        // do nothing at the first or last page.
        switch (v.getId()){
            case R.id.next_subject:
                if (mVpTest.getCurrentItem()>0){
                    int currentItem = mVpTest.getCurrentItem()-1;
                    // The current index equals the target's 1-based number; for example, on index
                    // 3 (shown "4/N") the text becomes "3/N" and the pager moves to index 2.
                    mTvNumber.setText((mVpTest.getCurrentItem()+"/"+pagerAdapter.getCount()));
                    mVpTest.setCurrentItem(currentItem);
                }

                break;
            case R.id.tv_submit:
                if (mVpTest.getCurrentItem()+1<pagerAdapter.getCount()){
                    int currentItem = mVpTest.getCurrentItem()+1;
                    mVpTest.setCurrentItem(currentItem);
                    mTvNumber.setText((currentItem+1+"/"+pagerAdapter.getCount()));
                }
                break;
            case R.id.tv_answer:
                // Rapid repeat taps are filtered so the answer sheet is not opened twice. Request
                // code 10 must match the check in onActivityResult.
                if (!ClickFilter.isRapidClick()){
                    AnswerSheetActivity.start(this,testId,testName,records,10);

                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10 with data moves the pager; a missing "itemPos" defaults
        // to -1 and is ignored.
        if (resultCode == Activity.RESULT_OK && 10 == requestCode && data != null) {
            int itemPos = data.getIntExtra("itemPos",-1);
            if (itemPos!=-1){
                mVpTest.setCurrentItem(itemPos);
            }
        }
    }

    /**
     * 调用入口
     * @param context
     * @param testId
     * @param testName
     * @param type
     */
    public static void start(Context context, String testId,String testName,int type){
        Intent intent = new Intent(context,TestDetailActivity.class);
        intent.putExtra("testId",testId);
        intent.putExtra("testName",testName);
        intent.putExtra("type",type);
        // The slide-in transition is applied only when launching from an Activity; any other
        // context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start, but also passes the expiry flag that onCreate reads into isExpired.
     */
    public static void startWithExpire(Context context, String testId,String testName,int type,boolean isExpire){
        Intent intent = new Intent(context,TestDetailActivity.class);
        intent.putExtra("testId",testId);
        intent.putExtra("testName",testName);
        intent.putExtra("type",type);
        intent.putExtra("isExpire",isExpire);
        if (context instanceof Activity){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
