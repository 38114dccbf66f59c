package com.soldevex.zywlandroid.view.magicviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are shown smaller (down to MIN_SCALE), growing as they reach the middle.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        view.setPivotY(view.getHeight() / 2f);
        float scale;
        if (position < -1) {
            scale = MIN_SCALE;
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            scale = (1 - Math.abs(position)) * (1 - MIN_SCALE) + MIN_SCALE;
            // the shrinking page keeps its edge next to the current page
            view.setPivotX(pageWidth * (0.5f - 0.5f * position));
        } else {
            scale = MIN_SCALE;
            view.setPivotX(0);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
