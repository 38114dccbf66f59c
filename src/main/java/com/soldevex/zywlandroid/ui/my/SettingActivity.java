/*
 * Settings screen with rows for changing the password, clearing the cache, checking for an update
 * and logging out, plus a checkbox stored in the default SharedPreferences under "useAllInternet".
 * onCreate binds the views, fills them in setupSettings, and subscribes to RxBus. Login and logout
 * events show or hide the account rows, and download progress events go to the UpdateChecker made
 * by the last update tap. The subscription lives until onDestroy. A confirmed logout always clears
 * the local session and reports "settingResult" 1, even when the server call fails.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.FileUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bus.DownloadProgressEvent;
import com.soldevex.zywlandroid.bus.LoginEvent;
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.dialog.TwoButtonDialog;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UpdateChecker;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.utils.AppVersionUtils;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SettingActivity extends ZywlActivity implements View.OnClickListener {
    @BindView(R.id.rl_change_pwd)
    RelativeLayout mRlChangePwd;
    @BindView(R.id.rl_allow_2g)
    RelativeLayout mRlAllow2g;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout mRlCleanCache;
    @BindView(R.id.rl_update)
    RelativeLayout mRlUpdate;

    @BindView(R.id.rl_login_out)
    RelativeLayout mRlLoginOut;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.checkbox_wifi)
    CheckBox mCheckboxWifi;

    /**
     * Created in onCreate and released in onDestroy, so the bus callback stops touching this
     * screen's views once it is gone.
     */
    private Subscription subscription;
    /**
     * Null until the update row is tapped, and each tap replaces it. Progress events that arrive
     * while it is null are dropped.
     */
    private UpdateChecker updateChecker;
    private ToolbarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        setupTitleBar();
        setupSettings();

        // Resets ClickFilter before onClick starts filtering rapid taps through isRapidClick.
        ClickFilter.reset();

        subscription = RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof LoginEvent) {
                    showAccountItems();
                } else if (o instanceof LogoutEvent) {
                    hideAccountItems();
                } else if (o instanceof DownloadProgressEvent) {//用来接受文件下载的进度的
                    DownloadProgressEvent progressEvent = (DownloadProgressEvent) o;
                    LogUtils.logDebug("MyStudioA", "progress:" + progressEvent.value);
                    if (updateChecker != null) {
                        updateChecker.updateProgress(progressEvent.value);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The isUnsubscribed check makes unsubscribe run only while the subscription is still
        // active.
        super.onDestroy();
        //取消事件订阅
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void setupSettings() {
        // Account rows start visible and are hidden here for a logged-out user. Later bus events
        // toggle them.
        if (!UserSession.getInstance(this).isLoggedIn()) {
            hideAccountItems();
        }

        mRlChangePwd.setOnClickListener(this);
        mRlAllow2g.setOnClickListener(this);
        mRlCleanCache.setOnClickListener(this);
        mRlUpdate.setOnClickListener(this);
        mRlLoginOut.setOnClickListener(this);

        mTvCache.setText(calculateCacheSize());
        // The saved value, false when absent, is applied before the listener is attached, so this
        // initial setChecked does not write it back. Each later toggle is stored with a
        // synchronous commit.
        mCheckboxWifi.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useAllInternet", false));
        mCheckboxWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit().putBoolean("useAllInternet", isChecked).commit();
            }
        });
        String versionName = AppVersionUtils.getVersionName();
        // An empty version name leaves the layout's own text in place; otherwise it reads like
        // "v1.2".
        if (!TextUtils.isEmpty(versionName)) {
            mTvVersion.setText("v" + versionName);
        }
    }

    private void setupTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.setting));
    }

    /**
     * Adds the size of the app's shared_prefs folder, at /data/data/<package>/shared_prefs, to the
     * size of the cache directory and formats the total. Any exception is logged, and the result
     * stays "0.0KB".
     */
    private String calculateCacheSize() {
        String cacheSize = "0.0KB";
        try {
            cacheSize = FileUtils.formatFileSize(FileUtils.getFolderSize(new File("/data/data/" + getApplicationContext().getPackageName() + "/shared_prefs")) + FileUtils.getFolderSize(getApplicationContext().getCacheDir()));
        } catch (Exception e) {
            LogUtils.logError("setting", "error : " + e.toString());
        }

        return cacheSize;
    }

    @Override
    public void onClick(View v) {
        // Filtered taps are dropped for every row before the switch.
        if (ClickFilter.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_change_pwd:
                // Request code 9. onActivityResult here only delegates to super, so that result is
                // not acted on in this class.
                openActivityForResult(ChangePwdActivity.class, null, 9);
                break;
            case R.id.rl_clean_cache:
                showCleanCacheDialog();
                break;
            case R.id.rl_update:
                // A new UpdateChecker per tap. It is the one that receives the download progress
                // forwarded by the bus subscriber.
                updateChecker = new UpdateChecker(this);
                updateChecker.checkUpdate();
                break;
            case R.id.rl_login_out:
                showLoginOutDialog();
                break;
        }
    }

    /**
     * 显示清除缓存提示
     */
    private void showCleanCacheDialog() {
        final TwoButtonDialog twoBtnDialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // The label is set straight to "0.0KB", the same text calculateCacheSize falls
                // back to, instead of measuring again.
                FileUtils.clearAppCache(SettingActivity.this);
                mTvCache.setText("0.0KB");
            }

            @Override
            public void onCancel() {
            }
        });
        twoBtnDialog.setContentWithSize(getString(R.string.clean_cache_tip), 18);
        twoBtnDialog.show();
    }

    /**
     * 显示退出提示
     */
    private void showLoginOutDialog() {
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this, new TwoButtonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Success and failure both clear the local session, post LogoutEvent and set
                // RESULT_OK with "settingResult" 1. This activity's own bus subscriber then hides
                // the account rows.
                Observable<HttpResultZywl<String>> ob = RetrofitClient.getApiService().logout();
                RequestHelper.getInstance().subscribe(ob, new ProgressSubscriber<HttpResultZywl<String>>(SettingActivity.this) {
                    @Override
                    protected void onSuccess(HttpResultZywl<String> result) {
                        UserSession.getInstance(SettingActivity.this).logout();
                        RxBus.getInstance().post(new LogoutEvent());

                        Intent data = new Intent();
                        data.putExtra("settingResult", 1);
                        // Only on success, after a 500 ms delay on the UI thread, LoginActivity is
                        // opened with type 1 and this screen closes.
                        setResult(RESULT_OK, data);

                        //延时退出
                        mRlLoginOut.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginActivity.startWithType(SettingActivity.this, 1);
                                defaultFinish();
                            }
                        }, 500);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // After a failed call the screen stays open, but the user is still logged
                        // out locally.
                        Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_LONG).show();
                        //保证退出
                        UserSession.getInstance(SettingActivity.this).logout();
                        RxBus.getInstance().post(new LogoutEvent());

                        Intent data = new Intent();
                        data.putExtra("settingResult", 1);
                        setResult(RESULT_OK, data);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
            }

            @Override
            public void onCancel() {
            }
        });
        twoButtonDialog.setContentWithSize(getString(R.string.login_out_tip), 18);
        twoButtonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出账号时隐藏修改密码和退出按钮
     */
    private void hideAccountItems() {
        // Only mRlChangePwd is checked for null. Both rows are bound and cleared together, so
        // mRlLoginOut is set whenever it is.
        if (mRlChangePwd != null) {
            mRlChangePwd.setVisibility(View.GONE);
            mRlLoginOut.setVisibility(View.GONE);
        }
    }

    /**
     * 登录后显示修改密码和退出按钮
     */
    private void showAccountItems() {
        if (mRlChangePwd != null) {
            mRlChangePwd.setVisibility(View.VISIBLE);
            mRlLoginOut.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Started through the fragment, so the fragment's onActivityResult gets RESULT_OK and
     * "settingResult" after a logout. The slide animation is applied to the host activity.
     */
    public static void start(Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(activity, SettingActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
