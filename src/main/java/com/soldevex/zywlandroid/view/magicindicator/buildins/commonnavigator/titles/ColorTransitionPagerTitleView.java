/*
 * Fades a title's text colour with swipe progress: a leaving title moves from the selected colour
 * toward the normal one as leavePercent grows, and an entering title moves the other way. Each
 * ARGB channel is interpolated linearly and the four are packed back into one int.
 */
package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A text title whose colour blends between the normal and the selected colour while the pager is
 * swiped.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    private static int blend(float fraction, int startColor, int endColor) {
        int a = blendChannel(fraction, startColor >>> 24, endColor >>> 24);
        int r = blendChannel(fraction, (startColor >> 16) & 0xff, (endColor >> 16) & 0xff);
        int g = blendChannel(fraction, (startColor >> 8) & 0xff, (endColor >> 8) & 0xff);
        int b = blendChannel(fraction, startColor & 0xff, endColor & 0xff);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blendChannel(float fraction, int start, int end) {
        // Alpha is read with an unsigned shift, and the cast truncates: halfway from 0 to 255
        // gives 127.5, which is stored as 127, while fractions 0 and 1 give the end colours
        // exactly.
        return (int) (start + (end - start) * fraction);
    }
}
