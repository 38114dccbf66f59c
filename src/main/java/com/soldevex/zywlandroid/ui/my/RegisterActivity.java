/*
 * Hosts the registration screen. onCreate reads the organisation passed by start, sets up a
 * toolbar titled for registration, and embeds a RegisterMobileFragment that receives the same
 * organisation under the "orgBean" argument key. The agreement text is rendered from HTML and,
 * when tapped, opens the user-agreement page in a web activity. Callers enter through start so the
 * extra is present; from an Activity the screen is launched for a result with a slide-in
 * transition, otherwise as a new task.
 */
package com.soldevex.zywlandroid.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.ui.CommonWebActivity;

/**
 * 注册页面
 */

public class RegisterActivity extends ZywlActivity implements View.OnClickListener {
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    private ToolbarHelper actionBarHelper;
    private RegisterOrgBean orgBean;
    private RegisterMobileFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform action bar is hidden here; initActionBar sets up the title bar through
        // ToolbarHelper instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        // Must follow setContentView so the bound ids already exist in the inflated layout.
        ButterKnife.bind(this);
        // The key must match the one written by start and the one the fragment reads from its
        // arguments.
        orgBean = (RegisterOrgBean) getIntent().getSerializableExtra("orgBean");
        initActionBar();
        initContent();
    }

    private void initContent() {
        mTvAgreement.setOnClickListener(this);
        mTvAgreement.setText(Html.fromHtml(getString(R.string.register_agreement)));
        registerFragment = new RegisterMobileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orgBean", orgBean);
        registerFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, registerFragment);
        ft.commit();
    }


    private void initActionBar() {
        actionBarHelper = new ToolbarHelper(this);
        actionBarHelper.setMode(2);
        actionBarHelper.setTitle(getString(R.string.register));
    }

    /**
     * requestCode is used only on the Activity path. With any other Context no result can come
     * back, and FLAG_ACTIVITY_NEW_TASK is required to start an activity from outside one.
     */
    public static void start(Context context, int requestCode, RegisterOrgBean orgBean) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("orgBean", orgBean);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the agreement text registers this listener, so every other id falls to default.
        switch (v.getId()) {
            case R.id.tv_agreement:
                CommonWebActivity.start(this, getString(R.string.user_agreement), ServerUrls.agreementUrl);
                break;
            default:
                break;

        }
    }
}
