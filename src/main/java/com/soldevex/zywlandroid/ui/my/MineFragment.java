package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bus.LoginEvent;
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.UnreadCountEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.CommonWebActivity;
import com.soldevex.zywlandroid.ui.order.MyOrderActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class MineFragment extends ZywlFragment implements View.OnClickListener {
    @BindView(R.id.tv_login) TextView mTvLogin;
    @BindView(R.id.iv_avatar) CircleImageView mIvAvatar;
    @BindView(R.id.rl_question) RelativeLayout mRlQuestion;
    @BindView(R.id.rl_msg) RelativeLayout mRlMsg;
    @BindView(R.id.rl_feedback) RelativeLayout mRlFeedback;
    @BindView(R.id.rl_about) RelativeLayout mRlAbout;
    @BindView(R.id.rl_setting) RelativeLayout mRlSetting;
    @BindView(R.id.tv_login_status) TextView mTvLoginStatus;
    @BindView(R.id.tv_edit) TextView mTvEdit;
    @BindView(R.id.tv_msg_num) TextView mTvMsgNum;
    @BindView(R.id.tv_order_num) TextView mTvOrderNum;
    @BindView(R.id.rl_order) RelativeLayout mRlOrder;
    private String msgCount;
    Unbinder unbinder;
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscription =
          RxBus.getInstance().toObservable().subscribe(new Action1<Object>() {
              @Override
              public void call(Object o) {
                  if (o instanceof LoginEvent) {
                      showUserInfo();
                  } else if (o instanceof LogoutEvent) {
                      showLoggedOut();
                  } else if (o instanceof UnreadCountEvent) {
                      UnreadCountEvent unreadCountEvent = (UnreadCountEvent) o;
                      updateMsgBadge(unreadCountEvent.value);
                  }
              }
          });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        refreshState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (UserSession.getInstance(getActivity()).isLoggedIn() && getActivity() != null) {
            loadUnreadCount();
        }
    }

    private void refreshState() {
        if (UserSession.getInstance(getActivity()).isLoggedIn()) {
            showUserInfo();
            loadUnreadCount();
        }
    }

    private void bindClickListeners() {
        mRlQuestion.setOnClickListener(this);
        mRlOrder.setOnClickListener(this);
        mRlMsg.setOnClickListener(this);
        mRlFeedback.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
    }

    private void loadUnreadCount() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() != null && !UserSession.getInstance(getActivity()).isLoggedIn()) {
            return;
        }

        Observable<HttpResultZywl<Integer>> observable = RetrofitClient.getApiService().getNoticeCount();
        rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = ((ZywlActivity) getActivity()).lifecycleSubject;
        RequestHelper.getInstance().subscribe(observable,
          new ProgressSubscriber<HttpResultZywl<Integer>>(getActivity()) {
              @Override
              protected void onFailure(int errorCode, String massage) {
                  Toast.makeText(MineFragment.this.getActivity(), massage, Toast.LENGTH_LONG).show();
              }

              @Override
              protected void onSuccess(HttpResultZywl<Integer> data) {
                  UnreadCountEvent unreadCountEvent = new UnreadCountEvent();
                  unreadCountEvent.value = data.result;
                  RxBus.getInstance().post(unreadCountEvent);
              }
          },
          "cacheKey", ActivityLifeCycleEvent.DESTROY,
          lifecycleSubject, false, false, false);
    }

    private void updateMsgBadge(int i) {
        String msgNum = String.valueOf(i);
        if (!TextUtils.isEmpty(msgNum) && !"0".equals(msgNum)) {
            if (msgNum.length() < 2) {
                mTvMsgNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mTvMsgNum.setText(msgNum);
            } else if (msgNum.length() < 3) {
                mTvMsgNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mTvMsgNum.setText(msgNum);
            } else {
                mTvMsgNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                mTvMsgNum.setText("···");
            }
            mTvMsgNum.setVisibility(View.VISIBLE);
        } else {
            mTvMsgNum.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_login, R.id.iv_avatar, R.id.tv_login_status})
    public void onLogin(View view) {
        if (UserSession.getInstance(getActivity()).isLoggedIn()) {
            PersonalInfoActivity.start(MineFragment.this, 13);
        } else {
            LoginActivity.startForResultFromFragment(MineFragment.this, 99);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        if (result != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 13:
                // 个人信息更改
                showUserInfo();

                break;
            case 14:
                // 消息列表界面返回，更新未读数
                loadUnreadCount();
                break;
            case 12:
                handleSettingResult(data);
                break;
            case 99:
                LogUtils.logDebug("LoginActivity", "Login success");
                showUserInfo();
                break;
        }
    }

    private void handleSettingResult(Intent data) {
        if (data == null) {
            return;
        }

        int settingResult = data.getIntExtra("settingResult", 0);
        if (settingResult == 1) {
            // 退出了
            showLoggedOut();
        }
    }

    private void showUserInfo() {
        if (mTvLogin == null) {
            return;
        }
        UserBean userBean = UserSession.getInstance(getActivity()).getUser();
        mTvLogin.setText(userBean.nickname);
        mTvLoginStatus.setText(TextUtils.isEmpty(userBean.personalSign) ? getString(R.string.sign_default) : userBean.personalSign);
        mTvEdit.setVisibility(View.VISIBLE);
        ImageLoader.loadHeaderImage(getActivity(), userBean.headUrl, mIvAvatar);
    }

    private void showLoggedOut() {
        if (mTvLogin == null) {
            return;
        }
        mTvLogin.setText(getString(R.string.unlogin));
        mTvLoginStatus.setText(getString(R.string.login_tip));
        mTvEdit.setVisibility(View.GONE);
        msgCount = "0";
        mTvMsgNum.setVisibility(View.GONE);
        mIvAvatar.setImageResource(R.drawable.ic_header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        if (ClickFilter.isRapidClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_question:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    // 我的问题
                    startNewActivity(MyQuestionListActivity.class);
                } else {
                    LoginActivity.startForResultFromFragment(MineFragment.this, 99);
                }
                break;
            case R.id.rl_msg:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    MyMsgActivity.startForResult(this, 14);
                } else {
                    LoginActivity.startForResultFromFragment(MineFragment.this, 99);
                }
                break;
            case R.id.rl_feedback:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    startNewActivity(FeedbackActivity.class);
                } else {
                    LoginActivity.startForResultFromFragment(MineFragment.this, 99);
                }
                break;
            case R.id.rl_about:
                CommonWebActivity.start(getActivity(), getString(R.string.about_us), ServerUrls.aboutUsUrl);
                break;
            case R.id.tv_edit:
                PersonalInfoActivity.start(MineFragment.this, 13);
                break;
            case R.id.rl_setting:
                SettingActivity.start(MineFragment.this, 12);
                break;
            case R.id.rl_order:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    MyOrderActivity.start(getActivity());
                } else {
                    LoginActivity.startForResultFromFragment(MineFragment.this, 99);
                }
                break;
            default:
                break;
        }
    }
}
