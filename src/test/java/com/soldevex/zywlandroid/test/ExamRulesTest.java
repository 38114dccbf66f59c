/*
 * These tests check the rules the test screens follow: what a row opens given its state, the exam
 * countdown, cached answers coming back and being submitted from the local answer sheet, and when
 * a retake is offered. Several tests edit the backend store directly before opening a screen,
 * changing a session's startTime, its cached answers, or an evaluation's allowSubmitCount. The
 * answering helper opens the screen with the session token, so summary() has to run first to
 * create that session. The results are read back from the store's records.
 */
package com.soldevex.zywlandroid.test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.SubjectBean;
import com.soldevex.zywlandroid.bean.SubjectListBean;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.test.AnswerSheetLocalActivity;
import com.soldevex.zywlandroid.ui.test.MyTestListFragment;
import com.soldevex.zywlandroid.ui.test.TestDetailActivity;
import com.soldevex.zywlandroid.ui.test.TestDetailAnswerActivity;
import com.soldevex.zywlandroid.view.test.TestAnswerSubjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the test jobs rest on: a row opens by its state, the countdown, saved answers, retakes. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest extends ExamTestBase {

    @Test
    public void rowsOpenByState() {
        MainActivity main = testTab();
        final MyTestListFragment practice = list(main, 0);
        assertTrue(TestBackend.waitFor(() -> titles(practice).size() == 3));
        // expired: the review of the paper, without asking whether it is open
        click(row(practice, "Java 基础 课后练习").findViewById(R.id.rl_content_click));
        // An expired row opens the review screen directly, flagged with isExpire, and skips the
        // open check.
        Intent expired = next(main);
        assertEquals(TestDetailActivity.class.getName(), expired.getComponent().getClassName());
        assertTrue(expired.getBooleanExtra("isExpire", false));
        assertEquals(0, expired.getIntExtra("type", -1));
        // not open yet: checkExam answers 1
        click(row(practice, "Java 基础 单元练习二").findViewById(R.id.rl_content_click));
        assertTrue(TestBackend.waitFor(() -> "考试尚未开放".equals(ShadowToast.getTextOfLatestToast())));
        // getNextStartedActivity also consumes the intent, so null here means no screen started
        // after the not-open toast.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
        // an exam being marked only asks to wait
        click(main.findViewById(R.id.rb_exam));
        final MyTestListFragment exam = list(main, 1);
        click(exam.getView().findViewById(R.id.tv_test_completed));
        assertTrue(TestBackend.waitFor(() -> titles(exam).size() == 2));
        // An exam that is still being marked shows "阅卷中" in place of a score.
        assertEquals("阅卷中", text(row(exam, "数据库原理 期中考试"), R.id.tv_score));
        click(row(exam, "数据库原理 期中考试").findViewById(R.id.rl_content_click));
        assertEquals("正在阅卷，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examCountdownTurnsRedAndSubmitsAtZero() {
        // the exam (30 minutes) was started 29:58 ago: two seconds are left when the screen opens
        JsonObject s = session(summary("e201", 1));
        // The session's startTime is rewritten after summary() creates it. Now minus (1800 − 2) ×
        // 1000 = 1,798,000 ms leaves 2 seconds of a 30-minute limit.
        s.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - (30 * 60 - 2) * 1000L)));
        // limitTime is in seconds, 1800, and type 1 marks an exam.
        final TestDetailAnswerActivity a = answering("e201", 30 * 60, 1);
        final TextView remain = a.findViewById(R.id.tv_remain_time);
        assertTrue(TestBackend.waitFor(() -> remain.getText().length() > 0));
        assertEquals(View.VISIBLE, remain.getVisibility());
        // With two seconds left the countdown is already red.
        assertEquals(a.getResources().getColor(R.color.red), remain.getCurrentTextColor());
        // No submit is clicked; the record appears only because the countdown reaches zero.
        assertTrue(TestBackend.waitFor(() -> records("e201").size() == 1));
        assertTrue(finishes(a));
    }

    @Test
    public void savedAnswersComeBackAndTheSheetCountsAndSubmitsThem() {
        // answers cached earlier, in the server's form
        JsonObject saved = session(summary("e101", 0)).getAsJsonObject("answers");
        put(saved, "q11", "B");
        put(saved, "q13", "A,C");
        put(saved, "q15", "F");
        // The second blank of the fill answer is empty.
        put(saved, "q16", "[{\"answer\":\"JVM\"},{\"answer\":\"\"}]");
        // limitTime 0 matches e101's lack of a time limit, so this screen runs no countdown.
        final TestDetailAnswerActivity a = answering("e101", 0, 0);
        assertTrue(TestBackend.waitFor(() -> "1/6".equals(text(a.getWindow().getDecorView(), R.id.tv_number))));
        assertEquals("B", answer(a, "入口方法"));
        assertEquals("A###C", answer(a, "访问修饰符"));

        click(a.findViewById(R.id.tv_answer));
        Intent toSheet = next(a);
        SubjectListBean list = (SubjectListBean) toSheet.getSerializableExtra("subjectList");
        int answered = 0;
        // Counts non-empty answerStr values: q11, q13, q15 and q16 give 4.
        for (SubjectBean subject : list.questions) if (subject.answerStr != null && !subject.answerStr.isEmpty()) answered++;
        assertEquals(4, answered);                          // q12 and q14 unanswered
        // Blanks are joined with ###, so the empty second blank leaves a trailing separator on the
        // sixth question.
        assertEquals("JVM###", list.questions.get(5).answerStr);

        final AnswerSheetLocalActivity sheet = open(AnswerSheetLocalActivity.class, toSheet);
        click(sheet.findViewById(R.id.tv_submit));
        confirmDialog();                                    // "questions left unanswered, submit?"
        assertTrue(TestBackend.waitFor(() -> records("e101").size() == 1));
        JsonObject marks = records("e101").get(0).getAsJsonObject("marks");
        assertEquals("B", mark(marks, "q11"));
        assertEquals("A,C", mark(marks, "q13"));
        assertEquals("F", mark(marks, "q15"));
        // The empty blank goes out with status 0, the filled one with status 1.
        assertEquals("[{\"answer\":\"JVM\",\"status\":1},{\"answer\":\"\",\"status\":0}]", mark(marks, "q16"));
        assertTrue(TestBackend.waitFor(() -> shadowOf(sheet).getResultCode() == Activity.RESULT_OK));
        // After submitting, the local sheet reports submitSuccess to its caller as its result.
        assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra("submitSuccess", false));
    }

    @Test
    public void retakeFollowsTheSubmitLimit() {
        // restore() does not reset evaluations, so the finally block puts allowSubmitCount back to
        // 0 for later tests.
        JsonObject e102 = backend.store().find("evaluations", "id", "e102");
        try {
            e102.addProperty("allowSubmitCount", 3);        // 2 of 3 used
            // A new result screen is opened for each check, so it reads the limit just set: 2 used
            // of 3 shows 2/3.
            assertEquals("重新作答（2/3）", retake("e102", 0).getText().toString());
            assertEquals(View.VISIBLE, retake("e102", 0).getVisibility());
            e102.addProperty("allowSubmitCount", 2);        // all used
            // When the limit equals the 2 submissions used, the retake button is hidden.
            assertEquals(View.GONE, retake("e102", 0).getVisibility());
        } finally {
            e102.addProperty("allowSubmitCount", 0);
        }
        assertEquals(View.GONE, retake("e203", 1).getVisibility());   // an exam: 1 of 2, no retake
    }

    private static TextView retake(String id, int type) {
        return result(id, type).findViewById(R.id.tv_answer_again);
    }

    /** The answering screen of the evaluation's session, opened as PreTestActivity's start opens it. */
    private TestDetailAnswerActivity answering(String id, int limitTime, int type) {
        // The session token exists only after summary() has run for this evaluation.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TestDetailAnswerActivity.class)
                .putExtra("testId", session(id).get("token").getAsString()).putExtra("testName", "t")
                .putExtra("limitTime", limitTime).putExtra("type", type);
        return open(TestDetailAnswerActivity.class, i);
    }

    private static void put(JsonObject answers, String id, String answer) {
        // JsonObject.add replaces any earlier entry with the same id, so each call leaves one
        // cached answer per question.
        JsonObject a = new JsonObject();
        a.addProperty("finish", true);
        a.addProperty("answer", answer);
        answers.add(id, a);
    }

    private static String mark(JsonObject marks, String id) {
        return marks.getAsJsonObject(id).get("answer").getAsString();
    }

    private static String answer(Activity a, String title) {
        // getAnswer returns the screen's own form of the answer, with choices joined by ###, not
        // the server's commas.
        return ((TestAnswerSubjectView) page(a, title).findViewById(R.id.wlsv)).getAnswer();
    }
}
