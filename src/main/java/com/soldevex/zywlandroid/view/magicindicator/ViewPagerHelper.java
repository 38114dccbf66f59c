package com.soldevex.zywlandroid.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Joins a MagicIndicator to a ViewPager: the pager's page changes move the indicator.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // the strip starts on the pager's current page
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
