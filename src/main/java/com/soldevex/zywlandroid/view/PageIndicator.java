package com.soldevex.zywlandroid.view;

import android.support.v4.view.ViewPager;

/**
 * 为ViewPager设计的指示器应实现的接口
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
