package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The course detail body: the player on top and the tabs below. In full screen only the child
 * holding the player stays shown; the others come back when full screen ends.
 */
public class CustomLinearLayout extends LinearLayout {
    private boolean fullScreen;
    private boolean videoIsPlay;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // the first child holds the player
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setVideoIsPlay(boolean videoIsPlay) {
        this.videoIsPlay = videoIsPlay;
    }

    public boolean isVideoIsPlay() {
        return videoIsPlay;
    }
}
