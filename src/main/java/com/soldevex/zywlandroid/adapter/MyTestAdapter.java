/*
 * Renders a timeline of MyTestBean tests. Each row shows the release date, title, course, end time
 * and a score area whose content depends on status, with a month heading only where the month
 * differs from the previous row. A tap looks up the bean through the position stored in the row's
 * tag. Depending on status, it then opens the result page, shows a wait message, opens a detail
 * page for expired tests, or asks the server through checkExam whether the exam is open before
 * launching it. Status "2" means scored and "1" means awaiting marking, in both binding and
 * clicking.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.bean.MyTestBean;
import com.soldevex.zywlandroid.ui.test.PreTestActivity;
import com.soldevex.zywlandroid.ui.test.TestDetailActivity;
import com.soldevex.zywlandroid.ui.test.TestResultActivity;
import com.soldevex.zywlandroid.view.VerticalCircleLineView;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public class MyTestAdapter extends BaseRecyclerAdapter<MyTestBean> implements View.OnClickListener {
    Context context;

    public MyTestAdapter(Context context, List<MyTestBean> tests) {
        this.context = context;
        this.items = tests;
    }

    /**
     * Every row uses the same my_test_item layout and TestHolder, whatever the view type.
     */
    public TestHolder createTestHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_test_item, null);
        return new TestHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTestHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyTestBean testBean = items.get(position);
        TestHolder testHolder = (TestHolder) viewHolder;
        // Compared against the previous item in the list, by year and month.
        int monthKey = getMonthKey(testBean);
        // The heading is hidden only when the previous bean has the same month key, and position 0
        // always shows it. Tests from the same month therefore share one heading only if they sit
        // next to each other in items.
        if (position > 0 && getMonthKey(items.get(position - 1)) == monthKey) {
            testHolder.mTvMonth.setVisibility(View.GONE);
        } else {
            // Formats releaseTime as a year-and-month heading using a pattern with Chinese year
            // and month characters.
            testHolder.mTvMonth.setText(DateUtils.convertDate(testBean.releaseTime, "yyyy年MM月", "yyyy-MM-dd HH:mm:ss"));
            testHolder.mTvMonth.setVisibility(View.VISIBLE);
        }
        // Status "2" shows the score with one decimal at 24sp, "1" shows the wait_read label at
        // 21sp, and any other status hides the score. Each visible branch sets the size again
        // because a recycled row keeps the previous size.
        if ("2".equals(testBean.status)) {
            testHolder.mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            testHolder.mTvScore.setText(StringUtils.format(testBean.score, "%.1f"));
            testHolder.mTvScore.setVisibility(View.VISIBLE);
        } else if ("1".equals(testBean.status)) {
            testHolder.mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            testHolder.mTvScore.setText(R.string.wait_read);
            testHolder.mTvScore.setVisibility(View.VISIBLE);
        } else {
            testHolder.mTvScore.setVisibility(View.GONE);
        }
        // The red expired label is used only for expired tests that are neither scored nor
        // awaiting marking. Every other case resets the text to grey so a recycled row does not
        // keep red text.
        if (testBean.isExpire() && !"2".equals(testBean.status) && !"1".equals(testBean.status)) {
            testHolder.mTvDate.setTextColor(context.getResources().getColor(R.color.red));
            testHolder.mTvDate.setText(context.getString(R.string.date_release_expire_practice_x, DateUtils.convertDate(testBean.releaseTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        } else {
            testHolder.mTvDate.setTextColor(context.getResources().getColor(R.color.grey_66));
            testHolder.mTvDate.setText(context.getString(R.string.date_release_x, DateUtils.convertDate(testBean.releaseTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        }
        testHolder.mTvTestName.setText(testBean.title);
        testHolder.mTvCourseName.setText(testBean.courseName);
        testHolder.mTvEndTime.setText(DateUtils.convertDate(testBean.endTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        // Only the last row gets the small circle drawn on its VerticalCircleLineView. Passing
        // false on other rows clears it on recycled views.
        if (position + 1 == items.size()) {
            testHolder.mIvTabDate.setDrawSmallCirle(true);
        } else {
            testHolder.mIvTabDate.setDrawSmallCirle(false);
        }
        testHolder.mRlContentClick.setOnClickListener(this);
        // The tag is the adapter position at bind time, and onClick uses it as an index into
        // items. items must not be reordered or shortened without rebinding, or a tap opens the
        // wrong test.
        testHolder.mRlContentClick.setTag(position);
    }

    @Override
    public void onClick(View view) {
        // The whole handler sits behind the rapid-click filter, and only rl_content_click is
        // handled.
        if (!ClickFilter.isRapidClick()) {
            MyTestBean test;
            switch (view.getId()) {
                case R.id.rl_content_click:
                    test = items.get((int) view.getTag());
                    // The status codes match onBindViewHolder. A scored test opens its result, a
                    // test awaiting marking only shows a toast, and for any other status the
                    // expire field decides.
                    if ("2".equals(test.status)) {
                        TestResultActivity.start(context, test.id, test.title, 0);
                    } else if ("1".equals(test.status)) {
                        ToastUtil.showResource(context, R.string.please_wait);
                    } else {
                        if (test.expire) {
                            TestDetailActivity.startWithExpire(context, test.id, test.title, 0, test.expire);
                        } else {
                            // A test that is not expired and has any other status goes through the
                            // server check in startTest instead of opening directly.
                            startTest(test);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends checkExam with the test id and the string "0" through RequestHelper, using a
     * ProgressSubscriber built on the adapter's context. A result of exactly 0 launches
     * PreTestActivity. A null or any other value shows exam_unopen, and a failed request shows the
     * message passed to onFailure.
     */
    private void startTest(MyTestBean test) {
        Observable<HttpResultZywl<Integer>> observable = RetrofitClient.getApiService().checkExam(test.getId(), String.valueOf(0));
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<Integer>>(context) {
            @Override
            protected void onFailure(int code, String msg) {
                ToastUtil.show(MyTestAdapter.this.context, msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<Integer> response) {
                // The null check must come first, because comparing a null Integer with 0 unboxes
                // it and throws NullPointerException.
                if (response.result != null && response.result == 0) {
                    PreTestActivity.launch(MyTestAdapter.this.context, test.id, test.title, 0);
                } else {
                    ToastUtil.showResource(MyTestAdapter.this.context, R.string.exam_unopen);
                }
            }

        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, null, false, false, true);
    }

    /**
     * Packs the year and month into one int as year * 12 + month, where Calendar.MONTH is
     * zero-based. For year Y and month index 4 the key is Y*12+4. Every release in that month gets
     * the same key, and consecutive months differ by one, even across a year change.
     */
    static int getMonthKey(MyTestBean test) {
        return DateUtils.getDateField(test.releaseTime, "yyyy-MM-dd HH:mm:ss", Calendar.YEAR) * 12
                + DateUtils.getDateField(test.releaseTime, "yyyy-MM-dd HH:mm:ss", Calendar.MONTH);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor through the generated TestHolder
     * binding. That binding assigns them directly, so they cannot be private.
     */
    static class TestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView mTvMonth;
        @BindView(R.id.iv_tab_date)
        VerticalCircleLineView mIvTabDate;
        @BindView(R.id.rl_content_click)
        View mRlContentClick;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_test_name)
        TextView mTvTestName;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_end_time)
        TextView mTvEndTime;
        @BindView(R.id.tv_score)
        TextView mTvScore;

        public TestHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
