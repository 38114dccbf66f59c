/*
 * A ListView that can lay out all its rows at full height instead of scrolling. It exposes the
 * answer held by its adapter through AnswerProvider.
 */
package com.soldevex.zywlandroid.view.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.soldevex.zywlandroid.view.weilai.AnswerProvider;

public class TestSelectionListView extends ListView implements AnswerProvider {

    /**
     * 是否可以滚动，由外部设置
     */
    private boolean scrollable = false;

    public TestSelectionListView(Context context) {
        super(context);
    }

    public TestSelectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TestSelectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The default is false, so the list expands unless a caller turns scrolling on. No relayout is
     * requested here, so a change only applies at the next measure pass.
     */
    public void setScrollaable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest
            // size it can carry. AT_MOST with that size lets the list measure every row and take
            // their total height.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    @Override
    public String getAnswer() {
        // Returns null when there is no adapter or the adapter does not implement AnswerProvider.
        if (getAdapter() instanceof AnswerProvider) {
            return ((AnswerProvider) getAdapter()).getAnswer();
        }
        return null;
    }
}
