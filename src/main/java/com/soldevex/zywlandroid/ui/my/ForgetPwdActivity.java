/*
 * First step of password recovery. The user enters a phone number or email, the app requests a
 * reset code for it, and on success hands the account to the phone or email follow-up screen.
 * onCreate binds views with ButterKnife, then sets up the toolbar and the next-button listener.
 * onClick does the validation and the request.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import rx.Observable;

public class ForgetPwdActivity extends ZywlActivity implements View.OnClickListener {

    private ToolbarHelper toolbarHelper;

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    /**
     * Launch helper. From an Activity it starts the screen with a slide-in animation. From any
     * other Context it adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from outside an activity.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forget_pwd);
        // Must follow setContentView, because the binding looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

        initToolbar();

        setListeners();
    }

    private void setListeners() {
        mTvNext.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitle(getString(R.string.find_pwd));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // Does nothing when ClickFilter reports a rapid click, so a burst of taps sends at
                // most one code request.
                if (!ClickFilter.isRapidClick()){
                    String account = mEtAccount.getText().toString().trim();
                    // Accepts either a phone or an email format. Anything else shows the account
                    // message and sends no request.
                    boolean checkResult = StringUtils.isPhone(account) || StringUtils.isEmail(account);
                    if (!checkResult){
                        ToastUtil.showResource(this,R.string.login_account_empty);
                        return;
                    }
                    Observable<HttpResultZywl<String>> userInfo = RetrofitClient.getApiService().getPasswordValidCode(account);
                    // The subscriber is given the activity's lifecycleSubject together with the
                    // DESTROY event, and it shows progress tied to this activity.
                    RequestHelper.getInstance().subscribe(userInfo, new ProgressSubscriber<HttpResultZywl<String>>(this) {
                        @Override
                        protected void onSuccess(HttpResultZywl<String> resultZywl) {
                            LogUtils.logDebug("Register",resultZywl.reason);
                            // The same checks pick the next screen. The account travels in the
                            // "account" extra, and this screen finishes, so going back does not
                            // return here.
                            if (StringUtils.isPhone(account)){
                                Intent intent = new Intent(ForgetPwdActivity.this,ForgetPwdMobileActivity.class);
                                intent.putExtra("account",account);
                                startActivity(intent);
                                finish();
                            }else if (StringUtils.isEmail(account)){
                                Intent intent = new Intent(ForgetPwdActivity.this,ForgetPwdEmailActivity.class);
                                intent.putExtra("account",account);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
                }

                break;
        }
    }
}
