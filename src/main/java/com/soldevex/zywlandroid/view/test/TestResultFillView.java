/*
 * Shows the graded result of a fill-in question: a selection list, a tab naming the marking
 * method, a star rating and a list of solutions. Each part is set by its own call: setAdapter and
 * setListDivider for the selection list, showResult for the tab, setRating for the stars, and
 * setSolutionAdapter for the solutions.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soldevex.commonlib.view.CommListView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.FillSolutionAdapter;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.view.SpaceRatingBar;

public class TestResultFillView extends LinearLayout {

    TestSelectionListView selectionList;
    TextView rightAnswerTab;
    SpaceRatingBar ratingBar;
    CommListView solutionList;

    public TestResultFillView(Context context) {
        this(context, null);
    }

    public TestResultFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_result_fill_view, this);
        selectionList = (TestSelectionListView) findViewById(R.id.lv_selection);
        rightAnswerTab = (TextView) findViewById(R.id.tv_right_answer_tab);
        ratingBar = (SpaceRatingBar) findViewById(R.id.ratingBar);
        solutionList = (CommListView) findViewById(R.id.lv_solution);
    }

    public void setAdapter(ListAdapter adapter) {
        selectionList.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 0xffffff has zero alpha, so the divider draws transparent and only the given pixel spacing
     * separates the rows.
     */
    public void setListDivider(int spacing) {
        // 横向分割线，横线
        selectionList.setDivider(new ColorDrawable(0xffffff));
        // 分割线的高度，横线
        selectionList.setDividerHeight(spacing);
    }

    private TestRecordBean record;
    private boolean correct;
    /**
     * record.question must be non-null. Every branch makes the tab visible: markMethod 1 shows
     * marking_according, 2 shows marking_order, and any other value, such as 0, falls back to
     * marking_reference.
     */
    public void showResult(TestRecordBean record, boolean correct) {
        this.record = record;
        this.correct = correct;
        if(1 == record.question.markMethod){
            rightAnswerTab.setVisibility(VISIBLE);
            rightAnswerTab.setText(R.string.marking_according);
        }else if(2 == record.question.markMethod) {
            rightAnswerTab.setVisibility(VISIBLE);
            rightAnswerTab.setText(R.string.marking_order);
        }else{
            rightAnswerTab.setVisibility(VISIBLE);
            rightAnswerTab.setText(R.string.marking_reference);
        }

    }
    /**
     * The value goes straight to SpaceRatingBar.setStar with no range check here.
     */
    public void setRating(int rating) {
        this.ratingBar.setStar(rating);
    }

    public void setSolutionAdapter(FillSolutionAdapter adapter) {
        solutionList.setAdapter(adapter);
    }
}
