package com.soldevex.zywlandroid.weil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.MiniReportBean;
import com.soldevex.zywlandroid.home.Ui;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.home.HomeFragment;
import com.soldevex.zywlandroid.ui.weil.GoodBadEvaluationActivity;
import com.soldevex.zywlandroid.ui.weil.HollandMiniActivity;
import com.soldevex.zywlandroid.ui.weil.MiniReportActivity;
import com.soldevex.zywlandroid.ui.weil.SelfIdentificationActivity;
import com.soldevex.zywlandroid.ui.weil.WeilaiIndexActivity;
import com.soldevex.zywlandroid.ui.weil.WeilaiManagerActivity;
import com.soldevex.zywlandroid.ui.weil.WeilaiTestDetailActivity;
import com.soldevex.zywlandroid.ui.weil.WeilaiWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assessment index, the Holland mini test, a full assessment, the manager centre. */
@RunWith(RobolectricTestRunner.class)
public class WeilaiTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void indexShowsEachAssessmentWithTheUsersStateAndManagerEntryOnlyForTeachers() {
        Activity index = openIndex("1001");
        assertEquals("生涯罗盘\nCareer Compass", text(card(index, 0), R.id.tv_title));
        assertEquals("重新测评", text(card(index, 0), R.id.tv_test_again));
        assertEquals(View.GONE, index.findViewById(R.id.tv_toolbar_right).getVisibility());
        card(index, 0).findViewById(R.id.tv_watch_report).performClick();
        Intent report = started(index, WeilaiWebActivity.class);
        assertTrue(report.getStringExtra("webUrl").endsWith("compass-report.html?id=1001"));
        WebView page = Robolectric.buildActivity(WeilaiWebActivity.class, report).setup().get().findViewById(R.id.webview);
        for (String link : new String[]{"zywlapp://courseInfo", "zywlapp://professionInfo", "zywlapp://occupationInfo"}) {
            assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link)); // no JSON: ignored
        }

        index = openIndex("1003"); // no test done yet
        assertEquals("开始测评", text(card(index, 2), R.id.tv_test_again));
        assertEquals(View.GONE, card(index, 2).findViewById(R.id.tv_watch_report).getVisibility());

        index = openIndex("1009");
        assertEquals(View.VISIBLE, index.findViewById(R.id.tv_toolbar_right).getVisibility());
        assertEquals("管理中心", text(index.getWindow().getDecorView(), R.id.tv_toolbar_right));
    }

    @Test
    public void miniTestTakesExactlyThreePicksAndShowsTheComputedType() {
        Activity index = openIndex("1006");
        card(index, 1).findViewById(R.id.tv_test_mini).performClick();
        Activity mini = Robolectric.buildActivity(HollandMiniActivity.class, started(index, HollandMiniActivity.class)).setup().get();
        final GridView grid = mini.findViewById(R.id.gv_mini);
        assertTrue(until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12));
        pick(grid, 0);
        pick(grid, 2);
        mini.findViewById(R.id.tv_next).performClick();
        assertEquals("请选满三幅图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mini).getNextStartedActivity());

        pick(grid, 4);
        mini.findViewById(R.id.tv_next).performClick();
        Intent intent = started(mini, MiniReportActivity.class);
        assertEquals("RIA（现实型、研究型、艺术型）", ((MiniReportBean) intent.getSerializableExtra("reportBean")).user_free_test_type);
        Activity report = Robolectric.buildActivity(MiniReportActivity.class, intent).setup().get();
        assertEquals("你的兴趣类型：RIA（现实型、研究型、艺术型）", text(report.getWindow().getDecorView(), R.id.tv_abstract));
    }

    @Test
    public void hollandAssessmentWantsAnAnswerBeforeNextAndSubmitOpensTheReport() {
        Activity detail = openAssessment("1006", 1);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        detail.findViewById(R.id.tv_next).performClick();
        assertEquals("请先作答本题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        String answers = answerAll(detail, Arrays.asList(1, 2, 1, 1, 2, 2, 1, 2, 2, 1, 1, 2));
        assertTrue(started(detail, WeilaiWebActivity.class).getStringExtra("webUrl").endsWith("holland-report.html?id=1006"));
        assertEquals(answers, Store.str(lastReport("1006", "holland"), "answers"));
    }

    @Test
    public void employmentAssessmentGoesOnToSelfIdentificationWhoseSubmitOpensTheReport() {
        Activity detail = openAssessment("1006", 2);
        answerAll(detail, Arrays.asList(7, 6, 5, 1, 2, 3, 7, 4));
        Activity self = Robolectric.buildActivity(SelfIdentificationActivity.class,
                started(detail, SelfIdentificationActivity.class)).setup().get();
        self.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择你擅长的项目", ShadowToast.getTextOfLatestToast());
        choose(self.findViewById(R.id.lv_subject1), 0); // the highest score: question 1
        self.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择你欠缺的项目", ShadowToast.getTextOfLatestToast());
        choose(self.findViewById(R.id.lv_subject2), 0); // question 8, scored 4
        self.findViewById(R.id.tv_next).performClick();

        assertTrue(started(self, WeilaiWebActivity.class).getStringExtra("webUrl").endsWith("employment-report.html?id=1006"));
        JsonObject report = lastReport("1006", "employment");
        assertEquals("true", Store.str(report, "finished"));
        assertEquals("1", Store.str(report, "high_checked"));
        assertEquals("8", Store.str(report, "low_checked"));
    }

    @Test
    public void managerCentreChartsAreCountedFromTheClassesStudents() {
        Activity index = openIndex("1009");
        index.findViewById(R.id.tv_toolbar_right).performClick();
        Activity manager = Robolectric.buildActivity(WeilaiManagerActivity.class, started(index, WeilaiManagerActivity.class)).setup().get();
        // compass: one student of class 1 did it
        assertTrue(until(() -> Ui.drawn(tab(manager, 0).findViewById(R.id.piechart_class)).contains("2023级软件1班  1")));
        assertTrue(Ui.drawn(tab(manager, 0).findViewById(R.id.piechart_class)).contains("2023级软件2班  0"));

        manager.findViewById(R.id.tab_hollander).performClick();
        final View holland = tab(manager, 2);
        assertTrue(until(() -> Ui.drawn(holland.findViewById(R.id.piechart_class)).containsAll(Arrays.asList("2023级软件1班  2", "2023级软件2班  1"))));
        holland.findViewById(R.id.rl_class).performClick();
        choosePopup(1); // 2023级软件1班: 3 students, 2 done
        assertTrue(until(() -> Ui.drawn(holland.findViewById(R.id.piechart_class)).containsAll(Arrays.asList("已完成  2", "未完成  1"))));
        holland.findViewById(R.id.rl_student).performClick();
        assertTrue(until(() -> popupGrid() != null && popupGrid().getAdapter().getCount() == 4)); // all + 3 students
        choosePopup(1); // 小明, who did it
        assertTrue(until(() -> holland.findViewById(R.id.tv_go_other).getVisibility() == View.VISIBLE));
        assertTrue(Ui.drawn(holland.findViewById(R.id.pieChart)).contains("100%"));
        holland.findViewById(R.id.tv_go_other).performClick();
        assertTrue(started(manager, WeilaiWebActivity.class).getStringExtra("webUrl").endsWith("holland-report.html?id=1001"));
        holland.findViewById(R.id.rl_student).performClick();
        assertTrue(until(() -> popupGrid() != null));
        choosePopup(0); // all students: the class's chart again
        assertTrue(until(() -> holland.findViewById(R.id.piechart_class).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, holland.findViewById(R.id.pieChart).getVisibility());

        tab(manager, 1).findViewById(R.id.tv_go_other).performClick();
        Activity analysis = Robolectric.buildActivity(GoodBadEvaluationActivity.class,
                started(manager, GoodBadEvaluationActivity.class)).setup().get();
        final ListView bad = analysis.findViewById(R.id.lv_bad);
        assertTrue(until(() -> bad.getAdapter().getCount() == 4)); // the header and questions 5, 7, 8
        assertEquals("共3人（男1人，女2人）", ((TextView) bad.getAdapter().getView(0, null, bad)).getText().toString());
    }

    // ---- helpers ----

    private Activity openIndex(String userId) {
        Ui.login(server, userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabViewPager tabs = main.findViewById(R.id.vp_main);
        final View home = ((HomeFragment) ((TabViewPager.PagerAdapter) tabs.getAdapter()).getItem(0)).getView();
        assertTrue(until(() -> home.findViewById(R.id.iv_weilai) != null)); // the list's header
        home.findViewById(R.id.iv_weilai).performClick();
        final Activity index = Robolectric.buildActivity(WeilaiIndexActivity.class, started(main, WeilaiIndexActivity.class)).setup().get();
        assertTrue(until(() -> ((ViewPager) index.findViewById(R.id.vp_wl)).getAdapter() != null && card(index, 2) != null));
        return index;
    }

    private static View card(Activity index, int i) {
        ViewPager pager = index.findViewById(R.id.vp_wl);
        return ((Fragment) ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(i)).getView();
    }

    private Activity openAssessment(String userId, int card) {
        Activity index = openIndex(userId);
        card(index, card).findViewById(R.id.tv_test_again).performClick();
        Activity detail = Robolectric.buildActivity(WeilaiTestDetailActivity.class, started(index, WeilaiTestDetailActivity.class)).setup().get();
        final ViewPager pager = detail.findViewById(R.id.viewpager);
        assertTrue(until(() -> pager.getAdapter().getCount() > 0 && page(pager, 0) != null));
        return detail;
    }

    /** answers each page (a choice's position or a 1-7 score) and submits; returns the answers sent */
    private static String answerAll(Activity detail, List<Integer> answers) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(answers.size(), pager.getAdapter().getCount());
        StringBuilder sent = new StringBuilder();
        for (int p = 0; p < answers.size(); p++) {
            View answer = ((ViewGroup) page(pager, p).findViewById(R.id.fl_container)).getChildAt(0);
            if (answer instanceof ListView) {
                ListView choices = (ListView) answer;
                choices.getAdapter().getView(answers.get(p) - 1, null, choices).performClick();
            } else {
                ((ViewGroup) answer.findViewById(R.id.check_test_layout)).getChildAt(answers.get(p) - 1).performClick();
            }
            sent.append(p > 0 ? "," : "").append(answers.get(p));
            if (p + 1 < answers.size()) {
                detail.findViewById(R.id.tv_next).performClick();
                assertEquals(p + 1, pager.getCurrentItem());
            }
        }
        Ui.clickLater(detail.findViewById(R.id.tv_next));
        return sent.toString();
    }

    /** the page of the question numbered p + 1 */
    private static View page(ViewPager pager, int p) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.tv_test_title);
            if (title != null && title.getText().toString().startsWith((p + 1) + ".")) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static void pick(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_mini).performClick();
    }

    private static void choose(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_selection).performClick();
    }

    private static GridView popupGrid() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : (GridView) popup.getContentView();
    }

    private static void choosePopup(int position) {
        assertTrue(until(() -> popupGrid() != null));
        AdapterView<?> grid = popupGrid();
        grid.performItemClick(null, position, position);
    }

    private static View tab(Activity manager, int i) {
        return ((Fragment) ((TabViewPager.PagerAdapter) ((TabViewPager) manager.findViewById(R.id.tabViewPager)).getAdapter()).getItem(i)).getView();
    }

    private JsonObject lastReport(String userId, String type) {
        JsonObject last = null;
        synchronized (server.store()) {
            for (JsonObject r : server.store().findAll("weilai_reports", "userId", userId)) {
                if (type.equals(Store.str(r, "type"))) last = r;
            }
        }
        return last;
    }

    /** the next activity the screen started */
    private static Intent started(final Activity from, Class<?> screen) {
        assertTrue(until(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** waits while the main looper's clock runs on */
    private static boolean until(final BooleanSupplier condition) {
        return TestBackend.waitFor(() -> {
            Ui.runFor(50);
            return condition.getAsBoolean();
        });
    }
}
