package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the strip: its whole box and the box of its content (the text).
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }
}
