/*
 * Runs a timed questionnaire of one of three kinds, chosen by the "wType" extra: "compass",
 * "holland" or "employment". onCreate fetches the question texts, turns them into subject beans
 * and shows one per page in a view pager whose inner adapter reads the same subjects list. Each
 * page's answer is copied into its bean's answerStr when the user moves forward or back, or when a
 * completed choice advances the page. The final Submit joins those answers and posts them with the
 * start time and duration. A background timer ticks a clock label until the activity is destroyed,
 * and back presses go through an exit dialog.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.WeilaiSelectionAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bean.WeilaiSelectionBean;
import com.soldevex.zywlandroid.bean.WeilaiSubjectBean;
import com.soldevex.zywlandroid.bean.WeilaiSubjectListBean;
import com.soldevex.zywlandroid.dialog.SingleButtonDialog;
import com.soldevex.zywlandroid.dialog.TwoButtonDialog;
import com.soldevex.zywlandroid.request.ProfessionalReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.view.weilai.CheckLayout;
import com.soldevex.zywlandroid.view.weilai.CheckListener;
import com.soldevex.zywlandroid.view.weilai.CheckWithTotalLayout;
import com.soldevex.zywlandroid.view.weilai.WeilaiCommListView;
import com.soldevex.zywlandroid.view.weilai.WeilaiSubjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Listens for clicks on both arrow buttons, for page changes in the pager, and for CheckListener
 * callbacks from the answer views, so a completed choice can move to the next page.
 */
public class WeilaiTestDetailActivity extends ZywlActivity implements View.OnClickListener, TabViewPager.OnPageChangeListener, CheckListener {

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.viewpager)
    TabViewPager mViewpager;
    @BindView(R.id.tv_pre)
    TextView mTvPre;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    private ToolbarHelper titleBar;
    /**
     * Null until the subject request succeeds; getCount treats null as zero pages.
     */
    private ArrayList<WeilaiSubjectBean> subjects;//题目列表
    /**
     * Filled once by initSelections from testType and stays empty for employment, whose pages use
     * numbered check boxes instead.
     */
    private ArrayList<WeilaiSelectionBean> selections;//选项列表
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Incremented on the Timer's background thread once per second, starting three seconds after
     * startTimer.
     */
    private long elapsedSeconds;
    private Runnable timeUpdater;
    /**
     * Written by the timer thread and read by timeUpdater on the UI thread; this field is how the
     * formatted text passes between the two threads.
     */
    private String timeText;
    private SubjectPagerAdapter adapter;

    private String testType;
    /**
     * Wall-clock millis taken when the timer is scheduled; each submit method derives begin_time
     * and cost_time from it.
     */
    private long startTime;
    /**
     * Set by onPageSelected when the shown page is the last one. It decides whether the next
     * button submits, and it stops onCheckFinished from advancing.
     */
    private boolean lastPage;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weilai_test_detail);
        ButterKnife.bind(this);
        setStatusBarColor11(R.color.theme_green_color);
        initTitleBar();
        initViewPager();
        testType = getIntent().getStringExtra("wType");
        initSelections();
        loadSubjects();
        startTimer();
        // Posting defers the tip dialog until onCreate has returned and the pager's queued work
        // runs, instead of showing it partway through creation.
        mViewpager.post(new Runnable() {
            @Override
            public void run() {
                showTipDialog();
            }
        });
    }

    /**
     * Builds the two answer choices shared by every page of a compass or holland test, each paired
     * with "1" or "2"; any other type leaves the list empty.
     */
    private void initSelections() {
        this.selections = new ArrayList<>();
        if ("compass".equals(testType)) {
            this.selections.add(new WeilaiSelectionBean("像我", "1"));
            this.selections.add(new WeilaiSelectionBean("不像我", "2"));
        } else if ("holland".equals(testType)) {
            this.selections.add(new WeilaiSelectionBean("是", "1"));
            this.selections.add(new WeilaiSelectionBean("否", "2"));
        }

    }

    /**
     * Shows a one-button instruction dialog whose title and text depend on testType; an
     * unrecognised type still shows the dialog with only the confirm text set.
     */
    private void showTipDialog() {
        SingleButtonDialog dialog = new SingleButtonDialog(this, new SingleButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        if ("employment".equals(testType)) {
            dialog.setTitle(R.string.employability_x);
            dialog.setContent(getString(R.string.employ_dialog_tip));
        } else if ("compass".equals(testType)) {
            dialog.setTitle(R.string.professional_compass);
            dialog.setContent(getString(R.string.compass_dialog_tip));
        } else if ("holland".equals(testType)) {
            dialog.setTitle(R.string.holland_professional_x);
            dialog.setContent(getString(R.string.holland_dialog_tip));
        }
        dialog.setConfirmText(getString(R.string.i_kown_le));
        dialog.show();
    }

    /**
     * Requests the question texts for testType. On success it fills subjects, resets the progress
     * to the first of N pages and refreshes the pager.
     */
    private void loadSubjects() {
        Observable<HttpResultZywl<WeilaiSubjectListBean>> observable = RetrofitClient
                .getContextApiService(this).getWeilaiSubjects(testType);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<WeilaiSubjectListBean>>(this) {
            @Override
            protected void onSuccess(HttpResultZywl<WeilaiSubjectListBean> weilaiSubjectListBeanHttpResultZywl) {
                if (weilaiSubjectListBeanHttpResultZywl != null && weilaiSubjectListBeanHttpResultZywl.result != null) {
                    if ("compass".equals(testType)) {
                        // Compass and holland get type 0, which gives two-choice list pages;
                        // employment gets type 1, which gives seven numbered check boxes (see
                        // bindSubject).
                        subjects = buildSubjects(weilaiSubjectListBeanHttpResultZywl.result.record, 0);
                    } else if ("employment".equals(testType)) {
                        subjects = buildSubjects(weilaiSubjectListBeanHttpResultZywl.result.record, 1);
                    } else if ("holland".equals(testType)) {
                        subjects = buildSubjects(weilaiSubjectListBeanHttpResultZywl.result.record, 0);
                    }

                    mTvProgress.setText("1" + "/" + subjects.size());
                    // Progress for page one is 100/N percent in integer math, so 20 subjects give
                    // 5. The empty check avoids dividing by zero.
                    mProgressBar.setProgress(subjects.isEmpty() ? 0 : 100 / subjects.size());
                    adapter.notifyDataSetChanged();
                    if (!subjects.isEmpty()) {
                        // Called directly so that the arrow states, lastPage and the next-button
                        // label match page 0; with a single subject this already shows Submit.
                        onPageSelected(0);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                // Only the server message is shown and subjects is left as it was, so on a first
                // load the pager stays empty.
                ToastUtil.show(WeilaiTestDetailActivity.this, message);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }


    /**
     * Numbers the raw texts from 1: for record ["A", "B"] it yields ids "1" and "2" with titles
     * "1.A" and "2.B", each tagged with type. An empty record gives an empty list.
     */
    private ArrayList<WeilaiSubjectBean> buildSubjects(List<String> record, int type) {
        ArrayList<WeilaiSubjectBean> subjects = new ArrayList<>();
        for (int i = 1; i <= record.size(); i++) {
            String title = record.get(i - 1);
            subjects.add(new WeilaiSubjectBean("" + i, i + "." + title, type));
        }
        return subjects;
    }

    /**
     * The previous arrow starts disabled because the first page is shown first; onPageSelected
     * toggles it after that.
     */
    private void initViewPager() {
        adapter = new SubjectPagerAdapter(this);
        mViewpager.setAdapter(adapter);
        // Keeps up to three pages on each side alive so nearby pages keep their views. Pages
        // rebuilt later restore their choice from answerStr in bindSubject.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setOnPageChangeListener(this);
        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvPre.setEnabled(false);
        mTvPre.setClickable(false);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);
    }

    /**
     * The task runs on the Timer's own thread. It only updates the counter and text there, and
     * hands the label change to the UI thread through runOnUiThread.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                timeText = formatTime(elapsedSeconds);
                runOnUiThread(timeUpdater);
            }
        };
        timeUpdater = new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(timeText);
            }
        };
        // The first tick comes after 3000 ms and later ticks every 1000 ms, so the label first
        // reads 00:00:01 three seconds in, while startTime is taken now.
        timer.schedule(timerTask, 3000, 1000);
        startTime = System.currentTimeMillis();
    }


    /**
     * Splits seconds into zero-padded hours, minutes and seconds: 3725 gives 3725/3600 = 1 hour,
     * 125/60 = 2 minutes and 5 seconds, which formats as "01:02:05". Hours above 99 print all
     * their digits.
     */
    private String formatTime(long secondsConsume) {
        int hours = (int) (secondsConsume / 3600);//小时
        int miniute = (int) (secondsConsume % 3600 / 60);//分钟
        int seconds = (int) (secondsConsume % 3600 % 60);//秒

        StringBuffer buffer = new StringBuffer();
        buffer.append(hours > 9 ? hours + ":" : "0" + hours + ":")
                .append(miniute > 9 ? miniute + ":" : "0" + miniute + ":")
                .append(seconds > 9 ? seconds : "0" + seconds);

        return buffer.toString();
    }

    /**
     * Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
     * default status bar.
     */
    protected void setStatusBarColor11(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(id));
        }
    }

    /**
     * Entry point for callers, passing the title and test type as extras. From an Activity it adds
     * a slide-in transition; any other Context needs FLAG_ACTIVITY_NEW_TASK because it has no task
     * to start the activity into.
     */
    public static void start(Context context, String title, String wType) {
        Intent intent = new Intent(context, WeilaiTestDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("wType", wType);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.logDebug("WeilaiDetail", "onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.logDebug("WeilaiDetail", "onPageSelected");
        currentPosition = position;
        mTvProgress.setText((position + 1) + "/" + adapter.getCount());
        mProgressBar.setProgress((position + 1) * 100 / adapter.getCount());
        if (position == 0) {//第一页
            mTvPre.setEnabled(false);
            mTvPre.setClickable(false);
        } else {
            mTvPre.setEnabled(true);
            mTvPre.setClickable(true);
        }

        // Reaching the last page turns the next button into Submit and sets lastPage, which
        // onClick and onCheckFinished read.
        if (position + 1 == adapter.getCount()) {
            lastPage = true;
            mTvNext.setText(R.string.submit);
        } else {
            lastPage = false;
            mTvNext.setText(R.string.next_subject);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.logDebug("WeilaiDetail", "onPageScrollStateChanged");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                if (lastPage) {//最后一页
                    // Ignores the tap when ClickFilter reports it as a rapid repeat, which guards
                    // the submit request.
                    if (ClickFilter.isRapidClick()) {
                        return;
                    }

                    // Submitting is refused until the last page has an answer; a toast asks for
                    // one instead.
                    if(TextUtils.isEmpty(adapter.currentAnswer())){
                        ToastUtil.show(this,getString(R.string.answer_empty_tip));
                        return;
                    }

                    subjects.get(mViewpager.getCurrentItem()).answerStr = adapter.currentAnswer();
                    if ("employment".equals(testType)) {
                        submitEmployment();
                    } else if ("compass".equals(testType)) {
                        submitCompass();
                    } else if ("holland".equals(testType)) {
                        submitHolland();
                    }

                } else {//下一题

                    // Advancing also requires an answer; without one a toast asks for it and the
                    // page stays where it is.
                    if (mViewpager.getCurrentItem() + 1 < adapter.getCount()) {
                        if(!TextUtils.isEmpty(adapter.currentAnswer())){
                            subjects.get(mViewpager.getCurrentItem()).answerStr = adapter.currentAnswer();
                            mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1);
                        }else{
                            ToastUtil.show(this,getString(R.string.answer_empty_tip));
                        }
                    }
                }

                break;
            case R.id.tv_pre://上一题
                if (mViewpager.getCurrentItem() > 0) {
                    // Going back saves whatever is selected, even an empty answer, without the
                    // check that the next button applies.
                    subjects.get(mViewpager.getCurrentItem()).answerStr = adapter.currentAnswer();
                    mViewpager.setCurrentItem(mViewpager.getCurrentItem() - 1);
                }
                break;
        }
    }

    /**
     * Builds the report from all answers, the start time and the elapsed seconds; a start 95400 ms
     * ago gives cost_time "95". It posts the report as JSON and, on success, opens the compass
     * report page for the logged-in user after one second and then closes.
     */
    private void submitCompass() {
        ProfessionalReq req = new ProfessionalReq();
        req._result = collectAnswers();
        req.begin_time = DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss");
        req.cost_time = "" + (System.currentTimeMillis() - startTime) / 1000;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));

        Observable<HttpResultZywl<String>> observable = RetrofitClient.getContextApiService(this).reportCompass(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {

            @Override
            protected void onSuccess(HttpResultZywl<String> weilaiSubjectListBeanHttpResultZywl) {
                if (weilaiSubjectListBeanHttpResultZywl != null && weilaiSubjectListBeanHttpResultZywl.result != null) {
                    mTvPre.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserBean userBean = UserSession.getInstance(WeilaiTestDetailActivity.this).getUser();
                            // With no user in the session nothing is opened, and this activity
                            // stays open.
                            if (userBean != null) {
                                WeilaiWebActivity.launch(WeilaiTestDetailActivity.this,
                                        getString(R.string.compass_report),
                                        ServerUrls.compassReportUrl + userBean.userId);

                                WeilaiTestDetailActivity.this.finish();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(WeilaiTestDetailActivity.this, message);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

    }


    /**
     * Same flow as submitCompass, but the report goes through chargeReport and the holland report
     * page is opened.
     */
    private void submitHolland() {
        ProfessionalReq req = new ProfessionalReq();
        req._result = collectAnswers();
        req.begin_time = DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss");
        req.cost_time = "" + (System.currentTimeMillis() - startTime) / 1000;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));

        Observable<HttpResultZywl<String>> observable = RetrofitClient.getContextApiService(this).chargeReport(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {

            @Override
            protected void onSuccess(HttpResultZywl<String> weilaiSubjectListBeanHttpResultZywl) {
                if (weilaiSubjectListBeanHttpResultZywl != null && weilaiSubjectListBeanHttpResultZywl.result != null) {
                    mTvPre.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UserBean userBean = UserSession.getInstance(WeilaiTestDetailActivity.this).getUser();
                            if (userBean != null) {
                                WeilaiWebActivity.launch(WeilaiTestDetailActivity.this,
                                        getString(R.string.holland_report),
                                        ServerUrls.hollandReportUrl + userBean.userId);

                                WeilaiTestDetailActivity.this.finish();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(WeilaiTestDetailActivity.this, message);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * Builds the same request body as the other submits and sends it through identifyBefore. On
     * success the answered subjects list goes to SelfIdentificationActivity at once, with no delay
     * and no user check.
     */
    private void submitEmployment() {
        ProfessionalReq req = new ProfessionalReq();
        req._result = collectAnswers();
        req.begin_time = DateUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss");
        req.cost_time = "" + (System.currentTimeMillis() - startTime) / 1000;

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getContextApiService(this).identifyBefore(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onSuccess(HttpResultZywl<String> weilaiSubjectListBeanHttpResultZywl) {
                if (weilaiSubjectListBeanHttpResultZywl != null && weilaiSubjectListBeanHttpResultZywl.result != null) {

                    SelfIdentificationActivity.start(WeilaiTestDetailActivity.this,
                            subjects);

                    WeilaiTestDetailActivity.this.finish();
                }
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(WeilaiTestDetailActivity.this, message);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void defaultFinish() {
        showExitDialog();
    }

    /**
     * The cancel button, labelled exit, closes the activity after 500 ms; the confirm button,
     * labelled continue, adds no action of its own.
     */
    private void showExitDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onCancel() {
                mViewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WeilaiTestDetailActivity.this.finish();
                    }
                }, 500);
            }

            @Override
            public void onConfirm() {

            }
        });
        dialog.setContentWithSize(getString(R.string.abort_test), 18);
        dialog.setConfirmText(getString(R.string.continue_test));
        dialog.setCancelText(getString(R.string.exit));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();

    }

    /**
     * Builds one page per subject from the outer subjects list, and tracks the primary page so
     * currentAnswer can read its selection.
     */
    class SubjectPagerAdapter extends PagerAdapter {

        private Context context;
        private View currentView, previousView;

        public SubjectPagerAdapter(@NonNull Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return subjects == null ? 0 : subjects.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.weilai_subject_view, null);
            WeilaiSubjectView weilaiSubjectView = view.findViewById(R.id.wlsv);
            bindSubject(weilaiSubjectView, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * The pager calls this with the page it treats as current, and currentView is the page
         * that currentAnswer reads from.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            previousView = currentView;
            currentView = (View) object;
        }

        /**
         * Rebuilds a page's answer view from its subject bean and restores any stored answerStr,
         * so returning to a page shows the earlier choice.
         */
        private void bindSubject(WeilaiSubjectView weilaiSubjectView, int position) {
            WeilaiSubjectBean subject = subjects.get(position);
            weilaiSubjectView.setTitle(subject.title);
            if (subject.type == 1) {
                CheckWithTotalLayout container = (CheckWithTotalLayout) View.inflate(context, R.layout.check_with_total_layout, null);
                // Creates check boxes titled 1 through 7. A box is checked when answerStr contains
                // its digit, so an answer containing "2" and "5" checks boxes 2 and 5.
                for (int i = 1; i < 8; i++) {
                    CheckLayout item = (CheckLayout) View.inflate(context, R.layout.check_layout, null);
                    item.setClickListener(WeilaiTestDetailActivity.this);
                    item.setTitle("" + i);
                    if (!TextUtils.isEmpty(subject.answerStr) && subject.answerStr.contains("" + i)) {
                        item.setCheck(true);
                    } else {
                        item.setCheck(false);
                    }
                    container.addTestView(item);
                }
                // -1 is MATCH_PARENT for both width and height.
                container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                weilaiSubjectView.setContainer(container);
            } else {
                // Two-choice pages share the selections list and pass the stored answer to the
                // adapter; the activity is set as its listener so onCheckFinished fires.
                WeilaiCommListView container = new WeilaiCommListView(WeilaiTestDetailActivity.this);
                WeilaiSelectionAdapter adapter = new WeilaiSelectionAdapter(WeilaiTestDetailActivity.this,
                        selections, subject.answerStr);
                adapter.setListener(WeilaiTestDetailActivity.this);
                container.setDividerHeight(0);
                container.setAdapter(adapter);
                weilaiSubjectView.setContainer(container);
            }
        }


        /**
         * Returns the selection on the primary page, or null before the pager has set one.
         */
        public String currentAnswer() {
            if(currentView != null){
                WeilaiSubjectView view = currentView.findViewById(R.id.wlsv);
                LogUtils.logDebug("WeilaiTestDetailActivity","AC:" + view.getAnswer());
                return view.getAnswer();
            }
            return null;
        }
    }


    /**
     * Joins the answerStr of each subject in order: each is prefixed with a comma and then the
     * first comma is removed, so answers "1", "2", "1" give "1,2,1".
     */
    public String collectAnswers() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < subjects.size(); i++) {
            WeilaiSubjectBean weilaiSubjectBean = subjects.get(i);
            buffer.append(",").append(weilaiSubjectBean.answerStr);
        }
        return buffer.toString().replaceFirst(",","");
    }


    @Override
    public void onCheckFinished() {
        if (!lastPage) {
            if (mViewpager.getCurrentItem() + 1 < adapter.getCount()) {
                if(!TextUtils.isEmpty(adapter.currentAnswer())){
                    subjects.get(mViewpager.getCurrentItem()).answerStr = adapter.currentAnswer();
                    mViewpager.setCurrentItem(mViewpager.getCurrentItem() + 1,true);
                }
            }
        }

    }
}
