/*
 * A WebView that joins support-library nested scrolling, so a scrolling parent can move before or
 * after the page scrolls. onTouchEvent turns vertical finger movement into dispatchNestedPreScroll
 * and dispatchNestedScroll calls, and shifts event coordinates by how far the parent moved the
 * view. Every NestedScrollingChild method simply forwards to a NestedScrollingChildHelper.
 * lastTouchY and nestedYOffset carry state from ACTION_DOWN through the MOVE events of one
 * gesture.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper childHelper;
    /**
     * Last finger y, corrected for parent movement so the next delta does not count that movement
     * again.
     */
    private int lastTouchY;
    /**
     * Total distance the parent has shifted this view during the current gesture; reset on
     * ACTION_DOWN.
     */
    private int nestedYOffset;
    /**
     * Reused output arrays for the helper; index 1 holds the y value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScroll();
    }

    private void initNestedScroll() {
        childHelper = new NestedScrollingChildHelper(this);
        // Every constructor enables nested scrolling by default.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        int y, deltaY, curScrollY, consumedDeltaY;
        // The copy receives the MOVE offsets and is the event WebView scrolls with.
        final MotionEvent newEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }

        // Read before the offset below is applied, so y is the raw position.
        y = (int) event.getY();

        // Shifting by the accumulated offset keeps coordinates consistent with where the view was
        // when the gesture began.
        event.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: lastTouchY 300 and y 280 give deltaY 20.
                deltaY = lastTouchY - y;

                // The parent may consume part first; the remainder stays for the page, and the
                // copy is shifted by how far the view moved in the window.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    newEvent.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                // Subtract the view's own movement so it is not read as finger movement on the
                // next event.
                lastTouchY = y - scrollOffset[1];

                curScrollY = getScrollY();
                // The part the page can take without scrolling above its top: scrollY 10 and
                // deltaY -30 give max(0, -20) - 10 = -10 consumed, leaving -20 for the parent.
                consumedDeltaY = (int) Math.max(0, curScrollY + deltaY) - curScrollY;
                if (dispatchNestedScroll(0, consumedDeltaY, 0, deltaY - consumedDeltaY,
                        scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    newEvent.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                result = super.onTouchEvent(newEvent);
                newEvent.recycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Lift, cancel or a second finger ends the nested scroll with the parent.
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX,velocityY);
    }
}
