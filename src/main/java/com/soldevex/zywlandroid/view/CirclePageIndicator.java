/*
 * Draws a centred row of dots for a ViewPager, painting the current page's dot fully white over
 * translucent ones. setViewPager swaps the page listener and starts watching the adapter, whose
 * data changes make the view measure and draw again. onPageSelected keeps currentPage in step.
 * Auto scroll is a task that reposts itself and advances the pager each time it runs. Both the
 * task and the adapter observer are removed when the view leaves the window and restored when it
 * returns.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.soldevex.zywlandroid.adapter.AdAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

/**
 * 圆点指示器: one dot a page, the current page's dot filled. For an AdAdapter, whose pager count is
 * endless, the dots are its getAdCount() and the current dot is the pager position modulo that count.
 * setAutoScroll(true) moves the pager one page on every few seconds.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private static final long AUTO_SCROLL_DELAY = 4000;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;
    private boolean autoScroll;
    /**
     * Kept so the observer is unregistered from the same adapter it was registered on, even if the
     * pager's adapter has since changed.
     */
    private PagerAdapter observedAdapter;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && viewPager.getAdapter() != null && getDotCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // An AdAdapter's count is endless, so the position keeps rising. Other adapters
                // wrap from the last page to the first: with three pages, 2 goes to 0.
                if (!(viewPager.getAdapter() instanceof AdAdapter) && next >= viewPager.getAdapter().getCount()) {
                    next = 0;
                }
                viewPager.setCurrentItem(next, true);
            }
            // Reposts itself whether or not it moved the pager, so scrolling resumes once there
            // are two or more dots; only removeCallbacks stops it.
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = UIUtil.dip2px(context, 3);
        gap = UIUtil.dip2px(context, 6);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(0x80FFFFFF);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // The adapter is read now; an adapter set on the pager later is observed only after the
        // view is attached to the window again.
        observeAdapter(viewPager.getAdapter());
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removing first leaves at most one pending task, however often this is called.
        removeCallbacks(scrollTask);
        if (autoScroll) {
            postDelayed(scrollTask, AUTO_SCROLL_DELAY);
        }
    }

    /** AdAdapter: the real number of ads; any other adapter: its page count */
    private int getDotCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof AdAdapter ? ((AdAdapter) adapter).getAdCount() : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // For example, 5 dots with radius 3px and gap 6px give 30 + 24 = 54px plus padding, and
        // the extra 1 keeps the truncating cast from cutting off the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // x of the first dot's centre, with the whole row centred in the view's width.
        float left = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * (2 * radius + gap), cy, radius, normalPaint);
        }
        // The modulo maps an endless ad position onto its dot: position 7 with 3 ads selects dot
        // 1.
        canvas.drawCircle(left + (currentPage % count) * (2 * radius + gap), cy, radius, selectedPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        // Unregistered while detached and registered again in onAttachedToWindow, so the adapter
        // does not call into a view that is off the window.
        observeAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            observeAdapter(viewPager.getAdapter());
        }
        // Posts the scroll task again if auto scroll was on before the view was detached.
        setAutoScroll(autoScroll);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
