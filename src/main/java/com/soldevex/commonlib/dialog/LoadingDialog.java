/*
 * Full-screen, non-cancelable loading dialog that draws edge to edge under a transparent status
 * bar on API 21 and above. The constructor sets the content, configures the window and starts the
 * spinner animation, so the spinner is already running when show() is called.
 */
package com.soldevex.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldevex.commonlib.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogUpgradeStyle);
        setContentView(R.layout.dialog_loading_layout);
        // The window is stretched to fill the screen so that the dialog covers the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside touches do not dismiss it; only code can close it.
        setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The stable, fullscreen layout flags let content draw behind the status bar, and the
            // transparent colour set below lets it show through.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Must run after setContentView, because the spinner view is looked up in the layout that
        // was just set.
        startSpinner();
    }

    ImageView spinnerView;

    private void startSpinner() {
        spinnerView = (ImageView) findViewById(R.id.spinnerImageView);
        spinnerView.setImageResource(R.drawable.spinner);
        ((AnimationDrawable) spinnerView.getDrawable()).start();
    }

    @Override
    public void show() {
        super.show();
    }
}
