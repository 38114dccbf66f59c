/*
 * ListView that, unless set scrollable, measures tall enough to fit all its items so it can sit
 * inside a ScrollView, which then does the scrolling.
 */
package com.soldevex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @desc 滚动的ListView 属性设置默认不能滚动，如果要滚动的话，需要在listview的外面嵌套scrollview
 */
public class CommListView extends ListView {

    private boolean scrollable = false;

    public CommListView(Context context) {
        super(context);
    }

    public CommListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollaable(boolean loadMoreEnable) {
        this.scrollable = loadMoreEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // AT_MOST with a huge size lets the list take its full content height; the size is
            // shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
