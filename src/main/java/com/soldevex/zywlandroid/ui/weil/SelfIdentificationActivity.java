/*
 * Shows the user's rated subjects split into a strong list and a weak list, lets them pick items
 * and add free text, then posts the result and opens the employability report. start puts the
 * subject list into the intent, and onCreate reads it back. splitSubjects fills highSubjects and
 * lowSubjects, and setupAdapters wraps each list in a SubjectSelectAdapter bound to one of the two
 * list views. Tapping tv_next runs submitAnswers, which reads the selections from those same
 * adapters.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.SubjectSelectAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bean.WeilaiSubjectBean;
import com.soldevex.zywlandroid.request.WeilaiSelfProfessionalReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class SelfIdentificationActivity extends ZywlActivity implements View.OnClickListener {



    private ToolbarHelper titleBar;
    @BindView(R.id.tv_item1)
    TextView mTvItem1;
    @BindView(R.id.tv_tip1)
    TextView mTvTip1;
    @BindView(R.id.lv_subject1)
    CommListView mLvSubject1;
    @BindView(R.id.tv_myidentify1)
    EditText mTvMyidentify1;
    @BindView(R.id.tv_item2)
    TextView mTvItem2;
    @BindView(R.id.tv_tip2)
    TextView mTvTip2;
    @BindView(R.id.lv_subject2)
    CommListView mLvSubject2;
    @BindView(R.id.tv_myidentify2)
    EditText mTvMyidentify2;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    /**
     * Subjects passed in through the "beanList" extra; each kept bean's answerStr is later parsed
     * with Integer.parseInt when the lists are sorted.
     */
    private ArrayList<WeilaiSubjectBean> beanList;
    /**
     * Filled by splitSubjects from beanList and handed to highAdapter and lowAdapter; beans whose
     * answerStr is not one of "1" to "7" appear in neither list.
     */
    private ArrayList<WeilaiSubjectBean> highSubjects;
    private ArrayList<WeilaiSubjectBean> lowSubjects;

    /**
     * submitAnswers reads the user's selections from these adapters, so they must be the ones set
     * on the two list views.
     */
    private SubjectSelectAdapter highAdapter;
    private SubjectSelectAdapter lowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_self_identification);
        // Binding must run before setupAdapters, which uses the bound list views and next button.
        ButterKnife.bind(this);
        setStatusBarColor8(R.color.theme_green_color);

        // The key must match the one written by start.
        beanList= (ArrayList<WeilaiSubjectBean>) getIntent().getSerializableExtra("beanList");

        setupTitleBar();
        setupAdapters();
    }

    private void setupAdapters() {
        splitSubjects();
        highAdapter=new SubjectSelectAdapter(this,highSubjects);
        lowAdapter=new SubjectSelectAdapter(this,lowSubjects);

        mLvSubject1.setAdapter(highAdapter);
        mLvSubject2.setAdapter(lowAdapter);

        mTvNext.setOnClickListener(this);
    }

    // Answers 5-7 go to the strong list, 1-4 to the weak list; both are sorted by answer, highest first.
    private void splitSubjects() {
        if(beanList==null) return;
        highSubjects=new ArrayList<>();
        lowSubjects=new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            WeilaiSubjectBean bean=beanList.get(i);
            // Compared as exact strings, so a value such as " 5" or "05" falls into neither list.
            if("5".equals(bean.answerStr)||"6".equals(bean.answerStr)||"7".equals(bean.answerStr)) {
                highSubjects.add(bean);
            }else if("1".equals(bean.answerStr)||"2".equals(bean.answerStr)||"3".equals(bean.answerStr)||"4".equals(bean.answerStr)){
                lowSubjects.add(bean);
            }
        }
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByAnswer((WeilaiSubjectBean) lhs, (WeilaiSubjectBean) rhs);
            }
            public int compareByAnswer(WeilaiSubjectBean app1, WeilaiSubjectBean app2) {
                // Subtracting the left value from the right sorts highest first: comparing "5"
                // with "7" gives 7 - 5 = 2, so "7" is placed before "5".
                return Integer.parseInt(app2.answerStr) - Integer.parseInt(app1.answerStr);
            }

        };
        Collections.sort(highSubjects,comparator);
        Collections.sort(lowSubjects,comparator);

    }

    private void setupTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.self_identification));
    }

    protected void setStatusBarColor8(int colorRes){
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(colorRes));
        }
    }

    public static void start(Context context, ArrayList<WeilaiSubjectBean> list) {
        Intent intent = new Intent(context, SelfIdentificationActivity.class);
        intent.putExtra("beanList", list);
        // Only an Activity can play the slide-in transition; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from outside an
        // activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                submitAnswers();
                break;
            default:
                break;
        }
    }

    private void submitAnswers() {
        WeilaiSelfProfessionalReq req = new WeilaiSelfProfessionalReq();

        req.high_checked = highAdapter.getSelectedSortPos();
        // An empty selection is rejected only when the strong list has items; with no strong
        // subjects the check passes and high_checked stays empty.
        if(TextUtils.isEmpty(req.high_checked)&&highAdapter.getCount()>0) {
            ToastUtil.showResource(this, R.string.please_select_your_good);
        } else {

            // The weak list is checked only after the strong list passes, so at most one prompt is
            // shown per tap.
            req.low_checked = lowAdapter.getSelectedSortPos();
            if(TextUtils.isEmpty(req.low_checked)&&lowAdapter.getCount()>0) {
                ToastUtil.showResource(this, R.string.please_select_your_bad);
            } else {

                // The trimmed free text is appended directly after whatever getSelectedTitles
                // returns, with nothing added between them.
                req.high_answer=highAdapter.getSelectedTitles()+mTvMyidentify1.getText().toString().trim();
                req.low_answer=lowAdapter.getSelectedTitles()+mTvMyidentify2.getText().toString().trim();

                // The request object is serialised to JSON and sent as the body of
                // employmentReport.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
                Observable<HttpResultZywl<String>> observable = RetrofitClient.getContextApiService(this).employmentReport(body);
                RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onFailure(int code, String msg) {
                        ToastUtil.show(SelfIdentificationActivity.this, msg);
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<String> result) {
                        // A reply without a result leaves the user on this screen.
                        if(result == null||result.result == null) return;
                        // Opening the report waits one second; if the session has no user, nothing
                        // opens and the activity stays.
                        mTvNext.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserBean user= UserSession.getInstance(SelfIdentificationActivity.this).getUser();
                                if(user!=null){
                                    // The report URL is the employment report base followed by the
                                    // user id; finish removes this screen so Back skips it.
                                    WeilaiWebActivity.launch(SelfIdentificationActivity.this, getString(R.string.employability_report), ServerUrls.employmentReportUrl+ user.userId);
                                    finish();
                                }
                            }
                        },1000);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false,false,true);

            }
        }

    }
}
