package com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge of the inner title a badge is placed against.
 */
public enum BadgeAnchor {
    /** the right edge of the title's text */
    CONTENT_RIGHT,
    /** the top edge of the title's text */
    CONTENT_TOP
}
