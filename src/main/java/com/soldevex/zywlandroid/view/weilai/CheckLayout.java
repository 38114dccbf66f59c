/*
 * A single tappable option showing a label and a check mark, whose selected state is its answer. A
 * tap asks the parent CheckTestLayout to select it and clear its siblings, then tells the
 * CheckListener 500 ms later.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;

public class CheckLayout extends LinearLayout implements View.OnClickListener,AnswerProvider{

    @BindView(R.id.tv_tap)
    TextView mTvTap;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;

    CheckListener listener;

    public CheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.weilai_check_layout_view,this);
        // Must run after inflate so that tv_tap and iv_check exist; it fills the @BindView fields.
        ButterKnife.bind(this,this);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTitle(String title) {
        mTvTap.setText(title);
    }

    public void setCheck(boolean isCheck){
        mIvCheck.setSelected(isCheck);
    }

    /**
     * Returns the label text only while the check mark is selected, otherwise null.
     */
    @Override
    public String getAnswer() {
        if (mIvCheck.isSelected()){
            LogUtils.logDebug("CheckLayout","AC:"+mTvTap.getText().toString());
            return mTvTap.getText().toString();
        }
        return null;
    }

    public void setClickListener(CheckListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the direct parent is a CheckTestLayout, so the listener is only
        // notified for options placed in one.
        if (getParent() instanceof CheckTestLayout){
            ((CheckTestLayout) getParent()).selectChild(this);
            if (listener!=null){
                // The listener runs 500 ms after the selection has already been updated.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCheckFinished();
                    }
                },500);

            }

        }
    }
}
