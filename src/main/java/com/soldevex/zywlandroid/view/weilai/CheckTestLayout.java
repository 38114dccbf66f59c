/*
 * Holds CheckLayout options and treats them as a single-choice group. Options are added with
 * addWeightedView, a tap on one calls selectChild, and getAnswer returns the label of the checked
 * option.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.soldevex.commonlib.util.LogUtils;

public class CheckTestLayout extends LinearLayout implements AnswerProvider {
    public CheckTestLayout(Context context) {
        super(context);
    }

    public CheckTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each child gets weight 1 and the parent's full height, so leftover space along the layout's
     * orientation is split equally; three options each get one third of it.
     */
    public void addWeightedView(View child){
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        child.setLayoutParams(lp);
        addView(child);

    }

    /**
     * Scans children in order and returns the first non-empty answer, or null if none has one.
     */
    @Override
    public String getAnswer() {
        for (int i = 0;i<getChildCount();i++){
            View v = getChildAt(i);
            if (v instanceof AnswerProvider){
                String answer = ((AnswerProvider) v).getAnswer();
                if (!TextUtils.isEmpty(answer)) {
                    LogUtils.logDebug("CheckTestLayout","AC:"+answer);
                    return answer;
                }
            }
        }
        return null;
    }

    /**
     * Marks only the given child as checked and clears every other CheckLayout; a view that is not
     * a child clears them all, and non-CheckLayout children are left alone.
     */
    public void selectChild(View child){
        for (int i = 0;i<getChildCount();i++){
            View v = getChildAt(i);
            if (v instanceof CheckLayout){
                ((CheckLayout) v).setCheck(child==v);
            }
        }
    }
}
