package com.soldevex.zywlandroid.view.magicindicator.abs;

/**
 * What a MagicIndicator shows: it hears the pager's scroll and selection.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is set on a MagicIndicator; the views are built here.
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
