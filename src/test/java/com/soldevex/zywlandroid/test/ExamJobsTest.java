/*
 * These Robolectric tests walk through each step a user takes on the Test tab, against the backend
 * that ExamTestBase starts with user 1001 logged in. The list rows lead to PreTestActivity. Its
 * start button opens TestDetailAnswerActivity, and a submit there adds a record to the store.
 * TestResultActivity then offers a retake, or a review through TestDetailActivity and
 * AnswerSheetActivity. Each step clicks through the base's click helper and polls with
 * TestBackend.waitFor, because screens fill from asynchronous responses. The tests check both the
 * visible text and the store's sessions and records, which ExamTestBase.restore clears after each
 * test.
 */
package com.soldevex.zywlandroid.test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.test.AnswerSheetActivity;
import com.soldevex.zywlandroid.ui.test.MyTestListFragment;
import com.soldevex.zywlandroid.ui.test.PreTestActivity;
import com.soldevex.zywlandroid.ui.test.TestDetailActivity;
import com.soldevex.zywlandroid.ui.test.TestDetailAnswerActivity;
import com.soldevex.zywlandroid.ui.test.TestResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Test tab's lists, opening, taking, the result and the review of a marked test. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest extends ExamTestBase {

    @Test
    public void testTabListsPracticeAndExamByState() {
        MainActivity main = testTab();
        final MyTestListFragment practice = list(main, 0);
        // titles reads only the RecyclerView's attached children, so this waits until all three
        // rows are laid out; the tall w400dp-h1400dp screen from the base config keeps them all
        // attached.
        assertTrue(TestBackend.waitFor(() -> titles(practice).size() == 3));
        // The order pins how the list sorts its rows.
        assertEquals(Arrays.asList("Java 基础 单元练习二", "Java 基础 单元练习一", "Java 基础 课后练习"), titles(practice));

        // tv_test_completed switches the practice list to completed tests, which replaces the
        // three pending rows with one.
        click(practice.getView().findViewById(R.id.tv_test_completed));
        assertTrue(TestBackend.waitFor(() -> titles(practice).equals(Collections.singletonList("数据库 单元练习"))));
        assertEquals("70.0", text(row(practice, "数据库 单元练习"), R.id.tv_score));

        click(main.findViewById(R.id.rb_exam));
        // Page 1 of vp_test is the exam list; list(main, 1) finds the child fragment whose class
        // name ends in "Exam".
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_test)).getCurrentItem());
        final MyTestListFragment exam = list(main, 1);
        assertTrue(TestBackend.waitFor(() -> titles(exam).equals(Collections.singletonList("Java 程序设计 期中考试"))));
    }

    @Test
    public void openChecksThenShowsSummaryAndStarts() {
        MainActivity main = testTab();
        final MyTestListFragment practice = list(main, 0);
        assertTrue(TestBackend.waitFor(() -> titles(practice).size() == 3));
        click(row(practice, "Java 基础 单元练习一").findViewById(R.id.rl_content_click));
        // The row click does not start the summary at once, so this waits for the start before
        // next() asserts it.
        TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toPre = next(main);
        assertEquals(PreTestActivity.class.getName(), toPre.getComponent().getClassName());

        final PreTestActivity pre = open(PreTestActivity.class, toPre);
        // The summary fills from a response, so the question count is awaited before any other
        // field is read.
        assertTrue(TestBackend.waitFor(() -> "6题".equals(text(pre.getWindow().getDecorView(), R.id.tv_count_value))));
        View v = pre.getWindow().getDecorView();
        assertEquals("100分", text(v, R.id.tv_score_value));
        // Shows submissions used out of allowed, here 0 of 3.
        assertEquals("0/3次", text(v, R.id.tv_frequency_value));
        assertEquals("无限分钟", text(v, R.id.tv_time_value)); // no time limit
        assertEquals("练习简介", text(v, R.id.tv_toolbar_title));

        click(v.findViewById(R.id.tv_start));
        Intent take = next(pre);
        assertEquals(TestDetailAnswerActivity.class.getName(), take.getComponent().getClassName());
        // The answering screen gets the session's token, not the evaluation id, so opening the
        // summary must have made the session.
        assertEquals(session("e101").get("token").getAsString(), take.getStringExtra("testId"));
        assertEquals(0, take.getIntExtra("type", -1));
        assertTrue(pre.isFinishing());
    }

    @Test
    public void takeSavesEachPageAndSubmits() {
        final MyTestListFragment practice = list(testTab(), 0);
        assertTrue(TestBackend.waitFor(() -> count(practice) == 3));
        final TestDetailAnswerActivity a = take("e101", 0);
        View next = a.findViewById(R.id.tv_submit);
        // choose is 0-based, so index 1 is option B.
        choose(page(a, "入口方法"), 1);                       // B, right
        click(next);
        // Each Next click stores the current page's answer in the session; q11 appears under
        // answers once that save lands.
        assertTrue(TestBackend.waitFor(() -> session("e101").getAsJsonObject("answers").has("q11")));
        assertEquals("B", session("e101").getAsJsonObject("answers").getAsJsonObject("q11").get("answer").getAsString());
        choose(page(a, "基本数据类型"), 2);                    // C, right
        click(next);
        // q13's right answer is A,C, so picking only A makes it partly right.
        choose(page(a, "访问修饰符"), 0);                      // A only of A,C: partly
        click(next);
        choose(page(a, "不可改变"), 0);                        // T, right
        click(next);
        click(next);                                        // q15 left unanswered
        // The fill question's blanks sit in the first child of fl_container, one et_fill per
        // blank. They are typed with no Next click after them.
        ViewGroup items = (ViewGroup) ((ViewGroup) page(a, "编译的结果").findViewById(R.id.fl_container)).getChildAt(0);
        ((EditText) items.getChildAt(0).findViewById(R.id.et_fill)).setText("jvm");
        ((EditText) items.getChildAt(1).findViewById(R.id.et_fill)).setText("字节码");
        // tv_number reads current/total, so 6/6 means the last page, where tv_submit submits.
        assertEquals("6/6", text(a.getWindow().getDecorView(), R.id.tv_number));

        click(next);                                        // submit: one question unanswered, confirm
        // A confirmation dialog appears because q15 is still empty.
        confirmDialog();
        assertTrue(TestBackend.waitFor(() -> records("e101").size() == 1));
        JsonObject marks = records("e101").get(0).getAsJsonObject("marks");
        assertEquals("A", marks.getAsJsonObject("q13").get("answer").getAsString());
        // The fill answer is sent as a JSON string, one object per blank; both filled blanks carry
        // status 1 here.
        assertEquals("[{\"answer\":\"jvm\",\"status\":1},{\"answer\":\"字节码\",\"status\":1}]",
                marks.getAsJsonObject("q16").get("answer").getAsString());
        // finishes idles the main looper 100 ms per poll, since the screen closes only after a
        // short delay.
        assertTrue(finishes(a));
        // Once e101 is submitted it leaves the pending practice list, so the count goes from 3 to
        // 2.
        assertTrue(TestBackend.waitFor(() -> count(practice) == 2));   // the list heard the submit
    }

    @Test
    public void resultShowsScoresAndRetakes() {
        TestResultActivity r = result("e102", 0);
        View v = r.getWindow().getDecorView();
        assertEquals("总分100分", text(v, R.id.tv_total_score));
        assertEquals("用时：21分12秒", text(v, R.id.tv_use_time));
        // One header row plus one row per question kind gives 5.
        assertEquals(5, ((ListView) v.findViewById(R.id.lv_answer)).getAdapter().getCount());       // header + 4 kinds
        assertEquals(2, ((ListView) v.findViewById(R.id.lv_effective_score)).getAdapter().getCount());
        // The retake label shows submissions used, then the limit; with e102's seeded limit the
        // limit part is "-".
        assertEquals("重新作答（2/-）", text(v, R.id.tv_answer_again));

        click(v.findViewById(R.id.tv_answer_again));
        Intent retake = next(r);
        assertEquals(PreTestActivity.class.getName(), retake.getComponent().getClassName());
        // A retake goes back to the summary with the evaluation id itself and type 0.
        assertEquals("e102", retake.getStringExtra("testId"));
        assertEquals(0, retake.getIntExtra("type", -1));
    }

    @Test
    public void reviewShowsEachMarkedQuestionAndTheSheet() {
        TestResultActivity r = result("e203", 1);
        click(r.findViewById(R.id.tv_look_answer));
        Intent review = next(r);
        // The review is keyed by the record id r4, not by the evaluation.
        assertEquals("r4", review.getStringExtra("testId"));

        final TestDetailActivity d = open(TestDetailActivity.class, review);
        final View v = d.getWindow().getDecorView();
        assertTrue(TestBackend.waitFor(() -> "1/6".equals(text(v, R.id.tv_number))));
        // On the review screen tv_remain_time shows the score instead of a countdown.
        assertEquals("得分：10.0分", text(v, R.id.tv_remain_time));
        click(v.findViewById(R.id.tv_submit));
        // Two Next clicks reach the third question, so its page is among the pager's children when
        // page() searches them.
        click(v.findViewById(R.id.tv_submit));
        View multiple = page(d, "访问修饰符");
        assertEquals("部分正确", text(multiple, R.id.tv_right_answer_tab));
        assertEquals("正确答案：A,C", text(multiple, R.id.tv_right_answer));
        assertEquals("你的答案：A", text(multiple, R.id.tv_your_answer));
        ViewGroup labels = multiple.findViewById(R.id.labels_knowledge);
        assertEquals(10, labels.getChildCount());
        // The bottom of the tenth label lies inside the container, so the wrapped label rows are
        // not clipped.
        assertTrue(labels.getChildAt(9).getBottom() <= labels.getHeight()); // the last knowledge point is drawn

        click(v.findViewById(R.id.tv_answer));
        final AnswerSheetActivity sheet = open(AnswerSheetActivity.class, next(d));
        RecyclerView rv = sheet.findViewById(R.id.rv_all_answer);
        assertEquals(5, rv.getAdapter().getItemCount());                               // head + 4 kinds
        // getChildAt(4) needs all five rows attached, so the test waits for that layout first.
        TestBackend.waitFor(() -> rv.getChildCount() == 5);
        AbsListView fillRow = rv.getChildAt(4).findViewById(R.id.gv_answer);
        // The first cell of the last kind's row is the sixth question, the fill question.
        fillRow.performItemClick(fillRow.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        // The sheet reports the chosen question back as 0-based position 5 through its result, and
        // starts no screen.
        assertEquals(5, shadowOf(sheet).getResultIntent().getIntExtra("itemPos", -1));
    }
}
