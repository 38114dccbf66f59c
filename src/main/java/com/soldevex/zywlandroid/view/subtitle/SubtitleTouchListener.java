/*
 * Callbacks that SubtitleTextView fires on touch down and on touch up.
 */
package com.soldevex.zywlandroid.view.subtitle;

interface SubtitleTouchListener {
    void onTouchUp();

    void onTouchDown();
}
