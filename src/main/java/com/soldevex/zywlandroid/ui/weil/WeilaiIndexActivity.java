/*
 * Home screen that shows one swipeable page per assessment returned by getWeilaiIndex. onCreate
 * binds the views, sets up the title bar and the pager spacing, then starts loadIndexData. The
 * pager gets its adapter only when that request succeeds, with one WeilaiIndexFragment built for
 * each returned bean. The title bar adds a manager centre button for users marked as teacher or
 * manager in the session.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.dialog.LoadingDialog;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bean.WeilaiIndexBean;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.view.CirclePageIndicator;
import com.soldevex.zywlandroid.view.magicviewpager.ScaleInTransformer;

import java.util.List;

import rx.Observable;

public class WeilaiIndexActivity extends ZywlActivity {

    private LoadingDialog loadingDialog;

    private ToolbarHelper titleBar;
    @BindView(R.id.vp_wl)
    ViewPager mVpWl;
    @BindView(R.id.indicator_wl)
    CirclePageIndicator mIndicatorWl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weilai_index);
        // Binding must come before setupViewPager, which configures the bound pager.
        ButterKnife.bind(this);
        setStatusBarColor9(R.color.theme_green_color);

        setupTitleBar();
        setupViewPager();

        loadIndexData();
    }

    private void loadIndexData() {
        Observable<HttpResultZywl<List<WeilaiIndexBean>>> observable = RetrofitClient.getContextApiService(this).getWeilaiIndex();
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<List<WeilaiIndexBean>>>(this) {
            @Override
            protected void onFailure(int code, String msg) {
                ToastUtil.show(WeilaiIndexActivity.this, msg);
            }

            @Override
            protected void onSuccess(HttpResultZywl<List<WeilaiIndexBean>> weilaiIndexBeans) {
                // With no result the pager stays empty and no indicator is attached.
                if(weilaiIndexBeans == null||weilaiIndexBeans.result == null) return;

                TabViewPager.PagerAdapter adapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());
                for (int i = 0; i <weilaiIndexBeans.result.size(); i++) {
                    WeilaiIndexFragment weilaiIndexFragment = new WeilaiIndexFragment();
                    Bundle bundle = new Bundle();
                    // Each bean is passed under the "bean" key, which WeilaiIndexFragment.bindData
                    // reads back.
                    bundle.putSerializable("bean",weilaiIndexBeans.result.get(i));
                    weilaiIndexFragment.setArguments(bundle);
                    adapter.addFragment(weilaiIndexFragment);
                }
                mVpWl.setAdapter(adapter);
                // Passing true draws the pages in reverse order while ScaleInTransformer animates
                // them.
                mVpWl.setPageTransformer(true,new ScaleInTransformer());
                mIndicatorWl.setViewPager(mVpWl);
                // Opens on the second page rather than the first.
                mVpWl.setCurrentItem(1);

            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false,false,true);

    }


    private void setupViewPager() {
        // Leaves a 40 pixel gap between neighbouring pages.
        mVpWl.setPageMargin((int) 40);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not recreated while swiping.
        mVpWl.setOffscreenPageLimit(3);
    }


    private void setupTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setTitle(getString(R.string.weilai));
        UserBean user = UserSession.getInstance(this).getUser();
        // Users with teacherType 1 or managerType 1 get mode 0 and a right-hand manager centre
        // entry; everyone else, including when no user is logged in, gets mode 2.
        if(user!=null&&(user.teacherType==1 || user.managerType==1)){
            titleBar.setMode(0);
            titleBar.getRightTextView().setText(R.string.manager_center);

            titleBar.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_teacher_center, 0, 0, 0);

            titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeilaiManagerActivity.start(WeilaiIndexActivity.this);
                }
            });

        }else {
            titleBar.setMode(2);
        }
    }

    protected void setStatusBarColor9(int colorRes){
        // The status bar colour can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(colorRes));
        }
    }

    @Override
    protected void onDestroy() {
        loadingDialog = null;
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WeilaiIndexActivity.class);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK and get no transition animation.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
