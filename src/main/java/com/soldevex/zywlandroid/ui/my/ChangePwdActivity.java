/*
 * Shows a change-password form, checks its three inputs locally and, if they pass, sends the
 * session account name with the encoded old and new passwords as a JSON body to the
 * password-change API. onCreate binds the views before setting up the title bar and the click
 * listener, since the listener uses a bound field. A tap on the next button goes through
 * ClickFilter into submitChangePwd. Local validation errors and server failures are both written
 * to the same error tip view. A successful change logs the user out, posts a LogoutEvent, opens
 * the login screen and closes this activity.
 */
package com.soldevex.zywlandroid.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.request.ChangePwdReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ChangePwdActivity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.et_pwd_old)
    EditText mEtPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText mEtPwdNew;
    @BindView(R.id.et_pwd_new_second)
    EditText mEtPwdNewSecond;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_error_tip)
    TextView mTvErrorTip;

    private ToolbarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_change_pwd);
        // Binding has to follow setContentView, because the views are looked up in the content
        // just set, and the fields used by setListeners would otherwise be unset.
        ButterKnife.bind(this);
        initTitleBar();
        setListeners();
    }

    private void setListeners() {
        mTvNext.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.change_pwd));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // A click submits only when isRapidClick returns false, and otherwise it does
                // nothing.
                if (!ClickFilter.isRapidClick()) {
                    submitChangePwd();
                }
                break;
            default:
                break;
        }
    }

    private void submitChangePwd() {
        // Clearing the tip first means a message from an earlier attempt doesn't stay shown once
        // this attempt passes or fails differently.
        mTvErrorTip.setText("");
        // Trimming means a field holding only spaces counts as empty, and "  abc " is sent as
        // "abc".
        String oldPwd = mEtPwdOld.getText().toString().trim();
        String newPwd = mEtPwdNew.getText().toString().trim();
        String newPwdSecond = mEtPwdNewSecond.getText().toString().trim();
        // The checks run in order and only the first failing one is shown; for example, with the
        // old password filled and both new fields empty, only login_pwd_empty appears.
        if (TextUtils.isEmpty(oldPwd)) {
            mTvErrorTip.setText(R.string.login_pwd_empty_old);
        } else if (TextUtils.isEmpty(newPwd)) {
            mTvErrorTip.setText(R.string.login_pwd_empty);
        } else if (TextUtils.isEmpty(newPwdSecond)) {
            mTvErrorTip.setText(R.string.login_pwd_empty_new_second);
        } else if (!newPwd.equals(newPwdSecond)) {
            mTvErrorTip.setText(R.string.pwd_old_new_diff);
        } else {
            ChangePwdReq req = new ChangePwdReq();
            req.username = UserSession.getInstance(ChangePwdActivity.this).getUser().account;
            // The request carries the md5Encoding results of the trimmed passwords, not the field
            // text itself.
            req.oldPassword = StringUtils.md5Encoding(oldPwd);
            req.password = StringUtils.md5Encoding(newPwd);
            // Gson turns the request object into the JSON string that becomes the body, sent with
            // the application/json media type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
            Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().changePassword(body);
            RequestHelper.getInstance().subscribe(observable,
                    new ProgressSubscriber<HttpResultZywl<String>>(this) {
                        @Override
                        protected void onFailure(int code, String message) {
                            // The server's message goes into the same tip view used by local
                            // validation, so the user sees one error line either way.
                            mTvErrorTip.setText(message);
                        }

                        @Override
                        protected void onSuccess(HttpResultZywl<String> result) {
                            ToastUtil.show(ChangePwdActivity.this, result.reason);
                            // The session is cleared and the LogoutEvent posted before the login
                            // screen opens and this activity finishes.
                            UserSession.getInstance(ChangePwdActivity.this).logout();
                            RxBus.getInstance().post(new LogoutEvent());
                            // The result is set before finish, so a caller that started this
                            // screen for a result receives RESULT_OK.
                            setResult(RESULT_OK);
                            LoginActivity.startWithType(ChangePwdActivity.this, 1);
                            finish();
                            LogUtils.logDebug("ChangePwdA", result.toString());
                        }
                    },
                    "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject,
                    false, false, true);
        }
    }
}
