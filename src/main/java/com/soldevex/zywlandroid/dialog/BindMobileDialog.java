/*
 * Full-screen bottom-sheet dialog that collects a phone number and an SMS code. The send button
 * checks the number, calls the validMobile API and starts a countdown on that button. The confirm
 * button checks that a code was typed, passes the code and phone to BindMobileListener, and closes
 * the dialog. Cancel, confirm, a failed request and onStop each reset the countdown. Closing
 * slides the content down, and a timer dismisses the dialog 450 ms later.
 */
package com.soldevex.zywlandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.DrawClickableEditText;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.utils.CountdownHelper;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

/**
 * @ClassName BindMobileDialog 绑定手机号
 */
public class BindMobileDialog extends Dialog implements View.OnClickListener {
    /**
     * Written only by requestSms; confirm reads the phone from the input again instead of using
     * this field.
     */
    private String phone;
    private BindMobileListener listener;
    private LinearLayout layoutContent;

    private TextView cancelText;
    private TextView sureText;
    private ImageView iconView;
    private TextView titleText;
    private DrawClickableEditText contentInput;
    private DrawClickableEditText validCodeInput;
    private TextView sendCodeText;

    /**
     * Null until the first send; every send replaces it with a new helper created with the send
     * button view.
     */
    private CountdownHelper countdown;

    public BindMobileDialog(Context context, BindMobileListener listener) {
        super(context, R.style.DialogUpgradeStyle);
        this.setContentView(R.layout.dialog_bind_mobile_layout);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Not cancelable, so back and outside taps do nothing; only cancel or confirm close the
        // dialog.
        this.setCancelable(false);
        // From API 21, drops the translucent bars and lays the content under a transparent status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        this.listener = listener;

        // Must follow setContentView, because the lookups in initViews need the inflated layout.
        initViews();
    }

    private void initViews() {
        layoutContent = findViewById(R.id.ly_content);

        cancelText = findViewById(R.id.tv_cancel);
        sureText = findViewById(R.id.tv_sure);
        iconView = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        contentInput = findViewById(R.id.tv_content);
        validCodeInput = findViewById(R.id.tv_valid_code);
        sendCodeText = findViewById(R.id.tv_send_code);

        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
    }

    private void requestSms() {
        // Trimmed before the check, so surrounding spaces never reach the request.
        phone = contentInput.getText().toString().trim();
        if (!StringUtils.isNotEmpty(phone)) {
            ToastUtil.showResource(getContext(), R.string.login_mobile_empty);
        } else {
            Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().validMobile(phone);
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(getContext()) {
                @Override
                protected void onFailure(int errCode, String msg) {
                    // Undoes the countdown that was started when the request went out.
                    if (countdown != null) {
                        countdown.reset();
                    }
                    Toast.makeText(BindMobileDialog.this.getContext(), msg, Toast.LENGTH_LONG).show();
                }

                @Override
                protected void onSuccess(HttpResultZywl<String> httpResultZywl) {
                    ToastUtil.show(BindMobileDialog.this.getContext(), httpResultZywl.reason);
                }
            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, null, false, false, true);
            // Runs as soon as the request is handed to RequestHelper, without waiting for a reply;
            // onFailure later resets it if the send fails.
            startCountdown();
        }
    }

    private void startCountdown() {
        countdown = new CountdownHelper(getContext(), sendCodeText); // 倒计时器
        countdown.start();
    }

    @Override
    public void show() {
        // The slide-in starts before super.show so that it plays as the dialog appears.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_bottom2current);
        layoutContent.startAnimation(animation);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                if (countdown != null) {
                    countdown.reset();
                }
                dismissWithAnimation();
                break;
            case R.id.tv_send_code:
                requestSms();
                break;
            case R.id.tv_sure:
                // Taps that ClickFilter reports as rapid are ignored.
                if (ClickFilter.isRapidClick()) {
                    break;
                }
                String code = validCodeInput.getText().toString().trim();
                // An empty code keeps the dialog open with a hint, and the listener is not called.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showResource(getContext(), R.string.login_code_empty);
                    break;
                }
                if (listener != null) {
                    // The phone comes from the current input text, not from the phone field filled
                    // by the last send.
                    listener.onConfirm(code, contentInput.getText().toString().trim());
                }
                if (countdown != null) {
                    countdown.reset();
                }
                dismissWithAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the slide-out, then a Timer dismisses the dialog 450 ms later on the timer's thread.
     * An IllegalArgumentException from dismiss is logged, and the timer is cancelled either way so
     * that its thread ends.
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

    /**
     * Dialog.dismiss leads here, so the countdown stops however the dialog closes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 结束倒计时
        if (countdown != null) {
            countdown.reset();
        }
    }

    /**
     * Implemented by the caller; onConfirm gets the code first, then the phone.
     */
    public interface BindMobileListener {
        /**
         * 点击取消按钮回调
         */
        void onCancel();

        /**
         * 点击确认按钮回调
         *
         * @param validCode 验证码
         * @param phone     手机号
         */
        void onConfirm(String validCode, String phone);
    }
}
