/*
 * Builds the course tab screen: a ViewPager holding three course-list fragments and a
 * MagicIndicator tab strip whose titles come from a string-array resource. onCreateView inflates
 * the layout and binds the indicator and pager fields. onViewCreated then runs initTabs, and
 * onDestroyView releases the bindings. initTabs fills the pager first, then builds a
 * CommonNavigator whose adapter reads tabTitles to create one clickable title per index plus a
 * line indicator, and finally couples indicator and pager. Title index i and page i stand for the
 * same tab, so the array order has to follow the order in which pages are added.
 */
package com.soldevex.zywlandroid.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.ZywlFragment;
import com.soldevex.zywlandroid.view.magicindicator.MagicIndicator;
import com.soldevex.zywlandroid.view.magicindicator.ViewPagerHelper;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.soldevex.zywlandroid.view.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class CourseFragment extends ZywlFragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView; a second unbind
     * call throws IllegalStateException.
     */
    Unbinder unbinder;
    @BindView(R.id.indicator_course)
    MagicIndicator mIndicatorCourse;
    @BindView(R.id.vp_course)
    ViewPager mVpCourse;

    /**
     * Loaded in initTabs; the navigator adapter reads it only when asked, so getCount reports 0
     * while it is still null.
     */
    private String[] tabTitles;
    /**
     * Holds the navigator adapter created in initTabs; nothing else in this class reads it.
     */
    private CommonNavigatorAdapter navigatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_course, container, false);
        // Binding has to happen here, before onViewCreated, because initTabs uses mVpCourse and
        // mIndicatorCourse directly.
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the bound views exist when the tabs are built.
        initTabs();
    }

    private void initTabs() {
        // Without an attached activity there are no resources or context to use, so the tabs are
        // left unbuilt.
        if(getActivity()!=null){
            tabTitles=getActivity().getResources().getStringArray(R.array.my_course_type);
            // The child fragment manager keeps the three list pages nested in this fragment's
            // lifecycle.
            TabViewPager.PagerAdapter pagerAdapter=new TabViewPager.PagerAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(new MyCourseListFragmentAll());
            pagerAdapter.addFragment(new MyCourseListFragmentStudyWill());
            pagerAdapter.addFragment(new MyCourseListFragmentStudyFinish());
            mVpCourse.setAdapter(pagerAdapter);

            //标题
            CommonNavigator commonNavigator=new CommonNavigator(getActivity());
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabTitles == null ? 0 : tabTitles.length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    // Each title is a ColorTransitionPagerTitleView placed inside a
                    // BadgePagerTitleView, and the wrapper is what the navigator receives.
                    BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);

                    SimplePagerTitleView simplePagerTitleView =new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(tabTitles[index]);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.grey_99));
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // index is the final parameter captured for each title, so tapping the
                            // second title (index 1) moves the pager to page 1.
                            mVpCourse.setCurrentItem(index);
                        }
                    });

                    badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                    return badgeTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setLineHeight(5);
                    indicator.setColors(getResources().getColor(R.color.theme_color));
                    return indicator;
                }
            });
            mIndicatorCourse.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            // Dividers go only between titles, not before the first or after the last; dip2px
            // turns the 10dp padding into pixels for this screen's density.
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerPadding(UIUtil.dip2px(getActivity(), 10));
            // Done last, once the indicator has its navigator and the pager its adapter, so both
            // sides are fully set up when they are linked.
            ViewPagerHelper.bind(mIndicatorCourse, mVpCourse);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no references to the destroyed view
        // hierarchy.
        unbinder.unbind();
    }
}
