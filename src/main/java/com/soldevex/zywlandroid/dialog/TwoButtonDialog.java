/*
 * Presents a full-screen, non-cancelable confirm/cancel dialog with a title, a body text and two
 * buttons whose labels the caller can change. Either button first notifies DialogActionListener
 * and then closes the dialog at once through safeDismiss, with no exit animation. The content
 * slides in from the bottom on show. The setters write straight into views looked up by initViews
 * in the constructor, so they may be called before or after show.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView iconView;
    private DialogActionListener listener;
    private TextView titleView;
    private TextView contentView;

    public TwoButtonDialog(Context context,DialogActionListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        setContentView(R.layout.dialog_common_layout);
        Window dialogWindow = this.getWindow();
        // Fills the screen so the style's backdrop covers everything behind the content.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        // Only the two buttons close the dialog.
        setCancelable(false);
        // On API 21 and above, the status bar becomes transparent over the full-screen layout.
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

    public void setContentWithSize(String content, int textSize){
        // The int goes to setTextSize(float), which takes scaled pixels, e.g. 14 gives 14sp.
        contentView.setTextSize(textSize);
        contentView.setText(content);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setConfirmText(String content){
        confirmButton.setText(content);
    }

    public void setCancelText(String content){
        cancelButton.setText(content);
    }

    /**
     * Takes a View visibility constant such as View.GONE, which also collapses the title's space.
     */
    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    private void initViews(){
        contentLayout = (LinearLayout) findViewById(R.id.ly_content);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void show() {
        Animation startAnim = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        contentLayout.startAnimation(startAnim);
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The listener runs while the dialog is still showing, and the dialog is dismissed
            // afterwards.
            case R.id.tv_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                safeDismiss();
                break;
            // Confirm follows the same order: notify, then close.
            case R.id.tv_sure:
                if(listener != null){
                    listener.onConfirm();
                }
                safeDismiss();
                break;
        }
    }

    /**
     * Dismisses without animation and logs an IllegalArgumentException, such as a window that is
     * no longer attached, instead of throwing it; other exceptions still propagate.
     */
    public void safeDismiss(){
        try {
            TwoButtonDialog.this.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtils.logError("BaseAppDialog", e.toString());
        }
    }

    public interface DialogActionListener{
        void onCancel();
        void onConfirm();
    }
}
