/*
 * Runs phone-number registration for an organisation passed in the "orgBean" argument; its logo is
 * shown and its code and id go into the requests. Sending a code validates the number, requests a
 * code from the API and starts a countdown on the send button. The countdown is reset by a failed
 * request, an edited account or onStop. Registering validates number, password and code, sends a
 * JSON request, and on success stores the user, opens MainActivity, remembers the account, then
 * closes the org selection screen and this activity. Both requests use the host activity's
 * lifecycle subject.
 */
package com.soldevex.zywlandroid.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.base.BaseActivity;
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
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.request.RegisterReq;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.utils.CountdownHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class RegisterMobileFragment extends ZywlFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_org_logo)
    ImageView mIvOrgLogo;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.iv_pwd_show)
    ImageView mIvPwdShow;
    /**
     * True while the password is shown as typed; only togglePasswordVisibility changes it.
     */
    private boolean passwordVisible = false;
    /**
     * Null until the first code request, after which each sendCode replaces it with a new helper
     * on mTvSendCode.
     */
    private CountdownHelper countdownTimer;
    /**
     * Read from the arguments in onCreateView. Its logo, orgCode and id are used without null
     * checks, so the fragment must be created with this argument, as RegisterActivity does.
     */
    private RegisterOrgBean orgBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_mobile, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments, orgBean stays null.
        if (bundle != null)
            orgBean = (RegisterOrgBean) bundle.getSerializable("orgBean");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
    }

    private void bindClickListeners() {
        mTvSendCode.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mIvPwdShow.setOnClickListener(this);
        // Runs in onViewCreated, after onCreateView has read orgBean from the arguments.
        ImageLoader.loadImage(getActivity(), orgBean.logo, mIvOrgLogo);
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A changed account invalidates a running countdown
                if (countdownTimer != null) {
                    // Runs after every edit of the account field, even when the resulting number
                    // is the same.
                    countdownTimer.reset();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Taps are ignored while mTvSendCode is selected. Nothing in this class selects
                // it; only CountdownHelper is handed that view.
                if (!mTvSendCode.isSelected())
                    sendCode();
                break;
            case R.id.tv_register:
                // Register and login taps are filtered by ClickFilter.isRapidClick. The send-code
                // button relies on its selected state instead.
                if (ClickFilter.isRapidClick()) return;
                attemptRegister();
                break;
            case R.id.tv_login:
                if (ClickFilter.isRapidClick()) return;
                onLoginClick();
                break;
            case R.id.iv_pwd_show:
                togglePasswordVisibility();
                break;
            default:
                break;
        }

    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            mIvPwdShow.setSelected(false);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            mIvPwdShow.setSelected(true);
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void sendCode() {
        final String account = mEtAccount.getText().toString().trim();
        // A code is requested only for a string that StringUtils.isMobile accepts. Otherwise a
        // toast is shown and no countdown starts.
        if (!StringUtils.isMobile(account)) {
            ToastUtil.showResource(getActivity(), R.string.login_mobile_empty);
            return;
        }
        // A fresh uuid is generated for each request.
        String uuid = StringUtils.getUuid();
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().getValidCode(uuid, orgBean.orgCode, account);
        // The cast assumes the host is a ZywlActivity. Its lifecycle subject goes to RequestHelper
        // together with DESTROY.
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(getActivity()) {

            @Override
            protected void onFailure(int errorCode, String errorMsg) {
                // Undoes the countdown that sendCode starts after subscribing.
                if (countdownTimer != null)
                    countdownTimer.reset();
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                // On success only the response reason is logged.
                LogUtils.logDebug("Register", response.reason);
            }

        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        // Starts right after subscribing, without waiting for the response; onFailure resets it if
        // the request fails.
        startCountdown();
    }


    private void onLoginClick() {
        // Also finishes the activity registered in ZYWLApp under "RegisterOrgSelectAcitvity"
        // before closing this one, so both screens close.
        if (isDetached())
            return;
        ((ZYWLApp) ZYWLApp.getInstance()).finishActivity("RegisterOrgSelectAcitvity");
        ((BaseActivity) getActivity()).defaultFinish();
    }

    private void attemptRegister() {
        if (isDetached())
            return;

        // Store values at the time of the register attempt.
        final String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        // Records whether any check below failed. Because the checks form an else-if chain, only
        // the first failing one shows a toast.
        boolean hasError = false;
        // Check for a valid mobile number.
        if (!StringUtils.isMobile(account)) {
            ToastUtil.showResource(getActivity(), R.string.login_mobile_empty);
            hasError = true;
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.showResource(getActivity(), R.string.login_pwd_empty);
            hasError = true;
        } else if (TextUtils.isEmpty(code)) {
            hasError = true;
            ToastUtil.showResource(getActivity(), R.string.login_code_empty);
        }
        if (!hasError) {
            RegisterReq req = new RegisterReq();
            req.username = account;
            // The password goes into the request through StringUtils.encodePassword, not as typed.
            req.password = StringUtils.encodePassword(pwd);
            req.validCode = code;
            // This body uuid and the header uuid below come from separate getUuid calls.
            req.uuid = StringUtils.getUuid();
            req.orgId = orgBean.id;
            // The request is serialized with Gson and sent as an application/json body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
            String uuid = StringUtils.getUuid();
            Observable<HttpResultZywl<UserBean>> observable = RetrofitClient.getApiService().register(uuid, requestBody);
            rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<UserBean>>(getActivity()) {

                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                }

                @Override
                protected void onSuccess(HttpResultZywl<UserBean> response) {
                    // Stores the returned user before MainActivity is started, so the session is
                    // set first.
                    UserSession.getInstance(getActivity()).setUser(response.result);
                    MainActivity.start(getActivity());
                    // Saved under "account" in the private "zywlPreference" file; commit writes
                    // synchronously on the calling thread.
                    getActivity().getSharedPreferences("zywlPreference", Context.MODE_PRIVATE)
                            .edit().putString("account", account).commit();
                    // Closing waits 500 ms after MainActivity is started; then the org selection
                    // registered in ZYWLApp and this activity finish.
                    mTvRegister.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ZYWLApp) ZYWLApp.getInstance()).finishActivity("RegisterOrgSelectAcitvity");
                            getActivity().finish();
                        }
                    }, 500);
                }
            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        }

    }


    /**
     * Replaces any previous helper with a new one on mTvSendCode and starts it.
     */
    private void startCountdown() {

        countdownTimer = new CountdownHelper(getActivity(), mTvSendCode);
        countdownTimer.start();
    }

    @Override
    public void onStop() {
        // Resets any running countdown before the fragment finishes stopping.
        if (countdownTimer != null)
            countdownTimer.reset();
        super.onStop();
    }
}
