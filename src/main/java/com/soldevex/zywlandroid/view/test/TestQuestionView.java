/*
 * Read-only display of a stored answer, inflated from test_question_view_r. Unlike
 * TestAnswerQuestionView it does not implement AnswerProvider, so no answer is read back from it.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;

public class TestQuestionView extends LinearLayout {

    private final TextView answerView;

    public TestQuestionView(Context context) {
        this(context, null);
    }

    public TestQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_question_view_r, this);
        answerView = (TextView) findViewById(R.id.et_answer);
    }


    public void setAnswer(CharSequence answer) {
        answerView.setText(answer);
    }

}
