/*
 * Login screen that prefills the last saved account, then sends the account, encoded password,
 * push registration id and a UUID to the login endpoint and stores the returned user in
 * UserSession. The goType extra, set only by the two WithType starters, decides what happens after
 * success and on back: 0 returns RESULT_OK, 1 opens MainActivity, and 2 opens MainActivity only
 * when a different account logs in and otherwise returns RESULT_OK. With goType 2, back and
 * defaultFinish go to MainActivity.startAndExit instead of closing normally. Registration is
 * started with request code 11, and a RESULT_OK reply from it sends the user to MainActivity.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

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
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bus.LoginEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.request.LoginReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.MainActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginActivity extends ZywlActivity implements View.OnClickListener {
    private ToolbarHelper titleBar;

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_forget)
    TextView mTvForget;
    @BindView(R.id.iv_login_logo)
    ImageView mIvLoginLogo;

    private int goType = 0; // 0:Finish   1:goto:MainActivity   2:goto:exitApp
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // An absent extra yields 0, so the plain starters get the finish-with-result behaviour.
        goType = getIntent().getIntExtra("goType", 0);
        initTitleBar();
        initViews();
        ((ZYWLApp) ZYWLApp.getInstance()).addActivity(this);
    }

    private void initViews() {
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mIvLoginLogo.setOnClickListener(this);
        // The prefill comes from the "account" key of the zywlPreference file, which a successful
        // login writes; it is an empty string when nothing was saved.
        String account = getSharedPreferences("zywlPreference", Context.MODE_PRIVATE).getString("account", "");
        LogUtils.logDebug("LoginA", "account:" + account);
        mEtAccount.setText(account);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.login));
    }

    @Override
    public void onClick(View v) {
        // The rapid-click filter wraps every button, so a filtered tap on any of them is dropped;
        // the logo has a listener but no case, so a tap on it does nothing.
        if (!ClickFilter.isRapidClick()) {// 防止快速点击
            switch (v.getId()) {
                case R.id.tv_login:
                    login();
                    break;
                case R.id.tv_register:
                    // Request code 11 is the one onActivityResult handles.
                    RegisterOrgSelectAcitvity.start(this, 11);
                    break;
                case R.id.tv_forget:
                    ForgetPwdActivity.start(this);
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * Account and password are taken exactly as typed, without trimming, so spaces reach the
     * server; only empty fields are rejected here.
     */
    private void login() {
        final String account = mEtAccount.getText().toString();
        final String pwd = mEtPwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showResource(this, R.string.login_account_empty);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showResource(this, R.string.login_pwd_empty);
        } else {
            LoginReq req = new LoginReq();
            req.username = account;
            req.password = StringUtils.encodePassword(pwd);
            // The JPush registration id and a fresh UUID travel with the credentials.
            req.registrationId = JPushInterface.getRegistrationID(this);
            req.uuid = StringUtils.getUuid();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
            Observable<HttpResultZywl<UserBean>> observable = RetrofitClient.getApiService().login(requestBody);
            RequestHelper.getInstance().subscribe(observable,
                    new ProgressSubscriber<HttpResultZywl<UserBean>>(this) {
                        @Override
                        protected void onSuccess(HttpResultZywl<UserBean> res) {
                            LogUtils.logDebug("ListViewA", res.toString() + account);
                            // The account is attached to the returned user only when the result is
                            // present, but setUser receives the result even when it is null.
                            if (res.result != null) {
                                res.result.account = account;
                            }
                            UserSession.getInstance(LoginActivity.this).setUser(res.result);
                            // Posts a LoginEvent on the RxBus so subscribers elsewhere can react
                            // to the new session.
                            RxBus.getInstance().post(new LoginEvent());
                            if (1 == goType) {
                                MainActivity.start(LoginActivity.this);
                            } else if (2 == goType) {
                                // This reads the previously saved account before it is overwritten
                                // below, so the order matters: the same account returns RESULT_OK,
                                // while a different one (saved "a", typed "b") opens MainActivity.
                                if (!account.equals(getSharedPreferences("zywlPreference", Context.MODE_PRIVATE).getString("account", ""))) {
                                    MainActivity.start(LoginActivity.this);
                                } else {
                                    setResult(Activity.RESULT_OK);
                                }
                            } else {
                                setResult(Activity.RESULT_OK);
                            }
                            //save account
                            getSharedPreferences("zywlPreference", Context.MODE_PRIVATE)
                                    .edit().putString("account", account).commit();
                            // The account is saved for every goType before closing; commit writes
                            // it synchronously, so the next visit to this screen prefills it.
                            finish();
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration (code 11) is handled: it passes RESULT_OK to this
        // screen's caller, opens MainActivity and closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11://注册返回
                    setResult(RESULT_OK);
                    MainActivity.start(this);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // With goType 2, back does not just close the screen but hands off to
        // MainActivity.startAndExit.
        if (2==goType) {
            MainActivity.startAndExit(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void defaultFinish() {
        if (2==goType) {
            MainActivity.startAndExit(this);
        } else {
            super.defaultFinish();
        }
    }

    @Override
    protected void onDestroy() {
        ((ZYWLApp) ZYWLApp.getInstance()).removeActivity("RegisterOrgSelectAcitvity");
        super.onDestroy();
    }

    /**
     * The result goes to the fragment's onActivityResult; SINGLE_TOP avoids a second copy when
     * LoginActivity is already on top.
     */
    public static void startForResultFromFragment(Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * A non-Activity context cannot receive a result, so it falls back to a plain start in a new
     * task.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Works like startForResult but carries goType; setFlags here replaces any earlier flags
     * instead of adding to them.
     */
    public static void startForResultWithType(Context context, int requestCode,int goType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("goType",goType);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task first, leaving login
     * alone; with goType 2, back then leads to MainActivity.startAndExit.
     */
    public static void startWithType(Context context,int goType)  {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("goType",goType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            context.startActivity(intent);
        }
    }
}
