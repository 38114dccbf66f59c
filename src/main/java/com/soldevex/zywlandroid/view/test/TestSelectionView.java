/*
 * Renders the graded result of a choice question: a selection list, a star rating, the right
 * answer, the user's answer and a verdict tab. showResult picks the texts from the question type,
 * the stored answer strings and answerStatus. For type 3 the codes "T" and "F" become the right
 * and error strings, and any other code shows as an empty string or the unanswered string.
 * setAdapter and setRating feed views that showResult never touches, so they can be called in any
 * order relative to it.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.TestRecordBean;
import com.soldevex.zywlandroid.view.SpaceRatingBar;

public class TestSelectionView extends LinearLayout {

    TestSelectionListView selectionList;
    TextView rightAnswerTab;
    SpaceRatingBar ratingBar;
    TextView rightAnswerText;
    TextView yourAnswerText;

    public TestSelectionView(Context context) {
        this(context, null);
    }

    public TestSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.test_selection_view, this);
        selectionList = (TestSelectionListView) findViewById(R.id.lv_selection);
        rightAnswerTab = (TextView) findViewById(R.id.tv_right_answer_tab);
        ratingBar = (SpaceRatingBar) findViewById(R.id.ratingBar);
        rightAnswerText = (TextView) findViewById(R.id.tv_right_answer);
        yourAnswerText = (TextView) findViewById(R.id.tv_your_answer);
    }

    public void setAdapter(ListAdapter adapter) {
        selectionList.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setRating(int rating) {
        this.ratingBar.setStar(rating);
    }

    private TestRecordBean record;
    private boolean correct;
    /**
     * record and record.question must be non-null. The correct flag selects between two branches
     * that fill the right-answer line the same way and differ in how the user's answer and the tab
     * are shown.
     */
    public void showResult(TestRecordBean record, boolean correct) {
        this.record = record;
        this.correct = correct;
        // With correct true, the record's own answer is not shown: the user line gets the
        // your_answer_error format around the unanswered string, and the tab shows answer_error in
        // red.
        if(correct) {
            // Example: type 3 with answerObject "F" shows answer_right_x filled with the error
            // string, while null or any other code fills it with an empty string.
            if(record.question.type == 3) {
                if("F".equals(record.question.answerObject)) {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, getContext().getString(R.string.error))));
                } else if("T".equals(record.question.answerObject)) {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, getContext().getString(R.string.right))));
                } else {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, "")));
                }
            } else {
                // Other types show the stored answer text directly, with null replaced by an empty
                // string so the format never prints "null".
                rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, record.question.answerObject == null ? "" : record.question.answerObject)));
            }
            // The VISIBLE calls that follow override these GONE calls, so both views end up shown.
            yourAnswerText.setVisibility(GONE);
            rightAnswerTab.setVisibility(GONE);
            yourAnswerText.setVisibility(VISIBLE);
            yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_error, getContext().getString(R.string.your_answer_un))));
            rightAnswerTab.setVisibility(VISIBLE);
            rightAnswerTab.setText(R.string.answer_error);
            rightAnswerTab.setTextColor(getResources().getColor(R.color.red));
        } else {
            // Same type 3 mapping as the branch above: "F" gives the error string, "T" gives the
            // right string, and anything else gives an empty string.
            if(record.question.type == 3) {
                if("F".equals(record.question.answerObject)) {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, getContext().getString(R.string.error))));
                } else if("T".equals(record.question.answerObject)) {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, getContext().getString(R.string.right))));
                } else {
                    rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, "")));
                }
            } else {
                rightAnswerText.setText(Html.fromHtml(getContext().getString(R.string.answer_right_x, record.question.answerObject == null ? "" : record.question.answerObject)));
            }

            // Both the user line and the tab are shown; their text and color depend on
            // answerStatus below.
            yourAnswerText.setVisibility(VISIBLE);
            rightAnswerTab.setVisibility(VISIBLE);
            // answerStatus (TestRecordBean): 1 wrong, 2 partly right, 3 right. Only a right answer
            // gets the theme color; the others are red.
            if(record.answerStatus == 3) {
                // A right answer uses the theme color and the your_answer_right format.
                rightAnswerTab.setText(R.string.answer_right);
                rightAnswerTab.setTextColor(getResources().getColor(R.color.theme_text_color));
                if(record.question.type == 3) {
                    if("F".equals(record.answerObject)) {
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_right, getContext().getString(R.string.error))));
                    } else if("T".equals(record.answerObject)) {
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_right, getContext().getString(R.string.right))));
                    } else {
                        // TextUtils.isEmpty covers both null and empty, so an unanswered record
                        // shows the your_answer_un string instead of a blank.
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_right, TextUtils.isEmpty(record.answerObject) ? getContext().getString(R.string.your_answer_un) : record.answerObject)));
                    }
                } else {
                    yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_right, TextUtils.isEmpty(record.answerObject) ? getContext().getString(R.string.your_answer_un) : record.answerObject)));
                }
            } else {
                // Status 2 gets partly_right and any other value gets answer_error; both are red.
                if (record.answerStatus == 2) {
                    rightAnswerTab.setText(R.string.partly_right);
                } else {
                    rightAnswerTab.setText(R.string.answer_error);
                }
                rightAnswerTab.setTextColor(getResources().getColor(R.color.red));
                // Same T/F mapping for the user's own answer, wrapped in the your_answer_error
                // format instead.
                if(record.question.type == 3) {
                    if("F".equals(record.answerObject)) {
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_error, getContext().getString(R.string.error))));
                    } else if("T".equals(record.answerObject)) {
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_error, getContext().getString(R.string.right))));
                    } else {
                        yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_error, TextUtils.isEmpty(record.answerObject) ? getContext().getString(R.string.your_answer_un) : record.answerObject)));
                    }
                } else {
                    // A null or empty answer again falls back to the your_answer_un string.
                    yourAnswerText.setText(Html.fromHtml(getContext().getString(R.string.your_answer_error, TextUtils.isEmpty(record.answerObject) ? getContext().getString(R.string.your_answer_un) : record.answerObject)));
                }
            }
        }
    }
}
