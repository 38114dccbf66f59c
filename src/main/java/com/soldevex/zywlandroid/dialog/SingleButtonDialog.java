/*
 * Presents a full-screen, non-cancelable message box with a title, a body text and one confirm
 * button. Confirm notifies ConfirmListener and then closes through dismissWithAnimation, which
 * slides the content down and dismisses the dialog 450 ms later on a Timer thread. The button is
 * disabled on the first tap and enabled again in show, so the listener fires at most once per
 * showing even if the user taps during the exit animation.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;

import java.util.Timer;
import java.util.TimerTask;

public class SingleButtonDialog extends Dialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private TextView confirmButton;
    private ConfirmListener listener;
    private TextView titleView;
    private TextView contentView;

    public SingleButtonDialog(Context context, ConfirmListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        setContentView(R.layout.dialog_common_one_green_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        // Only the confirm button closes the dialog; back presses are ignored.
        setCancelable(false);
        // On API 21 and above, translucent flags are cleared and bar background drawing is enabled
        // so the status bar can be made transparent.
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

    public void setContent(String content){
        contentView.setText(content);
    }

    public void setConfirmText(String content){
        confirmButton.setText(content);
    }

    /**
     * Writes the resource string into the layout's own title view rather than the window title.
     */
    @Override
    public void setTitle(int titleId){
        titleView.setText(titleId);
    }

    private void initViews(){
        contentLayout = (LinearLayout) findViewById(R.id.ly_content);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void show() {
        Animation startAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        contentLayout.startAnimation(startAnim);
        // Re-enables confirm so a dialog shown again after an earlier confirm still responds.
        confirmButton.setEnabled(true);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_sure:
                // A tap after the first one in the same showing is ignored while the dialog is
                // still fading out.
                if (!confirmButton.isEnabled())
                    break;
                confirmButton.setEnabled(false);
                if(listener != null){
                    listener.onConfirm();
                }
                dismissWithAnimation();
                break;
            default:
                break;
        }
    }


    public void dismissWithAnimation() {
        Animation startAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_current2bottom);
        contentLayout.startAnimation(startAnim);
        // dismiss once the exit animation has had time to play
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    SingleButtonDialog.this.dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.logError("BaseAppDialog", e.toString());
                }
                // Cancelling after the single run lets the Timer thread end.
                timer.cancel();
            }
        }, 450);
    }

    public interface ConfirmListener{
        void onConfirm();
    }
}
