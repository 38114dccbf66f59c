/*
 * Lets ViewPager handle touches but catches any exception its handling throws, logs it through
 * LogUtils.logError and returns false.
 */
package com.soldevex.commonlib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldevex.commonlib.util.LogUtils;

public class TouchViewPager extends ViewPager {
    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When an exception is caught, returning false leaves the touch uncaptured, so child views
        // still receive it.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return false;
    }
}
