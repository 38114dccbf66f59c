/*
 * Shows a searchable list of organizations fetched from the server and lets the user pick one
 * before going on to registration. loadOrgs fills orgList and a working copy, filteredOrgs, which
 * is handed to the adapter. Every edit of the search box, and every Enter press, reruns filterOrgs
 * over orgList. The "next" button passes the adapter's selected organization to RegisterActivity
 * with request code 11. onActivityResult closes this screen when that activity returns RESULT_OK,
 * and passes the result back only when it was not a login.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.RegisterOrgAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RegisterOrgSelectAcitvity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.recyclerivew)
    RecyclerView mRecyclerivew;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_go_login)
    TextView mTvGoLogin;

    /**
     * Full list from the last successful load; null until then. filterOrgs only reads it.
     */
    public ArrayList<RegisterOrgBean> orgList;
    /**
     * The list object given to the adapter. It is null until the first load succeeds, so filtering
     * before then does nothing.
     */
    private List<RegisterOrgBean> filteredOrgs;
    private RegisterOrgAdapter orgAdapter;
    private ToolbarHelper actionBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register_org_select);
        ButterKnife.bind(this);

        // The title bar and listeners are set up before loadOrgs, because onSuccess reads
        // orgAdapter, which setupListeners creates. The activity then registers itself with the
        // application object, and onDestroy removes it by its class name.
        setupTitleBar();
        setupListeners();
        loadOrgs();

        ((ZYWLApp) ZYWLApp.getInstance()).addActivity(RegisterOrgSelectAcitvity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one onClick uses to open RegisterActivity; other codes and non-OK
        // results leave this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            // With an "isLogin" extra of true, the screen closes without setting a result.
            // Otherwise RESULT_OK is passed on to whoever started this screen before it closes.
            if (data != null && data.getBooleanExtra("isLogin", false)) {
                finish();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private void setupListeners() {
        mRecyclerivew.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, but it is attached to the RecyclerView only after the
        // organizations arrive in loadOrgs.
        orgAdapter = new RegisterOrgAdapter(this);
        mTvNext.setOnClickListener(this);
        mTvGoLogin.setOnClickListener(this);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN runs the filter, so one Enter press does not filter twice on
                // key up. Returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //do search
                    filterOrgs();
                    return true;
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterOrgs();
            }
        });
    }

    /**
     * Rebuilds filteredOrgs in place from orgList and then redraws the adapter. The query is
     * trimmed and matched as a case-sensitive substring of orgName, and an empty query restores
     * the whole list. For example, with names "East Depot" and "West Depot", the query " West "
     * becomes "West" and keeps one row.
     */
    private void filterOrgs() {
        String nameLike = mEtSearch.getText().toString().trim();
        if (filteredOrgs != null) {
            filteredOrgs.clear();
            if (TextUtils.isEmpty(nameLike)) {
                filteredOrgs.addAll(orgList);
                orgAdapter.notifyDataSetChanged();
            } else {
                for (RegisterOrgBean org : orgList) {
                    if (org.orgName.contains(nameLike)) {
                        filteredOrgs.add(org);
                    }
                }
                orgAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupTitleBar() {
        actionBarHelper = new ToolbarHelper(this);
        actionBarHelper.setMode(1);
        actionBarHelper.setTitle(getString(R.string.select_org));
    }

    private void loadOrgs() {
        // Requests the organization list with the fixed argument "zhiyingwl". The call is
        // subscribed with the activity's lifecycleSubject and the DESTROY event.
        Observable<HttpResultZywl<ArrayList<RegisterOrgBean>>> ob = RetrofitClient.getApiService().getOrgList("zhiyingwl");
        RequestHelper.getInstance().subscribe(ob, new ProgressSubscriber<HttpResultZywl<ArrayList<RegisterOrgBean>>>(this) {
            @Override
            protected void onSuccess(HttpResultZywl<ArrayList<RegisterOrgBean>> result) {
                LogUtils.logDebug("registerOrg", "result:" + (result == null ? "null" : result.result.toString()));
                orgList = result.result;
                // filteredOrgs is a separate ArrayList with the same elements, so filtering never
                // shrinks orgList itself.
                filteredOrgs = new ArrayList<>(orgList);
                orgAdapter.setItems(filteredOrgs);
                mRecyclerivew.setAdapter(orgAdapter);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure the list stays empty and filteredOrgs stays null, so later searches
                // do nothing.
                Toast.makeText(RegisterOrgSelectAcitvity.this, msg, Toast.LENGTH_LONG).show();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);

    }

    /**
     * Opens this screen for a result, with a slide-in animation on the calling activity.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterOrgSelectAcitvity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        ((ZYWLApp) ZYWLApp.getInstance()).removeActivity("RegisterOrgSelectAcitvity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Without a selected organization, a toast is shown and nothing is opened.
                if (orgAdapter.getSelectedOrg() == null) {
                    ToastUtil.show(this, getString(R.string.org_not_select));
                    return;
                }
                RegisterActivity.start(this, 11, orgAdapter.getSelectedOrg());
                break;

            case R.id.tv_go_login:
                defaultFinish();
                break;
        }
    }
}
