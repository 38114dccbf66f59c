/*
 * Full-screen dialog with one message and one confirm button. setContent fills the message, and
 * show slides the content up and re-enables the button. A tap disables the button, calls
 * ActionListener.onConfirm and slides the content down, and a timer dismisses the dialog 450 ms
 * later. It is not cancelable, so back and outside taps leave it open.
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

/**
 * @ClassName CommonOneDialog
 */
public class CommonOneDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; a confirm tap then just closes the dialog.
     */
    private ActionListener listener;
    private LinearLayout layoutContent;

    private TextView sureText;
    private TextView contentText;

    public CommonOneDialog(Context context, ActionListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        this.setContentView(R.layout.dialog_common_one_layout);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);
        // From API 21, drops the translucent bars and draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        this.listener = listener;

        initViews();
    }

    /**
     * Works before or after show, since the constructor has already bound the text view.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }

    private void initViews() {
        layoutContent = findViewById(R.id.ly_content);

        sureText = findViewById(R.id.tv_sure);
        contentText = findViewById(R.id.tv_content);
        sureText.setOnClickListener(this);
    }

    @Override
    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        layoutContent.startAnimation(animation);
        // Re-enabled on each show because a confirm tap leaves it disabled, and the same instance
        // may be shown again.
        sureText.setEnabled(true);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Acts as a one-shot guard: a second tap during the 450 ms exit finds the button
                // disabled and is ignored, so onConfirm runs once per show.
                if (!sureText.isEnabled())
                    break;
                sureText.setEnabled(false);
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissWithAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Same delayed close: the slide-out starts now and a Timer dismisses 450 ms later. An
     * IllegalArgumentException is logged, and the timer is cancelled either way.
     */
    public void dismissWithAnimation() {
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_current2bottom);
        layoutContent.startAnimation(outAnimation);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.logError("BaseAppDialog", e.toString());
                } finally {
                    timer.cancel();
                }
            }
        }, 450);
    }

    public interface ActionListener {
        /**
         * 点击确认按钮回调
         */
        void onConfirm();
    }
}
