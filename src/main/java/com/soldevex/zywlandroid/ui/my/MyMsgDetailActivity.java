/*
 * Shows one notice in full. start puts the message id into the Intent under "msgId", and onCreate
 * binds the views, sets up the title bar, reads that id back and passes it to loadDetail.
 * loadDetail subscribes to getNoticeDetail through RequestHelper, using a ProgressSubscriber tied
 * to the activity's lifecycleSubject and the DESTROY event. On success showDetail fills in the
 * title, the content and the issuer/time line. On failure the error message appears as a long
 * toast.
 */
package com.soldevex.zywlandroid.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.MyMsgDetailBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import rx.Observable;

public class MyMsgDetailActivity extends ZywlActivity {
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_content) TextView mTvContent;
    @BindView(R.id.tv_time) TextView mTvTime;
    private ToolbarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_msg_detail);
        ButterKnife.bind(this);

        initTitleBar();
        // A missing extra yields a null id, which is passed straight to the request.
        loadDetail(getIntent().getStringExtra("msgId"));
    }

    private void loadDetail(String id) {
        Observable<HttpResultZywl<MyMsgDetailBean>> observable = RetrofitClient.getApiService().getNoticeDetail(id);
        RequestHelper.getInstance().subscribe(observable,
          new ProgressSubscriber<HttpResultZywl<MyMsgDetailBean>>(this) {
              @Override
              protected void onFailure(int errorCode, String massage) {
                  Toast.makeText(MyMsgDetailActivity.this, massage, Toast.LENGTH_LONG).show();
              }

              @Override
              protected void onSuccess(HttpResultZywl<MyMsgDetailBean> data) {
                  // data.result may be null, in which case showDetail leaves every view unchanged.
                  showDetail(data.result);
              }
          },
          "cacheKey", ActivityLifeCycleEvent.DESTROY,
          lifecycleSubject, false, false, true);
    }

    private void showDetail(MyMsgDetailBean bean) {
        if (bean != null) {
            mTvTitle.setText(bean.title);
            mTvContent.setText(bean.content);
            // The time line uses whichever of issuerName and issueTime are non-empty. If both are
            // set they are joined with a middle dot, so issuer A and time T give "A·T". If only
            // one is set it is shown alone. If neither is set the view is GONE and takes no space.
            if(!TextUtils.isEmpty(bean.issuerName)&&!TextUtils.isEmpty(bean.issueTime)){
                mTvTime.setText(bean.issuerName +"·"+bean.issueTime);
                mTvTime.setVisibility(View.VISIBLE);
            }else if(!TextUtils.isEmpty(bean.issuerName)&&TextUtils.isEmpty(bean.issueTime)){
                mTvTime.setText(bean.issuerName);
                mTvTime.setVisibility(View.VISIBLE);
            }else if(TextUtils.isEmpty(bean.issuerName)&&!TextUtils.isEmpty(bean.issueTime)){
                mTvTime.setText(bean.issueTime);
                mTvTime.setVisibility(View.VISIBLE);
            }else {
                mTvTime.setVisibility(View.GONE);
            }
        }
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitleRes(R.string.msg_notice);
    }

    public static void start(Context context, String msgId) {
        Intent intent = new Intent(context, MyMsgDetailActivity.class);
        intent.putExtra("msgId", msgId);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such
        // as an application or service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
