/*
 * Wraps a CheckTestLayout found in its inflated content and forwards new option views and answer
 * requests to it.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;

public class CheckWithTotalLayout extends LinearLayout implements AnswerProvider{

    private TextView abstractView;
    private CheckTestLayout checkTestLayout;
    public CheckWithTotalLayout(Context context) {
        super(context);
    }

    public CheckWithTotalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckWithTotalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both lookups happen only here, so addTestView and getAnswer need the view inflated from XML
     * with check_test_layout present; before that the field is null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        abstractView = (TextView)findViewById(R.id.tv_abstract);
        checkTestLayout = (CheckTestLayout)findViewById(R.id.check_test_layout);
    }


    public void addTestView(View v){
        checkTestLayout.addWeightedView(v);
    }

    /**
     * Logs the inner group's answer, then returns it.
     */
    @Override
    public String getAnswer() {
        LogUtils.logDebug("CheckWithTotalLayout","AC:"+checkTestLayout.getAnswer());
        return checkTestLayout.getAnswer();
    }
}
