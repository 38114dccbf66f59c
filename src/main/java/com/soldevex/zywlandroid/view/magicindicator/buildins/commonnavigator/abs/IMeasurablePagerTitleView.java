package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that can tell where its content (the text) sits inside it, in its own coordinates.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
