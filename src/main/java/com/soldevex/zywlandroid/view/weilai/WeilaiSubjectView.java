/*
 * A question view with a title and a container for one answer widget, whose answer it passes on.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;

public class WeilaiSubjectView extends LinearLayout implements AnswerProvider {

    TextView titleView;
    FrameLayout containerLayout;


    public WeilaiSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.weilai_subject_answer_view,this);
        titleView = (TextView) findViewById(R.id.tv_test_title);
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Unlike TestSubjectView.setTitle, empty text is applied too and clears the title.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    public void setContainer(View child) {
        containerLayout.addView(child);
    }

    /**
     * Reads only the first child added through setContainer; returns null if there is none or it
     * is not an AnswerProvider.
     */
    @Override
    public String getAnswer() {
        if (containerLayout.getChildAt(0) instanceof AnswerProvider) {
            AnswerProvider provider = (AnswerProvider)containerLayout.getChildAt(0);
            return provider.getAnswer();
        }
        return null;
    }
}
