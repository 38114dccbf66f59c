/*
 * Arranges label `TextView`s left to right and wraps to a new row when the next one would pass the
 * view's width, leaving `spacing` pixels between them. `setLables` inflates one label from
 * `labelLayoutRes` for each non-empty string. When clickable, a tapped label turns
 * `selectedColor`, the previous one returns to `normalColor`, and its index goes to the listener.
 * `itemClickable` and `labelLayoutRes` are read inside `setLables`, so they must be set before it
 * is called. `onMeasure` and `onLayout` walk the children with the same wrap test, so the measured
 * height matches where children are placed.
 */
package com.soldevex.zywlandroid.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;

/**
 * @ClassName LabelLayout
 * @Description 不定长
 */
public class LabelLayout extends ViewGroup implements View.OnClickListener {

    int spacing = 10;//初始上下左右默认间隔，可以根据需求改变。
    /**
     * Indexed by position in the labels array; slots for empty strings stay null.
     */
    private TextView[] labelViews;
    private int normalColor = getResources().getColor(R.color.grey_99);
    private int selectedColor = getResources().getColor(R.color.white);
    /*标签视图样式，布局实现类TextView*/
    private int labelLayoutRes = R.layout.label_item;
    //是否可点击
    private boolean itemClickable;
    /**
     * Starts at 0, so the first click also resets label 0 to `normalColor`.
     */
    private int selectedIndex;
    private OnLabelClickListener itemClickListener;
    /**
     * Affects only labels created by a later `setLables` call.
     */
    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    public void setmTextViewRes(int labelLayoutRes) {
        this.labelLayoutRes = labelLayoutRes;
    }

    /**
     * This one-argument overload changes the gap between labels, not the View's own padding.
     */
    public void setPadding(int padding) {
        this.spacing = padding;
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //测量子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int viewHeight = 0;
        //本行下一个子view的左边
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            //获取子view测量尺寸
            int mWidth = childView.getMeasuredWidth();
            int mHeight = childView.getMeasuredHeight();
            // Rows are counted by onLayout's rule. The first child opens the first row. After that,
            // a child starts a new row when left + its width + spacing passes widthSize, and the
            // next child starts spacing px after it. For example, width 100, spacing 10 and three
            // 40 px by 40 px children: the third wraps (100 + 40 + 10 > 100), giving 2 rows and a
            // height of 100.
            if (i == 0) {
                //第一次view高度
                viewHeight = viewHeight + mHeight + spacing;
            } else if (left + mWidth + spacing > widthSize) {
                //换行高度
                viewHeight = viewHeight + mHeight + spacing;
                left = 0;
            }
            // `left` advances past the child's left margin but not its right margin, matching
            // `onLayout`.
            left = left + marginLayoutParams.leftMargin + mWidth + spacing;
        }
        // The width is the spec size whatever its mode; the height is the summed row heights, and
        // 0 with no children.
        setMeasuredDimension(widthSize, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //子view个数
        int childCount = getChildCount();
        int left = 0;
        int top = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            // On a wrap, `top` moves down by the wrapping child's own height plus `spacing`; for
            // example, 40 px labels with spacing 10 start the second row at top 50.
            if (i > 0 && (left + cWidth + spacing) > getWidth()) {
                //换行
                left = 0;
                top = top + cHeight + spacing;
            }
            //开始部署子view
            int cl = left + marginLayoutParams.leftMargin;
            int ct = top + marginLayoutParams.topMargin;
            int cr = cl + cWidth + marginLayoutParams.rightMargin;
            int cb = ct + cHeight;
            childView.layout(cl, ct, cr, cb);
            // Counting from `cl` includes the left margin, the same advance that `onMeasure` uses.
            left = cl + cWidth + spacing;

        }
    }


    public void setLables(String[] labels) {
        // Old labels are removed first, so each call replaces the set; null or empty input leaves
        // the layout empty.
        removeAllViews();
        if (labels==null||labels.length == 0) return;
        labelViews = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if(TextUtils.isEmpty(label)){
                continue;
            }
            // The layout's root must be a `TextView` for this cast; with no parent, the margin
            // params passed to `addView` below are used.
            TextView labelItem = (TextView) View.inflate(getContext(), labelLayoutRes, null);
            labelItem.setText(label);
            // The tag is the index in `labels`, not the child index; for example, with
            // {"a","","b"}, "b" is child 1 but has tag 2.
            labelItem.setTag(i);
            if(itemClickable)
                labelItem.setOnClickListener(this);
            addView(labelItem, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
            labelViews[i] = labelItem;
        }
    }

    /**
     * Returning `MarginLayoutParams` lets children declared in XML pass the casts in `onMeasure`
     * and `onLayout`.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // empty labels leave gaps, and the previous selection may belong to an older, longer label set
        if (selectedIndex < labelViews.length && labelViews[selectedIndex] != null)
            labelViews[selectedIndex].setTextColor(normalColor);
        labelViews[position].setTextColor(selectedColor);
        selectedIndex = position;
        // The listener receives the index in the labels array, the same value stored in the tag.
        if(itemClickListener!=null)
            itemClickListener.onLabelClick(position);
    }
    public void setItemClickListener(OnLabelClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    public interface OnLabelClickListener{
        void onLabelClick(int position);
    }
}
