/*
 * Screen for resetting a password with a code sent to the account's mobile, where the account
 * arrives as the "account" intent extra. On creation it binds its views, fills the tip with that
 * account and starts the resend countdown on mTvSendCode. The send-code button requests a new code
 * and restarts the countdown. The eye icon flips the password field between masked and plain text.
 * The next button checks both inputs and posts a reset; success closes the screen, and a failure
 * from either request shows the server message as a long toast.
 */
package com.soldevex.zywlandroid.ui.my;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.request.RegisterReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.utils.CountdownHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ForgetPwdMobileActivity extends ZywlActivity implements View.OnClickListener {
    private ToolbarHelper titleBar;
    /**
     * The account whose password is reset, read once from the intent and used in the tip text and
     * as the account of both requests.
     */
    private String account;


    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_pwd_show)
    ImageView mIvPwdShow;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    /**
     * Replaced on every startCodeTimer call, so the failure handler in sendCode resets only the
     * countdown that was started last.
     */
    private CountdownHelper codeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forget_pwd_mobile);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and that value then flows into the
        // tip and both requests.
        account = getIntent().getStringExtra("account");
        initTitleBar();
        initViews();
        // Starts the countdown 300 ms after creation without sending any request; posting through
        // the view runs it on the main thread once the delay has passed.
        mTvSendCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCodeTimer();
            }
        },300);
    }

    private void initViews() {
        mTvSendCode.setOnClickListener(this);
        mIvPwdShow.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // The tip resource takes the account as a format argument and is parsed as HTML, so markup
        // in the resource shows as styled text.
        mTvTip.setText(Html.fromHtml(getString(R.string.find_pwd_with_mobile,account)));
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.find_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                if (!ClickFilter.isRapidClick()) {// 防止快速点击
                    sendCode();
                }
                break;
            case R.id.iv_pwd_show:
                togglePasswordVisibility();
                break;
            case R.id.tv_next:
                if (!ClickFilter.isRapidClick()) {// 防止快速点击
                    resetPassword();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reads both fields trimmed and checks the password before the code, showing one toast and
     * stopping at the first failure.
     */
    private void resetPassword() {
        String pwd = mEtPwd.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // A password shorter than six characters gets the same message as an empty one; for
        // example "abc12" has length 5, so it is rejected and no request is sent.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.showResource(this, R.string.login_pwd_empty);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showResource(this, R.string.login_code_empty);
        } else {
            RegisterReq req = new RegisterReq();
            req.username = account;
            req.password = StringUtils.encodePassword(pwd);
            req.validCode = code;
            // The body is the JSON of RegisterReq carrying the account as username, the encoded
            // password and the typed code.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
            StringUtils.getUuid();
            Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().findPassword(requestBody);
            RequestHelper.getInstance().subscribe(observable,
                    new ProgressSubscriber<HttpResultZywl<String>>(this) {
                        @Override
                        protected void onSuccess(HttpResultZywl<String> res) {
                            LogUtils.logDebug("Register", res.toString());
                            // Closing the screen is the only success action; the response is just
                            // logged.
                            defaultFinish();
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            Toast.makeText(ForgetPwdMobileActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

        }
    }

    private boolean passwordVisible = false;

    /**
     * The flag and the icon's selected state change together, so the icon always matches what the
     * field shows.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            mIvPwdShow.setSelected(false);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            mIvPwdShow.setSelected(true);
            // HideReturnsTransformationMethod shows the characters as typed, undoing the masking.
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Fires the code request and starts the countdown at once without waiting for the reply; a
     * failed reply resets the countdown and shows the server message.
     */
    private void sendCode() {
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().getPasswordValidCode(account);
        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onSuccess(HttpResultZywl<String> res) {

                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Guard for the case where no countdown has been created yet.
                        if (codeTimer != null) {
                            codeTimer.reset();
                        }
                        Toast.makeText(ForgetPwdMobileActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        startCodeTimer();
    }

    /**
     * Builds a fresh CountdownHelper bound to mTvSendCode on each call instead of reusing the old
     * one.
     */
    private void startCodeTimer() {
        codeTimer = new CountdownHelper(this, mTvSendCode);
        codeTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
