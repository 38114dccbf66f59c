/*
 * Shows an email registration form with account, password and code fields, a send-code button, a
 * login link and a password visibility toggle. Views are bound when the layout is inflated in
 * onCreateView and released in onDestroyView. Click listeners are attached in onViewCreated, after
 * binding has filled the fields, and every click is routed through onClick. attemptRegister checks
 * the email, then a password of at least six characters, then a non-empty code, and shows a toast
 * for the first check that fails.
 */
package com.soldevex.zywlandroid.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlFragment;

public class RegisterEmailFragment extends ZywlFragment implements View.OnClickListener {
    /**
     * Holds the binding created in onCreateView; onDestroyView uses it to release the views.
     */
    Unbinder unbinder;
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
     * True while the password is shown as typed. It starts hidden and only
     * togglePasswordVisibility flips it.
     */
    private boolean passwordVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_email, container, false);
        unbinder = ButterKnife.bind(this, view);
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView the bound fields are null, so nothing may reach
        // them in between.
        unbinder.unbind();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_register:
                attemptRegister();
                break;
            case R.id.tv_login:
                // The login link closes this screen through the host's defaultFinish rather than
                // opening another.
                onBackClick();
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
            // The icon's selected state is switched together with the transformation, so the icon
            // always matches the current mode.
            mIvPwdShow.setSelected(false);
            mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            mIvPwdShow.setSelected(true);
            // HideReturnsTransformationMethod shows the characters exactly as typed.
            mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void sendCode() {
    }


    private void onBackClick() {
        // Once the fragment is detached there is no host activity to cast and finish, so the click
        // is ignored.
        if (isDetached())
            return;
        ((BaseActivity) getActivity()).defaultFinish();
    }

    private void attemptRegister() {
        if (isDetached())
            return;

        // Store values at the time of the register attempt.
        String account = mEtAccount.getText().toString().trim();
        // Trimmed, so surrounding spaces do not count toward the password or its length. For
        // example, "  12345 " becomes "12345", which has length 5 and is rejected.
        String pwd = mEtPwd.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();

        // Check for a valid email address.
        if (!StringUtils.isEmail(account)) {
            ToastUtil.showResource(getActivity(), R.string.login_mail_empty);
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.showResource(getActivity(), R.string.login_pwd_empty);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showResource(getActivity(), R.string.login_code_empty);
        }

    }
}
