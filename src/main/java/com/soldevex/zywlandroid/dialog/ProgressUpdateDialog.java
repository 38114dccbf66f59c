/*
 * Presents a full-screen, non-cancelable app-update prompt with update text, a confirm button, an
 * optional close icon and a hidden progress bar. Confirm only notifies the listener and leaves the
 * dialog open, so the caller can then call showProgress, which swaps the button for the bar and a
 * percentage label, and feed values through setProgress. Cancel notifies the listener and then
 * closes the dialog. The content slides in from the bottom on show and slides out when closed by
 * dismissWithAnimation. initViews must run before any setter, since every setter uses the views it
 * looks up.
 */
package com.soldevex.zywlandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldevex.zywlandroid.R;

public class ProgressUpdateDialog extends Dialog implements View.OnClickListener {

    private View contentLayout;
    private ImageView cancelIcon;
    private TextView confirmButton;
    private UpdateDialogListener listener;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView updateContent;

    public ProgressUpdateDialog(Context context, UpdateDialogListener listener) {
        // The dialog style comes from the theme resource; the window is then stretched to fill the
        // screen.
        super(context, R.style.DialogUpgradeStyle);
        setContentView(R.layout.dialog_update_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        // Back presses do nothing until setCloseButtonVisible(false) makes the dialog cancelable.
        setCancelable(false);
        // From API 21 on, the dialog lays out behind a transparent status bar: translucent flags
        // are cleared and system-bar background drawing is enabled, which setStatusBarColor needs
        // to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        this.listener = listener;
        initViews();
    }

    private void initViews(){
        contentLayout = findViewById(R.id.ly_content);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        progressBar = (ProgressBar) findViewById(R.id.pb_update);
        progressText = (TextView) findViewById(R.id.tv_progress);
        // Percentage text stays hidden until showProgress.
        progressText.setVisibility(View.GONE);
        updateContent = (TextView) findViewById(R.id.tv_update_content);
        cancelIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setUpdateContent(String content){
        updateContent.setText(content);
    }

    @Override
    public void show() {
        Animation startAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        // The slide-in animation starts before super.show so the first frame is already animating.
        contentLayout.startAnimation(startAnim);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The listener runs first, then the dialog closes with its exit animation.
            case R.id.iv_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                dismissWithAnimation();
                break;
            // Confirm does not close the dialog; the caller decides what happens next.
            case R.id.tv_sure:
                if(listener != null){
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * true hides the close icon and makes the dialog non-cancelable; false shows it and allows cancelling.
     */
    public void setCloseButtonVisible(boolean isVisible){
        if(isVisible){
            cancelIcon.setVisibility(View.GONE);
            setCancelable(false);
        }else{
            cancelIcon.setVisibility(View.VISIBLE);
            setCancelable(true);
        }
    }

    /**
     * Swaps the confirm button for the bar and label; there is no call that swaps them back.
     */
    public void showProgress(){
        confirmButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress){
        // The same integer drives both views, e.g. 42 shows "42%" and sets the bar to 42.
        progressText.setText(progress+"%");
        progressBar.setProgress(progress);
    }


    public void dismissWithAnimation() {
        Animation startAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_current2bottom);
        contentLayout.startAnimation(startAnim);
        // Dismiss is called right after the exit animation starts, without waiting for it to
        // finish.
        dismiss();
    }

    public interface UpdateDialogListener {

        void onCancel();

        void onConfirm();
    }
}
