/*
 * Builds a full-size LinearLayout that inflates loading_network_err and keeps its tv_error_update
 * text view, so setErrorUpdateListener can attach a retry click handler.
 */
package com.soldevex.commonlib.view.loading;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.R;

public class ErrorView extends LinearLayout {

    private TextView retryView;

    public ErrorView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_network_err, this, true);

        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));

        // Looked up after inflating, because the text view lives among the inflated children.
        retryView = (TextView)findViewById(R.id.tv_error_update);
    }

    public void setErrorUpdateListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the same text view.
        retryView.setOnClickListener(listener);
    }
}
