/*
 * A free-text answer field inflated from test_question_view. setAnswer fills it, and getAnswer
 * returns its text as typed, without trimming, so surrounding whitespace reaches the caller.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

public class TestAnswerQuestionView extends LinearLayout implements AnswerProvider{

    private final EditText answerEdit;

    public TestAnswerQuestionView(Context context) {
        this(context, null);
    }

    public TestAnswerQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_question_view, this);
        // The layout must provide et_answer as an EditText.
        answerEdit = (EditText) findViewById(R.id.et_answer);
    }


    public void setAnswer(CharSequence answer) {
        answerEdit.setText(answer);
    }

    @Override
    public String getAnswer() {
        return answerEdit.getText().toString();
    }

}
