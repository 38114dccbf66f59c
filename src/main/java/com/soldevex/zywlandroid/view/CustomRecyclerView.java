package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that tells its host screen when the user touches the list. Hosts implement one of
 * the listener interfaces below, each of which is a RefreshTouchListener.
 */
public class CustomRecyclerView extends RecyclerView {

    /** what the host of the list is; the sub-interfaces say what it wants to hear */
    public interface RefreshTouchListener {
    }

    /** a host with a video: a touch in the list means the list, not the video, has the user */
    public interface OnVideoPlayChangeListener extends RefreshTouchListener {
        void onVideoPlayChanged(boolean isVideoStart);
    }

    private RefreshTouchListener refreshTouchListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshTouchListener(RefreshTouchListener listener) {
        refreshTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && refreshTouchListener instanceof OnVideoPlayChangeListener) {
            ((OnVideoPlayChangeListener) refreshTouchListener).onVideoPlayChanged(false);
        }
        return super.onTouchEvent(e);
    }
}
