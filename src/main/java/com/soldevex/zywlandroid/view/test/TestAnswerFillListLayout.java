/*
 * Builds one numbered fill-in row per blank of a SubjectBean and reads the rows back as a single
 * answer string. setData splits the stored answerStr on "###", adds a TestAnswerFillViewItem for
 * each entry of fillDataList, and pre-fills the rows that have a non-empty stored answer.
 * getAnswer joins the rows' current texts with the same separator, so the two methods form a round
 * trip.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

import java.util.ArrayList;
import java.util.List;

public class TestAnswerFillListLayout extends LinearLayout implements AnswerProvider{

    private List<String> answers;

    private SubjectBean subject;

    public TestAnswerFillListLayout(Context context) {
        this(context, null);
    }

    public TestAnswerFillListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(SubjectBean data) {
        setOrientation(VERTICAL);
        // Null data or an empty fill list returns early and leaves existing rows untouched; the
        // vertical orientation is still applied first.
        if (data == null || data.fillDataList == null || data.fillDataList.size() < 1) {
            return;
        }
        subject = data;
        List<?> list = data.fillDataList;
        answers = new ArrayList<>();
        if(!TextUtils.isEmpty(data.answerStr)) {
            // String.split drops trailing empty strings: "a######c" gives [a, "", c], while "a###"
            // gives only [a]. Rows past the array length count as unanswered.
            String[] sss = data.answerStr.split("###");
            for (String s : sss) {
                answers.add(s);
            }
        }

        // Each call adds rows and removes none. i starts at 1 so it doubles as the serial number,
        // and index i - 1 reads the matching stored answer.
        for(int i = 1; i <= list.size(); i++) {
            TestAnswerFillViewItem itemView = new TestAnswerFillViewItem(getContext());
            // With three blanks and [a, "", c], rows 1 and 3 get state 1 with their text, and row
            // 2 gets state 0.
            if(answers.size() >= i && !TextUtils.isEmpty(answers.get(i - 1))) {
                itemView.setState(1);
                itemView.setAnswer(answers.get(i - 1));
            } else {
                itemView.setState(0);
            }
            itemView.setOrientation(HORIZONTAL);
            itemView.setSerialNo(String.valueOf(i));
            // Each row is 40dp tall with a 10dp gap below, converted to pixels for the device.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dip2px(getContext(), 40));
            lp.bottomMargin = UIUtil.dip2px(getContext(), 10);
            itemView.setLayoutParams(lp);
            addView(itemView);
        }
    }


    @Override
    public String getAnswer() {
        StringBuilder builder = new StringBuilder();
        // Only TestAnswerFillViewItem children are read, in child order.
        int cc = getChildCount();
        for(int i = 0; i < cc; i++) {
            View view = getChildAt(i);
            if(view instanceof TestAnswerFillViewItem) {
                String answer = ((TestAnswerFillViewItem) view).getAnswer();
                if(!TextUtils.isEmpty(answer)){
                    builder.append("###").append(answer);
                } else {
                    // A blank row contributes a single space, so later rows keep their position
                    // when the string is split again.
                    builder.append("###").append(" ");
                }
            }
        }
        // Every piece starts with "###", so dropping the first occurrence leaves the rows joined
        // by the separator: a, blank, c becomes "a### ###c". With no rows the result is an empty
        // string.
        return builder.toString().replaceFirst("###", "");
    }
}
