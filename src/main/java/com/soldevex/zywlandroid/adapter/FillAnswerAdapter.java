/*
 * Displays the blanks of a fill-in question as read-only rows. Each row has its one-based number,
 * the student's recorded answer and a right or wrong mark. Blanks come from
 * bean.question.fillDataList and answers from bean.fillRecordDetails, and the two are matched by
 * index. getView builds every row from scratch, so nothing carries over between rows.
 */
package com.soldevex.zywlandroid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestFillOption;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.view.SerialNoView;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

import java.util.ArrayList;

public class FillAnswerAdapter extends BaseAdapter
        implements View.OnClickListener, AnswerProvider {

    Context context;

    private ArrayList<TestFillOption> fillOptions;
    /**
     * Parallel to fillOptions: entry i is the recorded answer for blank i. This list must be at
     * least as long as fillOptions for getView's get to succeed.
     */
    private ArrayList<TestRecordBean.FillDetailAnswer> fillAnswers;
    int mode;
    private boolean readOnly;

    public FillAnswerAdapter(Context context, TestRecordBean bean, int mode, boolean readOnly) {
        this.context = context;

        fillOptions = bean.question.fillDataList;
        fillAnswers = bean.fillRecordDetails;

        this.mode = mode;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        return fillOptions == null ? 0 : fillOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return fillOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestFillOption optionsBean = fillOptions.get(position);
        TestRecordBean.FillDetailAnswer fillDetailAnswer = fillAnswers.get(position);

        // convertView is ignored and a fresh view is inflated on each call, so styling from
        // another row never appears on this one.
        View view = View.inflate(context, R.layout.test_fill_item, null);

        SerialNoView noView = view.findViewById(R.id.iv_no);
        EditText answerView = view.findViewById(R.id.et_fill);
        ImageView resultView = view.findViewById(R.id.iv_right);

        // The answer field is disabled and unfocusable, so rows only display the student's answer
        // and cannot be edited.
        answerView.setEnabled(false);
        answerView.setFocusable(false);

        noView.setText((position + 1) + "");
        // No recorded answer counts as wrong
        if (fillDetailAnswer == null) {
            view.setBackgroundResource(R.drawable.red_round_stroke_shape);
            noView.setBackgroundResource(R.drawable.red_round_left_shape);
            resultView.setImageResource(R.drawable.ic_wrong_red_x);
        } else {
            // Only answerStatus 1 is drawn as correct, in blue. Any other status gets the red
            // wrong styling, the same as a missing answer.
            if (fillDetailAnswer.answerStatus == 1) {
                view.setBackgroundResource(R.drawable.blue_round_stroke_shape);
                noView.setBackgroundResource(R.drawable.blue_round_left_shape);
                resultView.setImageResource(R.drawable.ic_right_blue_t);

            } else {
                view.setBackgroundResource(R.drawable.red_round_stroke_shape);
                noView.setBackgroundResource(R.drawable.red_round_left_shape);
                resultView.setImageResource(R.drawable.ic_wrong_red_x);
            }
            // Set only when an answer exists; for a null entry the field keeps the layout's
            // default text.
            answerView.setText(fillDetailAnswer.studentAnswer);
        }
        return view;
    }

    @Override
    public String getAnswer() {
        String answer = "";
        return answer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selection:
                // The clicked view's tag is read as the Integer row position.
                int position = (int) v.getTag();
                TestFillOption optionsBean = fillOptions.get(position);

                if (mode == 1) {

                }
                break;
        }
    }
}
