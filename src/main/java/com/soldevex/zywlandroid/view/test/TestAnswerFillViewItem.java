/*
 * One numbered fill-in row: a serial number badge beside a text field, with borders that switch
 * between blue and grey as the field gains text or focus. The view listens to its own field for
 * text and focus changes and routes both into setState. getAnswer returns the trimmed text for the
 * parent list to join.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.view.SerialNoView;
import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

public class TestAnswerFillViewItem extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, AnswerProvider {

    private SerialNoView serialNoView;
    private final TextView fillText;

    public TestAnswerFillViewItem(Context context) {
        this(context, null);
    }

    public TestAnswerFillViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout must contain iv_no as a SerialNoView and et_fill as a TextView, or
        // the casts and listener setup fail.
        inflate(context, R.layout.test_fill_view_item, this);
        serialNoView = (SerialNoView) findViewById(R.id.iv_no);
        fillText = (TextView) findViewById(R.id.et_fill);
        fillText.addTextChangedListener(this);
        fillText.setOnFocusChangeListener(this);
    }


    public void setSerialNo(String serialNo) {
        serialNoView.setText(serialNo);
    }


    public void setAnswer(CharSequence answer) {
        fillText.setText(answer);
    }

    @Override
    public String getAnswer() {
        // Whitespace-only input trims to an empty string, so the parent list treats that row as
        // unanswered.
        String a = fillText.getText().toString().trim();
        if(TextUtils.isEmpty(a)) {
            a = "";
        }
        return a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The row stays blue while the field has non-blank text or holds focus, so clearing it
        // mid-edit keeps it highlighted; it turns grey only when blank and unfocused.
        if(!TextUtils.isEmpty(editable.toString().trim())){
            setState(1);
        }else if(fillText.isFocused()) {
            setState(1);
        } else {
            setState(0);
        }
    }


    /**
     * 1 selects the blue border and badge; any other value, including 0, selects grey.
     */
    public void setState(int state){
        if(1 == state){
            setBackgroundResource(R.drawable.blue_round_stroke_shape);
            serialNoView.setBackgroundResource(R.drawable.blue_round_left_shape);
        }else{
            setBackgroundResource(R.drawable.grey_round_stroke_shape);
            serialNoView.setBackgroundResource(R.drawable.grey_round_left_shape);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(b){
            setState(1);
        }else{
            // On focus loss the text is not trimmed, so a row holding only spaces stays blue even
            // though getAnswer returns an empty string.
            String a = ((TextView)view).getText().toString().toString();
            if(!TextUtils.isEmpty(a)){
                setState(1);
            }else{
                setState(0);
            }
        }
    }
}
