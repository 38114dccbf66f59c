/*
 * Builds a full-size LinearLayout holding the empty-state content. The icon-code constructor
 * inflates the built-in loading_view_empty layout only for code 7 and otherwise stays blank. The
 * other constructor inflates whatever layout it is given. Both look up tv_loading_empty so
 * setEmptyListener can attach a click handler.
 */
package com.soldevex.commonlib.view.loading;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.R;

public class EmptyView extends LinearLayout {

    private TextView emptyTextView;

    public EmptyView(Context context, int emptyIconId) {
        super(context);

        // Any code other than 7 leaves the view without children and emptyTextView null, so
        // setEmptyListener then has nothing to attach to.
        switch (emptyIconId) {
            // default empty layout with a clickable text
            case 7: {
                LayoutInflater inflater = LayoutInflater.from(context);
                inflater.inflate(R.layout.loading_view_empty, this, true);
                emptyTextView = (TextView)findViewById(R.id.tv_loading_empty);
                break;
            }

            default:
                break;
        }



        // MATCH_PARENT on both axes so the view fills whatever container it is added to.
        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates whatever layout is given and ignores emptyIconId. setEmptyListener reaches its
     * tv_loading_empty text, and does nothing when the layout has none.
     */
    public EmptyView(Context context, int layoutResId, int emptyIconId) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutResId, this, true);
        // findViewById searches the children just inflated, so this lookup has to come after the
        // inflate call.
        emptyTextView = (TextView)findViewById(R.id.tv_loading_empty);

        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));
    }

    public void setEmptyListener(View.OnClickListener listener) {
        if (null != emptyTextView)
            emptyTextView.setOnClickListener(listener);
    }

}
