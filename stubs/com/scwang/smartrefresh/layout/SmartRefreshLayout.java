// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout, not served here): a
// FrameLayout around one content view. Pulling down while the content is at its top fires onRefresh,
// pulling up while it is at its end fires onLoadmore (each when enabled); the content stays moved aside,
// over an area in the first primary colour, until finishRefresh / finishLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float triggerDistance;
    private final Paint headerPaint = new Paint();
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean pullDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 50 * context.getResources().getDisplayMetrics().density;
        headerPaint.setColor(0xFFEEEEEE);
        setWillNotDraw(false);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The content jumps back at once, with no rebound animation, whereas the library animates
        // its header or footer away when a refresh or load more finishes.
        if (refreshing) {
            refreshing = false;
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (loading) {
            loading = false;
            moveContent(0);
        }
        return this;
    }

    /**
     * The first colour fills the area the content uncovers while pulled.
     */
    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId != null && primaryColorId.length > 0) {
            // Colours after the first are ignored in this stub, whereas the library passes the
            // whole list on to its header and footer views.
            headerPaint.setColor(ContextCompat.getColor(getContext(), primaryColorId[0]));
            invalidate();
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = scrollTarget(getChildAt(0));
                if (dy > touchSlop && enableRefresh && !target.canScrollVertically(-1)
                        || dy < -touchSlop && enableLoadmore && !target.canScrollVertically(1)) {
                    dragging = true;
                    pullDown = dy > 0;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // no child took the gesture: watch it here for the start of a pull
            onInterceptTouchEvent(ev);
            return !refreshing && !loading && getChildCount() > 0;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                moveContent(pullDown ? Math.max(0, dy) : Math.min(0, dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && pullDown && offset >= triggerDistance) {
                    refreshing = true;
                    moveContent(triggerDistance);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (release && !pullDown && offset <= -triggerDistance) {
                    loading = true;
                    moveContent(-triggerDistance);
                    if (loadmoreListener != null) {
                        loadmoreListener.onLoadmore(this);
                    }
                } else {
                    moveContent(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveContent(float to) {
        offset = to;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(to);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a flat rectangle is drawn over the uncovered area, with no header or footer view,
        // whereas the library lays out header and footer views there.
        if (offset > 0) {
            canvas.drawRect(0, 0, getWidth(), offset, headerPaint);
        } else if (offset < 0) {
            canvas.drawRect(0, getHeight() + offset, getWidth(), getHeight(), headerPaint);
        }
    }

    /**
     * The view whose scroll position decides whether a pull is taken: the first scrolling view in
     * the content (depth first, visible views only), else the content itself.
     */
    private static View scrollTarget(View content) {
        View found = findScrolling(content);
        return found != null ? found : content;
    }

    private static View findScrolling(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.getVisibility() == VISIBLE ? findScrolling(child) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
