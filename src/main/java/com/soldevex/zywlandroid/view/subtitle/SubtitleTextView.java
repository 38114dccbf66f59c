/*
 * Displays subtitles in opaque white text, at most two lines, with a black drop shadow. Its
 * onTouch callback forwards touch down and touch up to an optional SubtitleTouchListener.
 */
package com.soldevex.zywlandroid.view.subtitle;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SubtitleTextView extends AppCompatTextView implements View.OnTouchListener {

    private Context context;


    public SubtitleTextView(Context context) {
        this(context, null);
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The shadow has radius 3 and is offset 2 px right and 2 px down.
        setTextColor(0xffffffff);
        setMaxLines(2);
        setShadowLayer(3, 2, 2, 0xff000000);
    }

    private SubtitleTouchListener touchListener;

    public void setSubtitleOnTouchListener(SubtitleTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up reach the listener, and move and cancel are ignored; true is returned
        // for every action, so every event counts as consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
            }
            break;
        }
        return true;
    }
}
