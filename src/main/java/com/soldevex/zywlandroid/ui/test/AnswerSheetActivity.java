/*
 * Displays an answer sheet for a list of test records passed in the launching intent, grouped into
 * sections by question type. groupByType numbers every question by its place in the whole list. It
 * builds both the type-to-records map and the ordered list of types, which the adapter receives
 * together. Tapping an item finishes the screen with an "itemPos" result holding that record's
 * index in the full list.
 */
package com.soldevex.zywlandroid.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.view.DividerItemDecoration;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.TestAnswerAdapter;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class AnswerSheetActivity extends ZywlActivity implements AdapterView.OnItemClickListener {
    private String testId;
    private String testName;
    private ArrayList<TestRecordBean> dataList;
    /**
     * Types in order of first appearance, filled by groupByType; the TreeMap beside it iterates
     * its keys in ascending order instead, so the adapter gets both orders.
     */
    private ArrayList<Integer> questionTypes;

    private ToolbarHelper toolbarHelper;
    private TestAnswerAdapter adapter;

    @BindView(R.id.rv_all_answer)
    RecyclerView mRvAllAnswer;
    @BindView(R.id.loadinglayout)
    MainLoadingLayout mLoadinglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_answer_sheet);
        ButterKnife.bind(this);
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        dataList = (ArrayList<TestRecordBean>) getIntent().getSerializableExtra("dataList");
        initToolbar();

        setupRecycler();

        // A missing list leaves the adapter empty; a present but empty list would make groupByType
        // throw at get(0).
        if (dataList != null) {
            adapter.setData(groupByType(), questionTypes);
        }
    }

    private void setupRecycler() {
        adapter = new TestAnswerAdapter(this, this);
        adapter.setTitle(testName);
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

    /**
     * Requires a non-empty dataList whose records of one type sit together, since a group is
     * stored when the type changes and again at the last index. For types [1,1,2] the result is
     * {1:[q1,q2], 2:[q3]} with questionTypes [1,2]; a type that reappeared later would replace its
     * earlier group in the map.
     */
    private Map<Integer, ArrayList<TestRecordBean>> groupByType() {
        Map<Integer, ArrayList<TestRecordBean>> map = new TreeMap<Integer, ArrayList<TestRecordBean>>();
        int curType = dataList.get(0).question.type;
        ArrayList<TestRecordBean> tempQuestionList = new ArrayList<>();
        questionTypes = new ArrayList<>();
        questionTypes.add(curType);
        for (int i = 0; i < dataList.size(); i++) {
            TestRecordBean question = dataList.get(i);
            // Changes the records themselves, giving each a one-based number across the whole
            // list, not within its type.
            question.question.questionSort = i + 1;
            if (question.question.type == curType) {
                tempQuestionList.add(question);
            } else {
                map.put(curType, tempQuestionList);
                curType = question.question.type;
                questionTypes.add(curType);
                tempQuestionList = new ArrayList<>();
                tempQuestionList.add(question);
            }
            // The final group is never closed by a type change, so it is stored on the last
            // iteration.
            if (i + 1 == dataList.size()) {
                map.put(curType, tempQuestionList);
            }
        }
        return map;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestRecordBean item = (TestRecordBean) parent.getAdapter().getItem(position);
        Intent data = new Intent();
        // The adapter position is not returned; the record is located in dataList by question id
        // and that index goes back to the caller.
        data.putExtra("itemPos", findPosition(item));
        setResult(RESULT_OK, data);
        defaultFinish();
    }

    /**
     * Linear search by question id; returns 0 when nothing matches, the same value as for the
     * first question.
     */
    public int findPosition(TestRecordBean item) {
        for (int i = 0; i < dataList.size(); i++) {
            if (item.question.id.equals(dataList.get(i).question.id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Launched for a result, so the caller receives "itemPos" in onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, String testId, String testName, ArrayList<TestRecordBean> dataList, int requestCode) {
        Intent i = new Intent(activity, AnswerSheetActivity.class);
        i.putExtra("testId", testId);
        i.putExtra("testName", testName);
        i.putExtra("dataList", dataList);
        activity.startActivityForResult(i, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
