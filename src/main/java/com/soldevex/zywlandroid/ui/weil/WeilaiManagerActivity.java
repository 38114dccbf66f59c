/*
 * Hosts three pages of the same manager fragment inside a tab view pager with a custom
 * three-button tab bar. Each page gets a "type" argument ("compass", "employment" or "holland")
 * that tells it which test category to show. onCreate inflates the layout, binds views, colours
 * the status bar, sets up the title bar, wires the tab buttons and finally builds the pager. A tab
 * click goes through onClick, which moves the pager to the matching index without animation and
 * marks that tab's icon and label as selected, so the page and the tab highlight change together.
 */
package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.base.ZywlActivity;

public class WeilaiManagerActivity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.tabViewPager)
    TabViewPager mTabViewPager;
    @BindView(R.id.iv_tab_professional)
    ImageView mIvTabProfessional;
    @BindView(R.id.tv_tab_professional)
    TextView mTvTabProfessional;
    @BindView(R.id.tab_professional)
    LinearLayout mTabProfessional;
    @BindView(R.id.iv_tab_employability)
    ImageView mIvTabEmployability;
    @BindView(R.id.tv_tab_employability)
    TextView mTvTabEmployability;
    @BindView(R.id.tab_employability)
    LinearLayout mTabEmployability;
    @BindView(R.id.iv_tab_hollander)
    ImageView mIvTabHollander;
    @BindView(R.id.tv_tab_hollander)
    TextView mTvTabHollander;
    @BindView(R.id.tab_hollander)
    LinearLayout mTabHollander;
    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default action bar is hidden because the title comes from the ToolbarHelper set up
        // in initTitleBar.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weilai_manager);

        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout and every later step uses them.
        ButterKnife.bind(this);

        setStatusBarColor10(R.color.theme_green_color);
        initTitleBar();
        bindTabListeners();
        // Runs last because it ends by calling onClick, which needs the pager and all tab views
        // already bound.
        initViewPager();
    }

    private void bindTabListeners() {
        mTabProfessional.setOnClickListener(this);
        mTabEmployability.setOnClickListener(this);
        mTabHollander.setOnClickListener(this);
    }

    private void initTitleBar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitle(getString(R.string.manager_center));
    }

    private void initViewPager() {
        // The order of the addFragment calls sets the page indices 0, 1 and 2 that onClick and
        // selectTab rely on: professional, employability, Hollander.
        TabViewPager.PagerAdapter pagerAdapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());

        //专业
        WeilaiManagerFragment weilaiManagerFragment1 = new WeilaiManagerFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "compass");
        weilaiManagerFragment1.setArguments(bundle1);
        pagerAdapter.addFragment(weilaiManagerFragment1);

        //就业
        WeilaiManagerFragment weilaiManagerFragment2 = new WeilaiManagerFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "employment");
        weilaiManagerFragment2.setArguments(bundle2);
        pagerAdapter.addFragment(weilaiManagerFragment2);

        //霍兰德
        WeilaiManagerFragment weilaiManagerFragment3 = new WeilaiManagerFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "holland");
        weilaiManagerFragment3.setArguments(bundle3);
        pagerAdapter.addFragment(weilaiManagerFragment3);

        mTabViewPager.setAdapter(pagerAdapter);

        // Selects the first tab at start-up by reusing the click path, so the pager sits on page 0
        // and only the first tab shows as selected.
        onClick(mTabProfessional);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tab_employability:
                // The second argument false jumps straight to the page instead of scrolling
                // through the pages in between.
                mTabViewPager.setCurrentItem(1, false);
                selectTab(1);
                break;

            case R.id.tab_hollander:
                mTabViewPager.setCurrentItem(2, false);
                selectTab(2);
                break;

            case R.id.tab_professional:
                mTabViewPager.setCurrentItem(0, false);
                selectTab(0);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the two parallel arrays by index; for position 1 only the employability label and icon
     * get selected state true and the other two are cleared, so their selector drawables switch
     * accordingly.
     */
    private void selectTab(int position) {
        TextView[] textViewArray = new TextView[]{mTvTabProfessional, mTvTabEmployability, mTvTabHollander};
        ImageView[] imageViewArray = new ImageView[]{mIvTabProfessional, mIvTabEmployability, mIvTabHollander};
        for (int i = 0; i < textViewArray.length; i++) {
            TextView tv = textViewArray[i];
            ImageView iv = imageViewArray[i];
            if (i == position) {
                tv.setSelected(true);
                iv.setSelected(true);
            } else {
                tv.setSelected(false);
                iv.setSelected(false);
            }
        }
    }

    protected void setStatusBarColor10(int resourceId) {
        // Window.setStatusBarColor exists only from API 21; on older devices the status bar is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(resourceId));
        }
    }

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WeilaiManagerActivity.class);
        // From an activity the screen starts normally and plays the push-left slide transition.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // A non-activity context has no task to join, and Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
