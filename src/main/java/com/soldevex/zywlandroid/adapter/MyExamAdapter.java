/*
 * Lists exams on a timeline grouped by month, showing the release date, title, course, start time
 * and a score or marking state. On tap it shows results, a wait message or the expired detail
 * screen, or asks the server whether the exam has opened. onBindViewHolder compares each item with
 * the one before it to decide on the month header, and stores the position as a tag that onClick
 * maps back into items. checkExam sends its request through RetrofitClient and RequestHelper, and
 * only a result of exactly 0 leads to PreTestActivity.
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
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.DateUtils;
import com.soldevex.commonlib.util.StringUtils;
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

import java.util.List;

import rx.Observable;

public class MyExamAdapter extends BaseRecyclerAdapter<MyTestBean>  implements View.OnClickListener{

    Context context;

    public MyExamAdapter(Context context, List<MyTestBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.my_test_item, null);
        TestHolder holder = new TestHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyTestBean testBean = items.get(position);
        TestHolder holder = (TestHolder) viewHolder;
        int currentMonth = MyTestAdapter.getMonthKey(testBean);
        // Position 0 has no item before it, so it is compared against -1.
        int previousMonth = position > 0 ? MyTestAdapter.getMonthKey(items.get(position - 1)) : -1;
        // The header is hidden when this item's year and month equal those of the item at the
        // previous position. The comparison follows position, not bind order.
        if (previousMonth == currentMonth) {
            holder.mTvMonth.setVisibility(View.GONE);
        } else {
            holder.mTvMonth.setText(DateUtils.convertDate(testBean.releaseTime, "yyyy年MM月", "yyyy-MM-dd HH:mm:ss"));
            holder.mTvMonth.setVisibility(View.VISIBLE);
        }
        // Status "2" shows the score to one decimal at 24sp, "1" shows the waiting-for-marking
        // text at 21sp, and any other status hides the score. Text size is reset in each visible
        // branch because holders are recycled.
        if ("2".equals(testBean.status)) {
            holder.mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            holder.mTvScore.setText(StringUtils.format(testBean.score, "%.1f"));
            holder.mTvScore.setVisibility(View.VISIBLE);
        } else if ("1".equals(testBean.status)) {
            holder.mTvScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            holder.mTvScore.setText(R.string.wait_read);
            holder.mTvScore.setVisibility(View.VISIBLE);
        } else {
            holder.mTvScore.setVisibility(View.GONE);
        }
        // The release date turns red with the expired wording only for an expired exam that is
        // neither scored nor being marked. The else branch restores grey so that recycled rows do
        // not stay red.
        if (testBean.isExpire() && !"2".equals(testBean.status) && !"1".equals(testBean.status)) {
            holder.mTvDate.setTextColor(context.getResources().getColor(R.color.red));
            holder.mTvDate.setText(context.getString(R.string.date_release_expire_exam_x,
                    DateUtils.convertDate(testBean.releaseTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        } else {
            holder.mTvDate.setTextColor(context.getResources().getColor(R.color.grey_66));
            holder.mTvDate.setText(context.getString(R.string.date_release_x,
                    DateUtils.convertDate(testBean.releaseTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss")));
        }

        holder.mTvTestName.setText(testBean.title);
        holder.mTvCourseName.setText(testBean.courseName);
        holder.mTvEndTime.setText(DateUtils.convertDate(testBean.startTime, "MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"));
        // Only the last row sets the small-circle flag on its timeline marker: with 5 items,
        // position 4 gives 4 + 1 == 5, so the flag is true.
        if (position + 1 == items.size()) {
            holder.mIvTabDate.setDrawSmallCirle(true);
        } else {
            holder.mIvTabDate.setDrawSmallCirle(false);
        }
        holder.mRlContentClick.setOnClickListener(this);
        holder.mRlContentClick.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any screen opens or any request starts.
        if (ClickFilter.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_content_click:
                int tag = (int) v.getTag();
                MyTestBean bean = items.get(tag);
                // The same status strings used in binding pick the action: a scored exam opens its
                // results, and one being marked shows a wait toast.
                if ("2".equals(bean.status)) {
                    TestResultActivity.start(context, bean.id, bean.title, 1);
                } else if ("1".equals(bean.status)) {//阅卷中
                    ToastUtil.showResource(context, R.string.please_wait);
                } else {
                    // Here the expire field decides, while binding used isExpire(). An expired
                    // exam goes straight to the detail screen with the flag and skips the server
                    // check.
                    if (bean.expire) {
                        TestDetailActivity.startWithExpire(context, bean.id, bean.title, 1, bean.expire);
                    } else {
                        checkExam(bean);
                    }
                }
                break;
        }
    }

    private void checkExam(final MyTestBean bean) {
        // The request sends the bean's id and the fixed string "1", and the reply carries an
        // Integer result.
        Observable<HttpResultZywl<Integer>> observable = RetrofitClient.getApiService().checkExam(bean.getId(),
                String.valueOf(1));
        ProgressSubscriber<HttpResultZywl<Integer>> subscriber = new ProgressSubscriber<HttpResultZywl<Integer>>(context) {
            @Override
            protected void onFailure(int code, String message) {
                // A failure shows the server's message as a toast.
                ToastUtil.show(context, message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<Integer> data) {
                // A null result counts as not open, so only exactly 0 launches PreTestActivity; a
                // result of 1, for example, shows the not-open toast.
                if (data.result == null || data.result != 0) {
                    ToastUtil.showResource(context, R.string.exam_unopen);
                } else {
                    PreTestActivity.launch(context, bean.id, bean.title, 1);
                }
            }
        };
        RequestHelper.getInstance().subscribe(observable, subscriber, "cacheKey", ActivityLifeCycleEvent.DESTROY, null,
                false, false, true);
    }


    /**
     * ButterKnife binds the holder's views in the constructor.
     */
    static class TestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView mTvMonth;
        @BindView(R.id.iv_tab_date)
        VerticalCircleLineView mIvTabDate;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.rl_content_click)
        View mRlContentClick;
        @BindView(R.id.tv_test_name)
        TextView mTvTestName;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_end_time)
        TextView mTvEndTime;
        @BindView(R.id.tv_score)
        TextView mTvScore;

        public TestHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
