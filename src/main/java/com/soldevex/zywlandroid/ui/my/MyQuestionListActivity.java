/*
 * Shows a paged, pull-to-refresh list of the user's questions or answers, switched by two header
 * tabs. Each switch goes through showTab, which builds a fresh adapter and a fresh PageListLoader
 * over the same RecyclerView, refresh layout and loading layout, then reloads from page one. The
 * showAnswers flag is the shared state. The loader's data source calls back into loadPage, which
 * reads the flag at request time to choose getMyReplyPage or getMyIssuePage.
 */
package com.soldevex.zywlandroid.ui.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldevex.commonlib.adapter.BaseRecyclerAdapter;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.MyIssueAdapter;
import com.soldevex.zywlandroid.adapter.MyQuestionAnswerAdapter;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CommonListBean;
import com.soldevex.zywlandroid.bean.MyIssueBean;
import com.soldevex.zywlandroid.support.PageListLoader;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.util.List;

import rx.Observable;

/**
 * My questions and my answers (Mine tab): two tabs over one paged list; each tab has its own
 * adapter and request, and a row opens the question page.
 */
public class MyQuestionListActivity extends ZywlActivity implements View.OnClickListener {
    private TextView mTvMyQuestion;
    private TextView mTvMyAnswer;
    private RecyclerView mRecyclerview;
    private MainLoadingLayout mLoadinglayout;
    private SmartRefreshLayout mRefreshLayout;

    private PageListLoader<HttpResultZywl, MyIssueBean> listHelper;
    /** true: my answers (getMyReplyPage), false: my questions (getMyIssuePage) */
    private boolean showAnswers;
    /**
     * Sent as a string, as the page index is, so every request asks for ten records.
     */
    String pageSize = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_question_list);
        mTvMyQuestion = (TextView) findViewById(R.id.tv_my_question);
        mTvMyAnswer = (TextView) findViewById(R.id.tv_my_answer);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mLoadinglayout = (MainLoadingLayout) findViewById(R.id.loadinglayout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mTvMyQuestion.setOnClickListener(this);
        mTvMyAnswer.setOnClickListener(this);

        ToolbarHelper titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitleRes(R.string.my_question);

        // Opens on the questions tab; this call also creates the first loader.
        showTab(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_question:
                // Tapping the tab already shown does nothing, so the list is not reloaded.
                if (showAnswers) showTab(false);
                break;
            case R.id.tv_my_answer:
                if (!showAnswers) showTab(true);
                break;
            default:
                break;
        }
    }

    /**
     * A new loader per tab: it puts its own adapter and refresh listeners on the shared views.
     */
    private void showTab(boolean answers) {
        // Must be set before the loader is built, because the loadPage(1) among the constructor
        // arguments reads it to choose the request.
        showAnswers = answers;
        mTvMyQuestion.setSelected(!answers);
        mTvMyAnswer.setSelected(answers);
        BaseRecyclerAdapter<MyIssueBean> adapter = answers ? new MyQuestionAnswerAdapter(this, null) : new MyIssueAdapter(this, null);
        listHelper = new PageListLoader<HttpResultZywl, MyIssueBean>(this, adapter, mRefreshLayout, mRecyclerview,
                mLoadinglayout, loadPage(1), true, true, new PageListLoader.DataSource() {

            @Override
            public List parseResult(HttpResultZywl data) {
                // The cast expects the result to be a CommonListBean; a missing result returns
                // null instead of throwing.
                CommonListBean commonListBean = (CommonListBean) data.result;
                return commonListBean == null ? null : commonListBean.records;
            }

            @Override
            public void onLoadError() {
            }

            @Override
            public Observable getFirstPage() {
                return loadPage(1);
            }

            @Override
            public Observable loadPage(int index) {
                // Qualified with the outer class, because inside the anonymous source an
                // unqualified loadPage would call itself.
                return MyQuestionListActivity.this.loadPage(index);
            }
        });
        listHelper.reload();
    }

    private Observable loadPage(int index) {
        // Page numbers start at 1, and the int index is turned into a string by concatenation.
        return showAnswers ? RetrofitClient.getApiService().getMyReplyPage("" + index, pageSize)
                : RetrofitClient.getApiService().getMyIssuePage("" + index, pageSize);
    }
}
