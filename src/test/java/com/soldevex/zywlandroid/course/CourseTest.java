/*
 * Robolectric tests drive the course screens against a local test backend: my-course lists, the
 * all-courses list, search, course detail, study progress, questions and the PDF screen. Each test
 * starts from a fresh backend, a logged-out session and a reset ClickFilter. Each test then builds
 * an activity, clicks views or hands URLs to a WebView's client, and polls with waitFor until
 * adapters, toasts, dialogs or records in the backend store reach the expected values. The private
 * helpers locate tab pages, detail fragments, courseware rows in the chapter tree and study
 * records. They also reset the shared ClickFilter before each simulated click.
 */
package com.soldevex.zywlandroid.course;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.LeftBean;
import com.soldevex.zywlandroid.home.Ui;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.CommonWebActivity;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;
import com.soldevex.zywlandroid.ui.course.CourseSearchActivity;
import com.soldevex.zywlandroid.ui.course.PdfReadActivity;
import com.soldevex.zywlandroid.ui.course.QuestionWebActivity;
import com.soldevex.zywlandroid.ui.course.TotalCourseActivity;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.ui.order.ConfirmOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.soldevex.zywlandroid.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My courses, all courses, search, course detail, studying, questions, PDF; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Started anew for each test; record() and the question assertions read its store directly to
     * check what the screens sent.
     */
    private BackendServer server;

    /**
     * The logout makes every test begin without a user, so tests that need one call Ui.login
     * first. The ClickFilter reset clears its static state left by the previous test.
     */
    @Before
    public void setUp() {
        server = TestBackend.start();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
        ClickFilter.reset();
    }

    @Test
    public void myCoursesTabListsTheUsersCoursesByStateAndAsksToLogInWhenLoggedOut() {
        // Logged out, the first page shows the tv_next view and an empty list rather than any
        // courses.
        View logged = courseTab();
        RecyclerView all = page(logged, 0).findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> page(logged, 0).findViewById(R.id.tv_next) != null));
        assertEquals(0, all.getAdapter().getItemCount());

        Ui.login(server, "1001");
        // A fresh MainActivity is built after login so the course tab loads with the new session.
        View tab = courseTab();
        assertTrue(waitFor(() -> count(page(tab, 0)) == 4));
        ((ViewPager) tab.findViewById(R.id.vp_course)).setCurrentItem(2);
        // After switching to the last page, waitFor keeps polling until pages 1 and 2 have their
        // own lists: three courses on page 1 and one on page 2. Until a page's fragment has a
        // view, page() falls back to the tab view.
        assertTrue(waitFor(() -> count(page(tab, 1)) == 3 && count(page(tab, 2)) == 1));
        assertEquals("大学生心理健康", text(Ui.row(page(tab, 2).findViewById(R.id.recyclerview), 0), R.id.tv_course_name));
    }

    @Test
    public void allCoursesSortFilterAndOpenSearch() {
        // An empty typeId with the name 全部课程 opens the list unfiltered by type but limited to
        // school SCH01.
        TotalCourseActivity a = Robolectric.buildActivity(TotalCourseActivity.class,
                new Intent().putExtra("typeId", "").putExtra("typeName", "全部课程").putExtra("orgCode", "SCH01")).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        assertEquals("职业生涯规划", courseName(list, 0)); // most studied first ("hot")
        // Scrolling to the last of the ten rows and then pulling up (negative distance) asks for
        // the next page; 10 + 4 = 14 rows.
        list.scrollToPosition(9);
        Ui.runFor(100);
        Ui.pull(a.findViewById(R.id.refreshLayout), -600);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 14)); // and page 2
        click(a.findViewById(R.id.tv_free)); // a new sort starts at page 1
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 8));
        assertTrue(a.findViewById(R.id.tv_free).isSelected());
        // onSelected is called directly with a category and subcategory, as the side picker would
        // report it; the list reloads with one matching course.
        LeftBean picked = new LeftBean();
        picked.id = "302";
        picked.typeName = "职业发展";
        picked.subId = "3022";
        picked.subName = "求职就业";
        a.onSelected(picked);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && "求职面试技巧".equals(courseName(list, 0))));
        // The filter bar shows the subcategory name, not the parent type name.
        assertEquals("求职就业", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
        click(a.findViewById(R.id.ib_toolbar_right));
        // The search screen is started with the same orgCode, so searching stays within the
        // school.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SCH01", next.getStringExtra("orgCode"));
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndFindsByKeyword() {
        CourseSearchActivity a = Robolectric.buildActivity(CourseSearchActivity.class,
                new Intent().putExtra("orgCode", "SCH01")).setup().get();
        EditText input = a.findViewById(R.id.et_search);
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // A keyword of only spaces counts as empty and only produces the tip toast.
        input.setText("   ");
        shadowOf(a).setCurrentFocus(input); // Robolectric keeps the activity's focus apart from the window's
        // Pressing Enter in the field starts the search; no search button is clicked.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(a.getString(R.string.search_empty_tip), ShadowToast.getTextOfLatestToast());
        input.setText("python");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2)); // header + one course
        // Row 0 is the header, whose count text reports the single match.
        assertEquals("共找到1门课程", text(Ui.row(list, 0), R.id.tv_total_count));
    }

    @Test
    public void detailSendsALoggedOutUserToLoginAndAnUnenrolledOneToTheOrderAfterAClassChoice() {
        // No user is logged in here, so the detail button opens LoginActivity instead of an order.
        CourseDetailActivity a = detail("2003");
        click(a.findViewById(R.id.tv_detail_btn));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // a new task would cancel the result at once

        // User 1003 is logged in but not enrolled in course 2003, so coursewares are refused and
        // the button leads to an order.
        Ui.login(server, "1003");
        CourseDetailActivity b = detail("2003");
        RecyclerView chapters = fragment(b, 1).getView().findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> chapters.getAdapter().getItemCount() > 0));
        assertEquals("第一章 数据分析概览", ((TextView) Ui.row(chapters, 0).findViewById(R.id.id_treenode_label)).getText());
        // the chapter page's view made again lists each chapter once
        int rows = chapters.getAdapter().getItemCount();
        // Detaching and reattaching with commitNow rebuilds the fragment's view synchronously.
        // runFor then lets any reload settle before the row count is compared with the count taken
        // earlier.
        b.getSupportFragmentManager().beginTransaction().detach(fragment(b, 1)).commitNow();
        b.getSupportFragmentManager().beginTransaction().attach(fragment(b, 1)).commitNow();
        Ui.runFor(1000);
        assertEquals(rows, ((RecyclerView) fragment(b, 1).getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // a courseware is refused before enrolment
        clickWare(chapters, "课程导学");
        // Before enrolment, clicking a courseware only shows the toast, and the player never
        // leaves Idle.
        assertEquals(b.getString(R.string.un_add_course), ShadowToast.getTextOfLatestToast());
        assertEquals(IAliyunVodPlayer.PlayerState.Idle, ((AliyunVodPlayerView) b.findViewById(R.id.video_view)).getPlayerState());
        // the introduction page's class link lists the course's classes
        WebView intro = fragment(b, 0).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(intro).getLastLoadedUrl().contains("course/info/info.html?id=2003"));
        // The link returns true, meaning the screen handled the URL itself; the class dialog
        // appears asynchronously.
        assertTrue(link(intro, "zywlapp://chooseClasses"));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog lists the course's two classes.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sex)).getAdapter().getCount());
        click(b.findViewById(R.id.tv_detail_btn));
        // Pressing the button again, with no row picked in the dialog, starts the order with the
        // course id as orderId and class 200301.
        Intent order = shadowOf(b).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2003", order.getStringExtra("orderId"));
        assertEquals("200301", order.getStringExtra("classId"));
    }

    @Test
    public void studyingVideoAudioAndDocumentRecordsProgressAndMarksItStudied() throws IOException {
        Ui.login(server, "1001");
        CourseDetailActivity a = detail("2001");
        RecyclerView chapters = fragment(a, 1).getView().findViewById(R.id.recyclerview);
        // The wait covers both the chapter tree loading and the enrolment check, since refusal
        // depends on isCourseAdded.
        assertTrue(waitFor(() -> chapters.getAdapter().getItemCount() > 0 && a.isCourseAdded()));
        AliyunVodPlayerView player = a.findViewById(R.id.video_view);
        clickWare(chapters, "Java 简介");
        assertTrue(waitFor(() -> player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
        // 95500 ms of media; the totalTime of 95 asserted below is the same length in whole
        // seconds.
        assertEquals(95500, player.getDuration());
        final View subtitles = a.findViewById(R.id.subtitile_view);
        assertTrue(waitFor(() -> "大家好，欢迎学习 Java。\nHello, welcome to Java.".equals(subtitleText(subtitles))));
        // Four seconds of playback move the subtitles from the first cue to the second.
        Ui.runFor(4000);
        assertTrue(waitFor(() -> subtitleText(subtitles).startsWith("Java 是一门面向对象的语言。")));
        setField(a, "elapsedSeconds", 29L); // a record goes every 30 s of playing: skip 29 of them
        // Once the counter is pushed to 29, the next tick sends a record; about four seconds have
        // played, so maxTimePoint is at least 4.
        assertTrue(waitFor(() -> num(record("1001", "w2001011"), "maxTimePoint") >= 4));
        assertEquals(95, num(record("1001", "w2001011"), "totalTime"));

        clickWare(chapters, "Java 的故事"); // audio: a local source and the voice animation
        assertTrue(waitFor(() -> player.getPlayerState() == IAliyunVodPlayer.PlayerState.Started));
        assertTrue(((AnimationDrawable) player.getVoiceViewDrawable()).isRunning());
        assertEquals(View.GONE, subtitles.getVisibility()); // the video's subtitles go with it

        // No record exists for the document yet, so the one found afterwards comes from opening
        // it.
        assertNull(record("1001", "w2001024"));
        clickWare(chapters, "语法速查表"); // a document: opened as PDF in the web page, done at once
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(Ui.page(web.getStringExtra("webUrl")).contains("Java Syntax Sheet")); // the PDF viewer page
        assertTrue(waitFor(() -> record("1001", "w2001024") != null));
        // After about two seconds, the chapter row shows its studied badge for the document.
        Ui.runFor(2100);
        assertTrue(waitFor(() -> studyBadgeShown(chapters, "语法速查表")));

        clickWare(chapters, "第二章测验");
        // Exam coursewares are not opened; only the unsupported toast appears.
        assertEquals(a.getString(R.string.unsupport_exam), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askRefusesEmptyThenAsksAndRepliesInDetailAndQuestionPage() throws IOException {
        Ui.login(server, "1001");
        CourseDetailActivity a = detail("2001");
        // Asking questions is only reached once the course is known to be added for this user.
        assertTrue(waitFor(a::isCourseAdded));
        ((ViewPager) a.findViewById(R.id.vp_course)).setCurrentItem(2);
        TextView button = a.findViewById(R.id.tv_detail_btn);
        // On the question page, the bottom button turns into the ask button.
        assertEquals(a.getString(R.string.question), button.getText().toString());
        click(button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Submitting with no text shows the null tip and sends nothing.
        click(popup.getContentView().findViewById(R.id.submit_comment));
        assertEquals(a.getString(R.string.question_null_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.comment)).setText("泛型怎么用？");
        click(popup.getContentView().findViewById(R.id.submit_comment));
        assertTrue(waitFor(() -> "提问成功".equals(ShadowToast.getTextOfLatestToast())));
        // The question reaches the backend's issues collection.
        assertNotNull(server.store().find("issues", "content", "泛型怎么用？"));

        WebView issues = fragment(a, 2).getView().findViewById(R.id.webview);
        // Ui.page fetches the questions page's loaded URL, which now contains the new question.
        assertTrue(Ui.page(shadowOf(issues).getLastLoadedUrl()).contains("泛型怎么用？"));
        // The reply link's JSON gives the question, asker, parent and nickname; the nickname
        // becomes the input hint.
        link(issues, "zywlapp://replyMessage{\"askId\":\"q7001\",\"askerId\":\"1002\",\"parentId\":\"\",\"nickname\":\"小红\"}");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("回复：小红", ((EditText) popup.getContentView().findViewById(R.id.comment)).getHint().toString());
        ((EditText) popup.getContentView().findViewById(R.id.comment)).setText("谢谢老师");
        click(popup.getContentView().findViewById(R.id.submit_comment));
        assertTrue(waitFor(() -> server.store().find("replies", "content", "谢谢老师") != null));
        link(issues, "zywlapp://replyMessage"); // links without their JSON are ignored
        // Both links here lack their JSON; they only need to pass without opening anything.
        link(issues, "zywlapp://replyList");

        // With a question id, the replyList link starts QuestionWebActivity, which is then built
        // from that intent.
        link(issues, "zywlapp://replyList{\"id\":\"q7001\"}");
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionWebActivity.class.getName(), detail.getComponent().getClassName());
        QuestionWebActivity q = Robolectric.buildActivity(QuestionWebActivity.class, detail).setup().get();
        WebView page = q.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("issue-details.html?id=q7001"));
        // On the question page, a replyMessage link without JSON is still reported as handled.
        assertTrue(link(page, "zywlapp://replyMessage"));
        link(page, "zywlapp://replyMessage{\"askId\":\"q7001\",\"askerId\":\"1009\",\"parentId\":\"r7101\",\"nickname\":\"陈老师\"}");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.comment)).setText("明白了");
        click(popup.getContentView().findViewById(R.id.submit_comment));
        assertTrue(waitFor(() -> server.store().find("replies", "content", "明白了") != null));
        // A reply to a reply keeps the parentId from the link's JSON.
        assertEquals("r7101", server.store().find("replies", "content", "明白了").get("parentId").getAsString());
        // Fetching the page URL again shows the stored reply.
        assertTrue(Ui.page(shadowOf(page).getLastLoadedUrl()).contains("明白了"));
    }

    @Test
    public void pdfScreenDownloadsTheFileAndShowsIt() {
        // A relative download URL and a display name are all the screen gets; the file is
        // downloaded from the test backend.
        PdfReadActivity a = Robolectric.buildActivity(PdfReadActivity.class, new Intent()
                .putExtra("mDownloadUrl", "files/python-setup.pdf").putExtra("mFileName", "环境搭建手册")).setup().get();
        TextView pdf = a.findViewById(R.id.pdfView);
        // The page indicator reads 1 of 5 once the document is shown.
        assertTrue(waitFor(() -> pdf.getText().toString().endsWith("1 / 5")));
    }

    /**
     * Each call builds a new MainActivity, selects tab 1 and returns that fragment's view.
     */
    private View courseTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1);
        return ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /**
     * Falls back to the whole tab view while the page's fragment has no view yet, so callers can
     * call findViewById without a null check.
     */
    private static View page(View courseTab, int index) {
        ViewPager pager = courseTab.findViewById(R.id.vp_course);
        View v = ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(index).getView();
        return v == null ? courseTab : v;
    }

    /**
     * Returns -1 while the list or its adapter is missing, so count comparisons inside waitFor
     * stay false until loading is done.
     */
    private static int count(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Course id under the screen's key, plus school SCH01.
     */
    private static CourseDetailActivity detail(String courseId) {
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent()
                .putExtra(CourseDetailActivity.PRODUCT_ID_KEY, courseId).putExtra("schoolId", "SCH01")).setup().get();
    }

    /**
     * As used in these tests, index 0 is the introduction web page, 1 the chapter tree and 2 the
     * questions page.
     */
    private static Fragment fragment(CourseDetailActivity a, int index) {
        return ((TabViewPager.PagerAdapter) ((ViewPager) a.findViewById(R.id.vp_course)).getAdapter()).getItem(index);
    }

    /** clicks the courseware row with this name, opening chapters as needed */
    private static void clickWare(RecyclerView chapters, String name) {
        // Each pass scans the rows for a courseware row with this name. If none matches, every row
        // with a tree-node label is clicked, so the next pass can see deeper rows. After three
        // passes without a match, the test fails.
        for (int pass = 0; pass < 3; pass++) {
            List<View> closed = new ArrayList<>();
            for (int i = 0; i < chapters.getAdapter().getItemCount(); i++) {
                View row = Ui.row(chapters, i);
                View ware = row.findViewById(R.id.rl_third_chapter);
                if (ware != null && name.equals(text(row, R.id.tv_content))) {
                    // Reset so the click is not swallowed by the filter after earlier clicks.
                    ClickFilter.reset();
                    ware.performClick();
                    return;
                }
                if (row.findViewById(R.id.id_treenode_label) != null) closed.add(row);
            }
            for (View row : closed) row.performClick();
        }
        throw new AssertionError("no courseware " + name);
    }

    /**
     * Checks only the first row with this name; false when no row matches, so waitFor keeps
     * polling.
     */
    private static boolean studyBadgeShown(RecyclerView chapters, String name) {
        for (int i = 0; i < chapters.getAdapter().getItemCount(); i++) {
            View row = Ui.row(chapters, i);
            if (name.equals(text(row, R.id.tv_content))) {
                return row.findViewById(R.id.tv_already_study).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /**
     * Scans the user's study records for the courseware id; returns null when none exists yet.
     */
    private JsonObject record(String userId, String coursewareId) {
        for (JsonObject r : server.store().findAll("study_records", "userId", userId)) {
            if (coursewareId.equals(r.get("coursewareId").getAsString())) return r;
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the target's own class, not its superclasses; a missing or
     * inaccessible field fails the test.
     */
    private static void setField(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A null record gives -1, so a >= check keeps failing until the record appears.
     */
    private static int num(JsonObject o, String key) {
        return o == null ? -1 : o.get(key).getAsInt();
    }

    /**
     * The subtitle view is a container whose first child holds the current cue text.
     */
    private static String subtitleText(View subtitleView) {
        return ((TextView) ((ViewGroup) subtitleView).getChildAt(0)).getText().toString();
    }

    private static String courseName(RecyclerView list, int position) {
        return text(Ui.row(list, position), R.id.tv_course_title);
    }

    /**
     * Returns null when the id is absent from the view tree, rather than throwing.
     */
    static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** the page's link to an app action, as the WebView hands it to the screen */
    private static boolean link(WebView page, String url) {
        ClickFilter.reset();
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /**
     * Resets ClickFilter first so every call here leads to a click.
     */
    static void click(View v) {
        ClickFilter.reset();
        v.performClick();
    }
}
