/*
 * Builds a full-size LinearLayout with an animated spinner: the constructor inflates
 * loading_view_loading, puts the spinner drawable on spinnerImageView and starts the animation at
 * once.
 */
package com.soldevex.commonlib.view.loading;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldevex.commonlib.R;

public class LoadingView extends LinearLayout {
    ImageView spinnerView;

    public LoadingView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.loading_view_loading, this, true);

        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.MATCH_PARENT));

        spinnerView = (ImageView)findViewById(R.id.spinnerImageView);
        // The cast below needs this resource to be an animation-list; it is set first so
        // getDrawable returns that AnimationDrawable.
        spinnerView.setImageResource(R.drawable.spinner);
        ((AnimationDrawable)spinnerView.getDrawable()).start();
    }
}
