/*
 * Full-screen dialog with a title, an icon, an editable text field and cancel/confirm buttons. It
 * reports the user's choice through CommonDialogListener. The constructor inflates the layout,
 * adjusts the window on API 21+ and then binds the views in initView, so the setters work only
 * after construction. show slides the content panel in and re-enables confirm. Either button calls
 * the listener (confirm passes the trimmed text), then closeDialog slides the panel out and
 * dismisses the dialog 450 ms later from a Timer thread.
 */
package com.soldevex.zywlandroid.bean;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.DrawClickableEditText;
import com.soldevex.zywlandroid.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带编辑框的弹出对话框
 */
public class CommonEditDialog extends Dialog implements View.OnClickListener {

    private CommonDialogListener commonDialogListener;
    private DrawClickableEditText tv_content;
    private TextView tv_title;
    private TextView tv_cancel;
    private ImageView iv_icon;
    private TextView tv_sure;

    private LinearLayout ly_content;

    public CommonEditDialog(Context context,CommonDialogListener commonDialogListener) {
        // DialogUpgradeStyle supplies the base theme; the layout must contain every id that
        // initView looks up, or the listener setup fails on a null view.
        super(context,R.style.DialogUpgradeStyle);
        setContentView(R.layout.dialog_common_edit_layout);
        //设置窗口的宽度和高度都为match，布满整个屏幕
        getWindow().setLayout(-1, -1);
        //设置点击外部不消失
        setCancelable(false);
        // On API 21 and later, translucent bars are cleared and the layout extends under a
        // transparent status bar, so the dialog's own background shows behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        this.commonDialogListener = commonDialogListener;
        // Must follow setContentView, because findViewById searches the inflated layout.
        initView();
    }

    public void setContent(String content){
        tv_content.setText(content);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so String arguments land here and set the
     * layout's title view rather than the window title.
     */
    public void setTitle(String title){ tv_title.setText(title);}

    public void setSureText(String text){
        tv_sure.setText(text);
    }

    public void setCancelText(String text){
        tv_cancel.setText(text);
    }

    public void setIconRes(int id){
        iv_icon.setImageResource(id);
    }

    public String getContentText(){
        // Trimmed, so leading and trailing spaces never reach sureClick.
        return tv_content.getText().toString().trim();
    }


    private void initView() {
        ly_content = findViewById(R.id.ly_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);

        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        ly_content.startAnimation(animation);
        // A confirm click disables the button, so re-enabling it here keeps confirm usable when
        // the same dialog is shown again.
        tv_sure.setEnabled(true);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The listener may be null; the dialog still closes.
                if(this.commonDialogListener!=null)
                   this.commonDialogListener.cancelClick();
                closeDialog();
                break;
            case R.id.tv_sure:
                // Ignores extra taps during the closing animation, so sureClick fires at most once
                // per show.
                if (!tv_sure.isEnabled())
                    break;
                tv_sure.setEnabled(false);
                if(this.commonDialogListener!=null)
                   this.commonDialogListener.sureClick(getContentText());
                closeDialog();
                break;
        }
    }

    public void closeDialog() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_current2bottom);
        ly_content.startAnimation(animation);
        // The task cancels its own Timer, so the timer thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                try {
                    // dismiss runs on the Timer's thread; an IllegalArgumentException is logged
                    // under the BaseAppDialog tag instead of being thrown.
                    dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.logError("BaseAppDialog", e.toString());
                }
            }
        },450 );
    }


    /**
     * Callbacks run before the closing animation starts.
     */
    public interface CommonDialogListener {

        /**
         * 取消
         */
        void cancelClick();

        /**
         * 确认
         */
        void sureClick(String text);
    }
}
