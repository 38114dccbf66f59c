/*
 * Hosts the order list screen: a ViewPager with three MyOrderFragment pages and a MagicIndicator
 * tab strip whose titles come from the my_order_type string array. onCreate binds the views, sets
 * up the toolbar, builds the pager and the navigator, and then asks the server for the
 * unpaid-order count. When that request succeeds, the count is stored in pendingCount and the
 * navigator adapter is notified, so the second tab's badge can be rebuilt from the new value.
 * Fragments call loadPendingCount again after cancelling an order. A Handler turns messages with
 * what 6, which carry a map holding a resultStatus, into a toast with the pay result.
 */
package com.soldevex.zywlandroid.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.magicindicator.ViewPagerHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class MyOrderActivity extends ZywlActivity {

    @BindView(R.id.indicator_order)
    MagicIndicator mIndicatorOrder;
    @BindView(R.id.vp_order)
    ViewPager mVpOrder;
    private ToolbarHelper titleBar;
    /**
     * Tab titles; the navigator's tab count is taken from this array's length.
     */
    private String[] orderTypes;
    /**
     * Kept as a field so loadPendingCount can notify it after the count arrives.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Stays 0 until the count request succeeds, which keeps the second tab's badge hidden until
     * then.
     */
    private int pendingCount;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_order);
        // Must run before initViewPager, which uses mVpOrder and mIndicatorOrder.
        ButterKnife.bind(this);
        initTitleBar();
        initViewPager();
        // Runs after initViewPager because onSuccess calls navigatorAdapter, which is only
        // assigned there.
        loadPendingCount();
    }

    /**
     * Public so MyOrderFragment can refresh the badge after a cancel; the request is tied to this
     * activity's lifecycleSubject with the DESTROY event.
     */
    public void loadPendingCount() {
        Observable<HttpResultZywl<Integer>> observable = RetrofitClient.getApiService().getUnpaidOrderCount();
        RequestHelper.getInstance().subscribe(
                observable,
                new ProgressSubscriber<HttpResultZywl<Integer>>(this) {
                    @Override
                    protected void onFailure(int code, String msg) {
                        Toast.makeText(MyOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(HttpResultZywl<Integer> response) {
                        pendingCount = response.result;
                        // Signals that the adapter data changed, so getTitleView can run again and
                        // read the new pendingCount.
                        navigatorAdapter.notifyDataSetChanged();
                    }
                },
                "cacheKey",
                ActivityLifeCycleEvent.DESTROY,
                lifecycleSubject,
                false, false, false
        );
    }

    /**
     * Adds the three fragments in tab order: the first has no dataType, the second "0" and the
     * third "1". Tab index i selects page i through the title click handler.
     */
    private void initViewPager() {
        orderTypes = this.getResources().getStringArray(R.array.my_order_type);
        //viewpager设置adapter
        TabViewPager.PagerAdapter adapter = new TabViewPager.PagerAdapter(getSupportFragmentManager());
        MyOrderFragment fragment0 = new MyOrderFragment();
        Bundle bundle0 = new Bundle();
        // An empty bundle leaves dataType null in the fragment, because it reads the key with a
        // null default.
        fragment0.setArguments(bundle0);
        adapter.addFragment(fragment0);

        MyOrderFragment fragment2 = new MyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataType", "0");
        fragment2.setArguments(bundle);
        adapter.addFragment(fragment2);

        MyOrderFragment fragment3 = new MyOrderFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("dataType", "1");
        fragment3.setArguments(bundle2);
        adapter.addFragment(fragment3);

        mVpOrder.setAdapter(adapter);

        //自定义指示器
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the title array was not loaded.
                return orderTypes == null ? 0 : orderTypes.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(orderTypes[index]);
                simplePagerTitleView.setNormalColor(MyOrderActivity.this.getResources().getColor(R.color.grey_99));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                simplePagerTitleView.setSelectedColor(MyOrderActivity.this.getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpOrder.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                //徽标自定义
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.order_badge_style, null);

                // Only the second tab can show a badge. For example, pendingCount 3 shows "3",
                // while 0 or a negative count hides it; the other tabs' badges are always
                // invisible.
                if (index == 0) {
                    view.setVisibility(View.INVISIBLE);

                } else if (index == 1) {
                    if (pendingCount <= 0) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        view.setText(pendingCount + "");
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    view.setText("39");
                    view.setVisibility(View.INVISIBLE);
                }
                badgePagerTitleView.setBadgeView(view);
                // Places the badge 5dp to the left of the title content's right edge and 8dp above
                // its top edge, both converted to pixels.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(MyOrderActivity.this, -5.0)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(MyOrderActivity.this, -8.0)));
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(5.0f);
                indicator.setColors(MyOrderActivity.this.getResources().getColor(R.color.theme_color));
                return indicator;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        mIndicatorOrder.setNavigator(navigator);

        // Adds dividers between the titles, padded by 10dp converted to pixels.
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 10.0));
        // Links the indicator to the pager so that changing pages updates the selected tab.
        ViewPagerHelper.bind(mIndicatorOrder, mVpOrder);
    }

    /**
     * Handles only what 6, whose obj is expected to be a Map<String, String>; any other what goes
     * straight to super.handleMessage.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6: {

                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    if (map != null) {
                        String resultStatus = "";
                        // Scans the keys for "resultStatus". If the key is missing, resultStatus
                        // stays "", which is not "9000", so the unknown-error text is shown.
                        for (String key : map.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = map.get(key);
                                break;
                            }
                        }

                        // "9000" counts as success; any other code, such as "6001", is turned into
                        // a message by getPayResultMessage.
                        if (!resultStatus.equals("9000")) {
                            String errorMsg = getPayResultMessage(resultStatus);
                            ToastUtil.show(MyOrderActivity.this, errorMsg);//支付失败
                        } else {
                            ToastUtil.show(MyOrderActivity.this, "支付成功");
                        }
                    } else {
                        // A null map returns early, so super.handleMessage is skipped in that
                        // case.
                        return;
                    }

                }
                break;
            }
            super.handleMessage(msg);
        }

        // Maps known status codes to texts meaning processing, cancelled by user, network error
        // and payment failed; any other code, including "", gets the unknown-error text.
        private String getPayResultMessage(String resultStatus) {
            switch (resultStatus) {
                case "8000":
                    return "正在处理当中";
                case "6001":
                    return "用户已取消支付";
                case "6002":
                    return "网络连接出错";
                case "4000":
                    return "支付失败";
                default:
                    return "未知错误";
            }
        }
    };

    @Override
    protected void onDestroy() {

        // Unsubscribes only when a subscription is set and still active, and does so before
        // super.onDestroy.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        super.onDestroy();
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.my_order));
    }


    /**
     * Starts this screen; when the caller is an Activity, the push-left enter and exit animations
     * are also applied.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else
            mContext.startActivity(intent);
    }
}
