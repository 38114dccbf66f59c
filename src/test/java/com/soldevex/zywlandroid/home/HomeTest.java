/*
 * Robolectric tests for the Home tab, a school's course screen, the in-app web page and the banner
 * dot indicator, run against the test backend. setUp builds MainActivity and waits for the Home
 * fragment's header with the school logos. Tests compare screen contents with values read from the
 * backend store; one test adds a course and removes it again in a finally block. The dot test
 * builds its own ViewPager, AdAdapter and CirclePageIndicator without backend data.
 */
package com.soldevex.zywlandroid.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.adapter.AdAdapter;
import com.soldevex.zywlandroid.bean.AdBean;
import com.soldevex.zywlandroid.bean.CourseBean;
import com.soldevex.zywlandroid.ui.CommonWebActivity;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.course.TotalCourseActivity;
import com.soldevex.zywlandroid.ui.home.HomeFragment;
import com.soldevex.zywlandroid.ui.home.SchoolCourseActivity;
import com.soldevex.zywlandroid.view.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static com.soldevex.zywlandroid.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, a school's page, the in-app web page; the banner dots' rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BackendServer server;
    private MainActivity main;
    private View home;

    @Before
    public void setUp() {
        server = TestBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabViewPager pager = main.findViewById(R.id.vp_main);
        // The Home fragment is item 0 of the main pager; its view is kept for every test.
        home = ((HomeFragment) ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(0)).getView();
        assertTrue(waitFor(() -> home.findViewById(R.id.rv_school) != null)); // the list's header is laid out
    }

    @Test
    public void homeListsTypesWithTheirMostStudiedCoursesAndRefreshReloads() {
        final RecyclerView list = home.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4)); // header + the three types
        View row = Ui.row(list, 1);
        // The expected type name is read from the store rather than written out.
        assertEquals(typeName("301"), text(row, R.id.tv_course_type));
        // The type row's grid lists the four most-studied courses of that type, in this order.
        assertEquals(Arrays.asList("Java 程序设计", "数据库原理", "Python 数据分析", "Web 前端开发"), names(row));
        // three home banners: three dots
        assertEquals(4, Ui.drawn(home.findViewById(R.id.indicator_home)).size());
        // 更多: that type's courses from every school
        ClickFilter.reset();
        row.findViewById(R.id.tv_more).performClick();
        // 更多 starts TotalCourseActivity, which is then built from the started intent.
        Activity more = Robolectric.buildActivity(TotalCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView all = more.findViewById(R.id.recyclerview);
        // The count matches every type-301 course in the store, across all schools.
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == server.store().findAll("courses", "seriesTypeId", "301").size()));

        // A type-303 course with a studyCount of 9999 should lead its type's row after a refresh.
        JsonObject added = new JsonObject();
        added.addProperty("id", "2999");
        added.addProperty("orgCode", "SCH02");
        added.addProperty("courseName", "新开课程");
        added.addProperty("seriesTypeId", "303");
        added.addProperty("studyCount", 9999);
        // The store is locked while changing it, since the backend reads it on its own thread.
        synchronized (server.store()) {
            server.store().add("courses", added);
        }
        try {
            // A positive pull distance is a pull down, which reloads Home.
            Ui.pull(home.findViewById(R.id.refreshLayout), 600);
            assertTrue(waitFor(() -> "新开课程".equals(names(Ui.row(list, 3)).get(0))));
        } finally {
            synchronized (server.store()) {
                server.store().remove("courses", added);
            }
        }
    }

    @Test
    public void schoolPageShowsOnlyItsCoursesAndLoadsTheSecondPage() {
        final RecyclerView logos = home.findViewById(R.id.rv_school);
        assertTrue(waitFor(() -> logos.getAdapter().getItemCount() == 4));
        // clickLater lets the click run on the looper; the intent carries school id SCH01.
        Ui.clickLater(Ui.row(logos, 0).findViewById(R.id.ll_item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("SCH01", intent.getStringExtra("schoolId"));
        Activity school = Robolectric.buildActivity(SchoolCourseActivity.class, intent).setup().get();

        final RecyclerView list = school.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 11)); // header + a page of 10
        // Scrolling to the last loaded row and then pulling up loads the second page: header + 14
        // rows.
        list.scrollToPosition(10);
        Ui.runFor(100);
        Ui.pull(school.findViewById(R.id.refreshLayout), -600);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 15));
        Set<String> shown = new HashSet<>();
        // Row 0 is the header, so course titles are read from rows 1 to 14.
        for (int i = 1; i < 15; i++) {
            shown.add(text(Ui.row(list, i), R.id.tv_course_title));
        }
        Set<String> ofSchool = new HashSet<>();
        // Sets are compared, so order doesn't matter, but every SCH01 course must appear and no
        // other.
        server.store().findAll("courses", "orgCode", "SCH01").forEach(c -> ofSchool.add(backend.Store.str(c, "courseName")));
        assertEquals(ofSchool, shown);
    }

    @Test
    public void bannerAndOutsideLogoOpenTheirLinksInTheWebPage() throws IOException {
        final ViewPager banners = home.findViewById(R.id.vp_ad_home);
        // Waits for three ads and at least one page view, so there is a child to click.
        assertTrue(waitFor(() -> ((AdAdapter) banners.getAdapter()).getAdCount() == 3 && banners.getChildCount() > 0));
        Ui.clickLater(banners.getChildAt(0));
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        // The banner's link is opened as the backend URL plus its path, with the ad's title in the
        // toolbar.
        assertEquals(server.url() + "pages/spring-assessment", shadowOf(webView).getLastLoadedUrl());
        assertEquals("春季职业测评开放", ((TextView) web.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertNotNull(shadowOf(webView).getJavascriptInterface("ZYJSKit"));
        // the page's file input gets the picked file
        Uri[][] handed = new Uri[1][];
        // A callback stores whatever files the page's file input receives.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked -> handed[0] = picked, null);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The chooser's result is delivered to the activity, which passes the picked Uri to the
        // callback.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, handed[0]);

        RecyclerView logos = home.findViewById(R.id.rv_school);
        // Logo row 3 is an outside link, so it opens the web page instead of a school screen.
        Ui.clickLater(Ui.row(logos, 3).findViewById(R.id.ll_item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "pages/partners", intent.getStringExtra("webUrl"));

        // Mine's 关于我们
        TabViewPager pager = main.findViewById(R.id.vp_main);
        // Mine is tab 3; its about row opens a web URL whose fetched page contains the heading.
        View mine = ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(3).getView();
        ClickFilter.reset();
        mine.findViewById(R.id.rl_about).performClick();
        assertTrue(Ui.page(shadowOf(main).getNextStartedActivity().getStringExtra("webUrl")).contains("<h3>关于我们</h3>"));
    }

    @Test
    public void dotsFollowTheAdsWhileThePagerRunsPastThem() {
        ViewPager pager = new ViewPager(main);
        AdAdapter ads = new AdAdapter(main);
        ads.setAds(new ArrayList<>(Arrays.asList(new AdBean(), new AdBean(), new AdBean())));
        pager.setAdapter(ads);
        CirclePageIndicator indicator = new CirclePageIndicator(main);
        indicator.setViewPager(pager);
        // The indicator needs a laid-out size before it draws.
        indicator.layout(0, 0, 300, 30);

        // Page 7 lies beyond the three ads, so the indicator has to map the pager position onto an
        // ad.
        pager.setCurrentItem(7);
        List<String> dots = Ui.drawn(indicator);
        assertEquals(4, dots.size()); // three dots and the current one over them
        assertEquals(dots.get(1).split("@")[1], dots.get(3).split("@")[1]); // 7 % 3 = dot 1

        // Changing the ads without a new adapter or pager still changes the dot count and the
        // mapping.
        ads.setAds(new ArrayList<>(Arrays.asList(new AdBean(), new AdBean(), new AdBean(), new AdBean())));
        dots = Ui.drawn(indicator);
        assertEquals(5, dots.size());
        assertEquals(dots.get(3).split("@")[1], dots.get(4).split("@")[1]); // 7 % 4 = dot 3
    }

    /**
     * No null check: a missing view fails the test with an exception.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads course names from the beans in the type row's grid adapter, not from drawn text.
     */
    private static List<String> names(View typeRow) {
        ListAdapter courses = ((GridView) typeRow.findViewById(R.id.rv_courses)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < courses.getCount(); i++) {
            out.add(((CourseBean) courses.getItem(i)).courseName);
        }
        return out;
    }

    /**
     * Locked like the other store accesses, since the backend thread uses the same store.
     */
    private String typeName(String id) {
        synchronized (server.store()) {
            return backend.Store.str(server.store().find("series_types", "id", id), "typeName");
        }
    }
}
