/*
 * Runs a short selection test. It fetches a list of options with the key "freeTest", shows them in
 * a grid, and opens a one-button tip dialog once the layout is attached. Tapping next collects the
 * selected ids from the adapter and posts them as JSON. A non-null result opens MiniReportActivity
 * with that result and closes this screen. The adapter field is null until the option list loads,
 * which the submit step has to allow for.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.MiniSelectAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.HollandMiniListBean;
import com.soldevex.zywlandroid.bean.MiniReportBean;
import com.soldevex.zywlandroid.dialog.SingleButtonDialog;
import com.soldevex.zywlandroid.request.ProfessionalReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class HollandMiniActivity extends ZywlActivity implements View.OnClickListener {
    @BindView(R.id.tv_test_title)
    TextView mTvTestTitle;
    @BindView(R.id.gv_mini)
    GridView mGvMini;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    private ToolbarHelper titleBar;
    /**
     * Only assigned inside the list callback, where a fresh adapter replaces the grid's adapter.
     */
    private MiniSelectAdapter miniAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_holland_mini);
        ButterKnife.bind(this);
        setStatusBarColor6(R.color.theme_green_color);
        initTitleBar();
        initNextButton();
        loadFreeTest();
        // Posting to a view delays the dialog until after onCreate returns and the view is
        // attached to a window.
        mTvTestTitle.post(new Runnable() {
            @Override
            public void run() {
                showTipDialog();
            }
        });
    }

    /**
     * On failure the server message is shown and the grid stays empty, so a later submit finds no
     * answers.
     */
    private void loadFreeTest() {
        Observable<HttpResultZywl<HollandMiniListBean>> observable = RetrofitClient.getContextApiService(this).getHollandMiniList("freeTest");
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<HollandMiniListBean>>(this) {

            @Override
            protected void onFailure(int status, String msg) {
                ToastUtil.show(HollandMiniActivity.this, msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<HollandMiniListBean> httpResultZywl) {
                // A null response or a null result leaves the grid with no adapter at all.
                if(httpResultZywl!=null&&httpResultZywl.result!=null){
                    miniAdapter = new MiniSelectAdapter(HollandMiniActivity.this, httpResultZywl.result.record);
                    mGvMini.setAdapter(miniAdapter);
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    private void initNextButton() {
        mTvNext.setOnClickListener(this);
    }


    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.holland_mini));
    }

    /**
     * The confirm listener is empty, so confirming runs no code in this activity.
     */
    private void showTipDialog() {
        SingleButtonDialog tipDialog = new SingleButtonDialog(this, new SingleButtonDialog.ConfirmListener() {

            @Override
            public void onConfirm() {


            }
        });
        tipDialog.setTitle(R.string.holland_mini);
        tipDialog.setContent(getString(R.string.mini_dialog_tip));
        tipDialog.setConfirmText(getString(R.string.i_kown_le));
        tipDialog.show();
    }

    /**
     * Colors the status bar only on API 21 and up, where setStatusBarColor exists.
     */
    protected void setStatusBarColor6(int status_bar_color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(status_bar_color));
        }
    }

    /**
     * Slides in from an Activity; from any other context it adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HollandMiniActivity.class);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Only tv_next is registered with this listener, so it is the one id handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                submitAnswers();
                break;
        }
    }

    private void submitAnswers() {
        ProfessionalReq mReq = new ProfessionalReq();
        // the adapter is only set once the questions have loaded
        mReq._result = miniAdapter != null ? miniAdapter.getSelectedIds() : null;
        // TextUtils.isEmpty is true for both null and "", so no request is sent either when
        // nothing is selected or when the options never loaded.
        if (TextUtils.isEmpty(mReq._result)) {
            ToastUtil.show(HollandMiniActivity.this, getString(R.string.answer_empty_tip_holland));
        } else {
            // The request object is serialized with Gson and sent as an application/json body.
            final RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(mReq));
            Observable<HttpResultZywl<MiniReportBean>> observable = RetrofitClient.getContextApiService(this).freeTest(body);
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<MiniReportBean>>(this) {
                @Override
                protected void onFailure(int status, String msg) {
                    ToastUtil.show(HollandMiniActivity.this, msg);
                }

                @Override
                protected void onSuccess(HttpResultZywl<MiniReportBean> httpResultZywl) {
                    // Only a non-null result moves on; otherwise the screen stays open with the
                    // selections kept.
                    if (httpResultZywl != null && httpResultZywl.result != null) {
                        MiniReportActivity.start(HollandMiniActivity.this, httpResultZywl.result);
                        // Finishing right after starting the report means pressing back from the
                        // report skips this test screen.
                        HollandMiniActivity.this.finish();
                    }
                }
            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
        }
    }
}
