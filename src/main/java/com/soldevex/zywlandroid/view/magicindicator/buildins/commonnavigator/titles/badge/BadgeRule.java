package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Places a badge: an anchor edge plus an offset in pixels.
 */
public class BadgeRule {
    private BadgeAnchor mAnchor;
    private int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
