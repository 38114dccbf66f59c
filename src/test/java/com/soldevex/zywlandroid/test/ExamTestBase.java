package com.soldevex.zywlandroid.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.test.MyTestListFragment;
import com.soldevex.zywlandroid.ui.test.PreTestActivity;
import com.soldevex.zywlandroid.ui.test.TestDetailAnswerActivity;
import com.soldevex.zywlandroid.ui.test.TestFragment;
import com.soldevex.zywlandroid.ui.test.TestResultActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests screens' tests: user 1001 logged in, data/test.json restored after each. */
@Config(qualifiers = "w400dp-h1400dp")
public abstract class ExamTestBase {
    protected BackendServer backend;

    @Before
    public void logIn() {
        backend = TestBackend.start();
        JsonObject u = backend.store().login("13800000001", "e10adc3949ba59abbe56e057f20f883e");
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUser(new Gson().fromJson(u, UserBean.class));
    }

    /** Drops the answering sessions and the records the test made (seeded records are "r1".."r4"). */
    @After
    public void restore() {
        JsonArray sessions = backend.store().list("exam_sessions");
        while (sessions.size() > 0) sessions.remove(0);
        JsonArray records = backend.store().list("exam_records");
        for (int i = records.size() - 1; i >= 0; i--) {
            if (!records.get(i).getAsJsonObject().get("id").getAsString().startsWith("r")) records.remove(i);
        }
    }

    protected static void click(View v) {
        ClickFilter.reset();
        v.performClick();
        TestBackend.waitFor(() -> true);
    }

    /** Whether the screen closes (after the answer of its request and its own short delay). */
    protected static boolean finishes(final Activity a) {
        return TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The app's main screen on its Test tab. */
    protected static MainActivity testTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_test));
        return main;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** The result screen of an evaluation, opened with TestResultActivity.start as the lists do. */
    protected static TestResultActivity result(String id, int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestResultActivity.start(host, id, "t", type);
        final TestResultActivity r = open(TestResultActivity.class, next(host));
        assertTrue(TestBackend.waitFor(() -> text(r.getWindow().getDecorView(), R.id.tv_total_score).length() > 0));
        return r;
    }

    /** The next activity the given activity started. */
    protected static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("an activity was started", i != null);
        return i;
    }

    /** The practice (0) or exam (1) list of the Test tab. */
    protected static MyTestListFragment list(FragmentActivity main, int page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TestFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (p.getClass().getSimpleName().endsWith(page == 0 ? "Practice" : "Exam")) return (MyTestListFragment) p;
                }
            }
        }
        throw new AssertionError("no test list " + page);
    }

    protected static int count(MyTestListFragment f) {
        RecyclerView.Adapter a = ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter();
        return a == null ? -1 : a.getItemCount();
    }

    /** The test names the list shows, in order. */
    protected static List<String> titles(MyTestListFragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_test_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The row of the list showing that test. */
    protected static View row(MyTestListFragment f, String title) {
        RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_test_name);
            if (t != null && title.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** The page of a test pager whose question title contains part. */
    protected static View page(Activity a, String part) {
        ViewGroup vp = a.findViewById(R.id.vp_test);
        for (int i = 0; i < vp.getChildCount(); i++) {
            TextView t = vp.getChildAt(i).findViewById(R.id.tv_test_title);
            if (t != null && t.getText().toString().contains(part)) return vp.getChildAt(i);
        }
        throw new AssertionError("no page " + part);
    }

    /** Taps option index of a choice question page. */
    protected static void choose(View page, int index) {
        ListView lv = (ListView) ((ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0);
        lv.getAdapter().getView(index, null, lv).findViewById(R.id.tv_selection).performClick();
    }

    /** Confirms the open two-button dialog. */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** Opens the summary of an evaluation as the list does (its answering session is made); returns its id. */
    protected static String summary(String evaluationId, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PreTestActivity.class)
                .putExtra("testId", evaluationId).putExtra("testName", "t").putExtra("type", type);
        final PreTestActivity pre = open(PreTestActivity.class, i);
        assertTrue(TestBackend.waitFor(() -> text(pre.getWindow().getDecorView(), R.id.tv_count_value).length() > 0));
        lastSummary = pre;
        return evaluationId;
    }

    private static PreTestActivity lastSummary;

    /** Starts answering an evaluation from its summary, as PreTestActivity's start does. */
    protected static TestDetailAnswerActivity take(String evaluationId, int type) {
        summary(evaluationId, type);
        click(lastSummary.findViewById(R.id.tv_start));
        final TestDetailAnswerActivity a = open(TestDetailAnswerActivity.class, next(lastSummary));
        assertTrue(TestBackend.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_number).endsWith("/6")));
        return a;
    }

    /** The user's records of an evaluation in the stand-in. */
    protected List<JsonObject> records(String evaluationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : backend.store().findAll("exam_records", "evaluationId", evaluationId)) {
            if ("1001".equals(r.get("userId").getAsString())) out.add(r);
        }
        return out;
    }

    /** The answering session of an evaluation in the stand-in. */
    protected JsonObject session(String evaluationId) {
        return backend.store().find("exam_sessions", "evaluationId", evaluationId);
    }
}
