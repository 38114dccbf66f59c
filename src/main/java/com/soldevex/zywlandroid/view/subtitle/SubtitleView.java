/*
 * Bottom-aligned text overlay that shows at most one subtitle entry at a time. updateTime scans
 * the list for the first entry covering the time. It redraws only when that entry differs by
 * identity from the one shown, so repeated ticks inside one line change nothing. setData swaps in
 * the new list, turning null into an empty one, and clears the shown entry.
 */
package com.soldevex.zywlandroid.view.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.soldevex.zywlandroid.bean.SubtitlesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Subtitles over the player: given the lines (start/end in ms) and the play time, it shows the line
 * for that time (Chinese over English) and nothing between lines.
 */
public class SubtitleView extends FrameLayout {
    private final SubtitleTextView textView;
    private List<SubtitlesModel> subtitles = new ArrayList<>();
    private SubtitlesModel current;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new SubtitleTextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(textView, lp);
        textView.setVisibility(View.GONE);
    }

    public void setData(List<SubtitlesModel> data) {
        subtitles = data == null ? new ArrayList<SubtitlesModel>() : data;
        current = null;
        show();
    }

    /** @param time the play position in ms */
    public void updateTime(long time) {
        SubtitlesModel found = null;
        for (SubtitlesModel model : subtitles) {
            // Both ends are inclusive and the first match wins: with an entry from 1000 to 3000,
            // time 3000 still shows it, and overlapping entries show the earlier one in the list.
            if (time >= model.start && time <= model.end) {
                found = model;
                break;
            }
        }
        if (found != current) {
            current = found;
            show();
        }
    }

    private void show() {
        if (current == null) {
            textView.setText("");
            textView.setVisibility(View.GONE);
            return;
        }
        String chinese = current.contextC == null ? "" : current.contextC;
        String english = current.contextE == null ? "" : current.contextE;
        // If one language is missing, the other shows alone, with no empty second line.
        textView.setText(chinese.isEmpty() || english.isEmpty() ? chinese + english : chinese + "\n" + english);
        textView.setVisibility(View.VISIBLE);
    }
}
