/*
 * Email branch of password recovery. The user types the code sent to the address plus a new
 * password, and the screen posts both to reset the password. The account arrives in the "account"
 * extra and is used for the message text, the reset request and resending the code. All clicks go
 * through one onClick. Resending starts a countdown on the resend button, and the countdown is
 * reset if the request fails.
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

public class ForgetPwdEmailActivity extends ZywlActivity implements View.OnClickListener {

    private ToolbarHelper toolbarHelper;

    /**
     * Email address from the previous screen. It is read once in onCreate and used by every
     * request here.
     */
    private String account;

    /**
     * Tracks whether the password field shows plain text; togglePasswordVisibility flips it.
     */
    private boolean passwordVisible;

    /**
     * Null until the first resend, and replaced by a new helper on each resend.
     */
    private CountdownHelper countDown;

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.tv_send_again)
    TextView mTvSendAgain;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.iv_pwd_show)
    ImageView mIvPwdShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forget_pwd_email);
        ButterKnife.bind(this);
        account = getIntent().getStringExtra("account");
        initToolbar();
        initViews();
    }

    private void initViews() {
        // The HTML string resource is formatted with the account, so the message can carry markup
        // around the address.
        mTvContent.setText(Html.fromHtml(getString(R.string.find_pwd_mail_success,account)));
        mTvSure.setOnClickListener(this);
        mTvSendAgain.setOnClickListener(this);
        mIvPwdShow.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitle(getString(R.string.find_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                if (!ClickFilter.isRapidClick()){
                    resetPassword();
                }
                break;
            case R.id.iv_pwd_show:
                togglePasswordVisibility();
                break;
            case R.id.tv_send_again:
                if (!ClickFilter.isRapidClick()){
                    sendCodeAgain();
                }
                break;
        }
    }

    private void resetPassword() {
        String pwd = mEtPwd.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // The password must be at least 6 characters after trimming, so "abc12" (5 characters) is
        // rejected. An empty code is checked next. Either rejection shows a toast and sends
        // nothing.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6){
            ToastUtil.showResource(this,R.string.login_pwd_empty);
            return;
        }
        if (TextUtils.isEmpty(code)){
            ToastUtil.showResource(this,R.string.login_code_empty);
            return;
        }
        RegisterReq req = new RegisterReq();
        req.username = account;
        // Only the encrypted password goes into the request. The username is the email account and
        // validCode is the typed code.
        req.password = StringUtils.encryptPassword(pwd);
        req.validCode = code;
        MediaType mediaType = MediaType.parse("application/json");
        // The request is sent as a JSON body, built by Gson from RegisterReq.
        RequestBody body = RequestBody.create(mediaType, GsonUtils.toJson(req));
        Observable<HttpResultZywl<String>> resetPassword = RetrofitClient.getApiService().findPassword(body);
        RequestHelper.getInstance().subscribe(resetPassword, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onSuccess(HttpResultZywl<String> resultZywl) {
                LogUtils.logDebug("Register",resultZywl.toString());
                // On success the screen closes and nothing is returned to the caller.
                defaultFinish();
            }

            @Override
            protected void onFailure(int code, String msg) {
                Toast.makeText(ForgetPwdEmailActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    private void togglePasswordVisibility() {
        // The icon's selected state follows the flag. HideReturnsTransformationMethod shows the
        // text unmasked, while PasswordTransformationMethod masks it.
        if (passwordVisible){
            passwordVisible = false;
            mIvPwdShow.setSelected(false);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            passwordVisible = true;
            mIvPwdShow.setSelected(true);
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void sendCodeAgain(){
        // Asks for a new code for the same account through the same endpoint the first screen
        // uses.
        Observable<HttpResultZywl<String>> userInfo = RetrofitClient.getApiService().getPasswordValidCode(account);
        RequestHelper.getInstance().subscribe(userInfo, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onSuccess(HttpResultZywl<String> resultZywl) {}

            @Override
            protected void onFailure(int code, String msg) {
                if (countDown != null){
                    countDown.reset();
                }
                Toast.makeText(ForgetPwdEmailActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        // The countdown starts right after subscribing, without waiting for the response.
        // onFailure resets it.
        startCountDown();
    }

    private void startCountDown(){
        // Each call builds a new helper on the resend button and stores it in countDown, which
        // onFailure reads.
        countDown = new CountdownHelper(this,mTvSendAgain);
        countDown.start();
    }
}
