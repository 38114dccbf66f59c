/*
 * ListView that can grow to show every row at once and reads its answer from a selection adapter.
 */
package com.soldevex.zywlandroid.view.weilai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.soldevex.zywlandroid.adapter.WeilaiSelectionAdapter;

public class WeilaiCommListView extends ListView implements AnswerProvider{

    private boolean scrollable = false;

    public WeilaiCommListView(Context context) {
        super(context);
    }

    public WeilaiCommListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeilaiCommListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollaable(boolean scrollaable){//设置是否能滚动，默认不能
        this.scrollable = scrollaable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollable){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            // When not scrollable, the height spec becomes AT_MOST a huge size, so the list
            // measures all rows and takes their full height. Integer.MAX_VALUE>>2 fits in the size
            // bits of a MeasureSpec, whose top two bits hold the mode.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));

        }
    }

    /**
     * Returns null unless the adapter is a WeilaiSelectionAdapter.
     */
    @Override
    public String getAnswer() {
        if (getAdapter() instanceof WeilaiSelectionAdapter){
            return ((WeilaiSelectionAdapter) getAdapter()).getSelectedTabsText();
        }
        return null;
    }
}
