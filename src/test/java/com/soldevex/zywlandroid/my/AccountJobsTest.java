/*
 * Robolectric tests that walk the account screens the way a user reaches them. Each test starts
 * from the Mine tab (opened through openMine) or from a session set up with session(). It then
 * taps through the activities, building each one with next() from the intent the previous screen
 * started. Results are checked both on screen (texts, toasts, visibility) and in the backend
 * store, which is always read under the store's own lock. The InetAddresses shadow below is
 * registered for every test in the class. Tests that add rows to the shared store remove them in a
 * finally block.
 */
package com.soldevex.zywlandroid.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.InetAddresses;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.home.Ui;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.course.QuestionWebActivity;
import com.soldevex.zywlandroid.ui.my.ChangePwdActivity;
import com.soldevex.zywlandroid.ui.my.FeedbackActivity;
import com.soldevex.zywlandroid.ui.my.ForgetPwdActivity;
import com.soldevex.zywlandroid.ui.my.ForgetPwdMobileActivity;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.ui.my.MyMsgActivity;
import com.soldevex.zywlandroid.ui.my.MyMsgDetailActivity;
import com.soldevex.zywlandroid.ui.my.MyQuestionListActivity;
import com.soldevex.zywlandroid.ui.my.PersonalInfoActivity;
import com.soldevex.zywlandroid.ui.my.RegisterActivity;
import com.soldevex.zywlandroid.ui.my.RegisterOrgSelectAcitvity;
import com.soldevex.zywlandroid.ui.my.SettingActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import static com.soldevex.zywlandroid.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, each from the screen that opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.ShadowInetAddresses.class)
public class AccountJobsTest extends AccountTestBase {

    /**
     * Robolectric's InetAddresses.isNumericAddress answers true for host names too, which sends the
     * OSS SDK down its IP-endpoint path; this is the device's answer.
     */
    @Implements(InetAddresses.class)
    public static class ShadowInetAddresses {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|\\[?[0-9a-fA-F:.]*:[0-9a-fA-F:.]*]?");
        }
    }

    private static boolean loggedIn() {
        // Reads the application-wide session singleton, the same one the screens update when they
        // log in or out.
        return UserSession.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn();
    }

    /** LoginActivity opened from the Mine tab's header */
    private LoginActivity loginFromMine() {
        View my = openMine();
        // Asserting the logged-out header first also proves the base class's logout in
        // startLoggedOut took effect before the tap.
        assertEquals("未登录", text(my, R.id.tv_login));
        tap(my.findViewById(R.id.tv_login));
        // main is the MainActivity built by openMine, so the login screen is built from exactly
        // the intent the header tap started.
        return next(main, LoginActivity.class);
    }

    private void logIn(LoginActivity login, String account, String pwd) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        tap(login, R.id.tv_login);
        // A finished login screen is the only success signal used here; a refused login leaves it
        // open and this waitFor assertion fails.
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void loginStoresTheSessionAndMineShowsTheUser() {
        LoginActivity login = loginFromMine();
        // With both fields empty the account check fires first; only once a valid account is typed
        // does the password-length check show its toast.
        tap(login, R.id.tv_login);
        assertEquals("请输入正确的手机号或邮箱", toast());
        type(login, R.id.et_account, "13800000002");
        tap(login, R.id.tv_login);
        assertEquals("请输入至少6位的密码", toast());

        logIn(login, "13800000002", "123456");
        assertEquals("13800000002", UserSession.getInstance(login).getUser().account);
        // The same Mine fragment kept since openMine now shows the user's nickname, so the header
        // refreshes in place after login.
        assertEquals("小红", text(mine.getView(), R.id.tv_login));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_edit).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registerWithTheSmsCodeLogsInAndOpensMain() throws Exception {
        LoginActivity login = loginFromMine();
        tap(login, R.id.tv_register);
        RegisterOrgSelectAcitvity orgs = next(login, RegisterOrgSelectAcitvity.class);
        final RecyclerView list = orgs.findViewById(R.id.recyclerivew);
        // The organisation list loads asynchronously, so the test waits until the adapter exists
        // and holds all three organisations.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // each organisation shows its own logo
        Set<Integer> logos = new HashSet<>(Arrays.asList(0xff2e7d32, 0xff1565c0, 0xffef6c00));
        // Logos also arrive asynchronously; logoColours grows as each row's bitmap loads, so the
        // test waits until all three distinct colours are present.
        assertTrue(waitFor(() -> logos.equals(logoColours(list))));
        tap(orgs, R.id.tv_next);
        // Tapping next before choosing an organisation is refused with a toast.
        assertEquals("请选择机构", toast());
        // Selects the third organisation; the row helper binds a fresh holder for position 2
        // rather than relying on a laid-out child.
        row(list, 2).itemView.performClick();
        // a search that hides the tapped 南湖师范学院 highlights no other row, and 下一步 opens the tapped one
        type(orgs, R.id.et_search, "西山");
        // The search filter leaves exactly one row, and the tapped organisation is not it.
        assertEquals(1, list.getAdapter().getItemCount());
        // The selection must not carry over to whichever row now sits at position 0 after
        // filtering.
        assertFalse(row(list, 0).itemView.isSelected());
        tap(orgs, R.id.tv_next);

        RegisterActivity register = next(orgs, RegisterActivity.class);
        tap(register, R.id.tv_agreement);
        // The agreement tap starts a web screen; its webUrl extra is fetched with Ui.page, which
        // also asserts an HTTP 200 answer.
        assertTrue(Ui.page(shadowOf(register).getNextStartedActivity().getStringExtra("webUrl")).contains("<h3>用户协议</h3>"));
        type(register, R.id.et_account, "13855550007");
        tap(register, R.id.tv_send_code);
        // The send-code request is asynchronous, so the test polls the store's sms_codes table
        // until a code exists for this number.
        assertTrue(waitFor(() -> sentCode("13855550007") != null));
        type(register, R.id.et_code, sentCode("13855550007"));
        type(register, R.id.et_pwd, "secret7");
        tap(register, R.id.tv_register);
        assertTrue(waitFor(register::isFinishing));
        // A successful registration closes both the register screen and the organisation picker
        // below it.
        assertTrue(orgs.isFinishing());

        assertEquals("13855550007", UserSession.getInstance(register).getUser().account);
        // The new account carries the orgCode of the organisation picked before the search.
        assertEquals("SCH03", UserSession.getInstance(register).getUser().orgCode);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // the main screen is made anew for the new user, not handed the intent (singleTask)
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE,
                register.getPackageManager().getActivityInfo(new ComponentName(register, MainActivity.class), 0).launchMode);
    }

    /** the colours (middle pixel) of the logos the list's rows show */
    private static Set<Integer> logoColours(RecyclerView list) {
        // Only rows currently laid out as children are inspected, so the result depends on what
        // the RecyclerView has rendered.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable logo = ((ImageView) list.getChildAt(i).findViewById(R.id.iv_org)).getDrawable();
            // Drawables that are not bitmaps are skipped, so a row still waiting for its logo adds
            // nothing yet.
            if (logo instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) logo).getBitmap();
                // The middle pixel identifies each logo; with three distinct colours the set
                // reaches size three only once every logo is shown.
                colours.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
            }
        }
        return colours;
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = loginFromMine();
        tap(login, R.id.tv_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_account, "13800000004");
        tap(forget, R.id.tv_next);
        // The first step finishes once the account is accepted, and then starts the reset screen.
        assertTrue(waitFor(forget::isFinishing));
        ForgetPwdMobileActivity reset = next(forget, ForgetPwdMobileActivity.class);
        // The reset screen takes whatever code the store holds for this number.
        type(reset, R.id.et_code, sentCode("13800000004"));
        type(reset, R.id.et_pwd, "newpass8");
        tap(reset, R.id.tv_next);
        assertTrue(waitFor(reset::isFinishing));

        // Logs in on the original login screen, which stayed open under the reset flow, using the
        // new password.
        logIn(login, "13800000004", "newpass8");
        assertEquals("小丽", text(mine.getView(), R.id.tv_login));
    }

    @Test
    public void changedPasswordLogsOutAndOpensLogin() {
        // Starts from a session rather than the login screen, because changing the password needs
        // a logged-in user.
        session("1005");
        View my = openMine();
        tap(my.findViewById(R.id.rl_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting, R.id.rl_change_pwd);
        ChangePwdActivity change = next(setting, ChangePwdActivity.class);
        type(change, R.id.et_pwd_old, "123456");
        type(change, R.id.et_pwd_new, "changed9");
        type(change, R.id.et_pwd_new_second, "changed9");
        tap(change, R.id.tv_next);
        // The change screen closing marks success; afterwards the session is cleared and the Mine
        // header falls back to the logged-out text.
        assertTrue(waitFor(change::isFinishing));

        assertFalse(loggedIn());
        assertEquals("未登录", text(my, R.id.tv_login));
        // The login screen that follows is started with goType 1; 0 is only the default used when
        // the extra is missing.
        assertEquals(1, next(change, LoginActivity.class).getIntent().getIntExtra("goType", 0));
        synchronized (server.store()) {
            // The server-side check uses the same encodePassword step the app applies, so a
            // non-null login means the new password was saved.
            assertTrue(server.store().login("13800000005", com.soldevex.commonlib.util.StringUtils.encodePassword("changed9")) != null);
        }
    }

    @Test
    public void settingsLogOutEndsTheSession() {
        // The token issued by session() is kept so the test can check the server dropped it after
        // logout.
        String token = session("1002").userToken;
        View my = openMine();
        assertEquals("小红", text(my, R.id.tv_login));
        tap(my.findViewById(R.id.rl_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting, R.id.rl_login_out);
        // The logout item opens a confirmation dialog; the latest dialog shown is that one, and
        // the logout happens on its confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.tv_sure));
        assertTrue(waitFor(setting::isFinishing));

        assertFalse(loggedIn());
        assertEquals("未登录", text(my, R.id.tv_login));
        synchronized (server.store()) {
            // A null lookup for the old token means logout revoked it on the server, not only in
            // the local session.
            assertTrue(server.store().userByToken(token) == null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void personalInfoEditsTheNicknameAndUploadsAnAvatar() throws IOException {
        session("1003");
        View my = openMine();
        tap(my.findViewById(R.id.tv_edit));
        final PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        // The nickname loads after the screen opens, so the test waits for it before editing.
        assertTrue(waitFor(() -> "小刚".equals(text(info.getWindow().getDecorView(), R.id.tv_nick_name_value))));
        tap(info, R.id.rl_nick_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText("刚刚");
        tap(dialog.findViewById(R.id.tv_sure));
        // The store is checked before the screen, then the session's user object, so the edit is
        // confirmed at all three places.
        assertTrue(waitFor(() -> "刚刚".equals(stored("1003", "nickname"))));
        assertTrue(waitFor(() -> "刚刚".equals(text(info.getWindow().getDecorView(), R.id.tv_nick_name_value))));
        assertEquals("刚刚", UserSession.getInstance(info).getUser().nickname);

        // a new avatar from the album: picked, cropped (the crop app writes its output), up through OSS
        File picked = new File(info.getCacheDir(), "picked.jpg");
        // A few bytes written to the cache act as the album's picked file; only its URI is passed
        // on.
        Files.write(picked.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // Request code 1 handles the album result; the activity answers by starting a crop
        // activity for result with an EXTRA_OUTPUT URI.
        info.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Uri cropped = shadowOf(info).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 1200×900 JPEG at the crop output path, as the crop app would.
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        // Request code 3 handles the crop result: the activity reads its own output file, so no
        // data intent is needed.
        info.onActivityResult(3, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> !TextUtils.isEmpty(UserSession.getInstance(info).getUser().headUrl)));
        String key = stored("1003", "headUrl");
        // The stored headUrl key is the cropped file's name, and the session's headUrl ends with
        // that key.
        assertEquals(new File(cropped.getPath()).getName(), key);
        assertTrue(UserSession.getInstance(info).getUser().headUrl.endsWith("/" + key));
        // the compressed copy went up: its longer edge is 500 px
        BufferedImage uploaded;
        synchronized (server.store()) {
            // The store keeps the uploaded object's bytes as base64 under its key, which lets the
            // test decode the image that was sent.
            String data = backend.Store.str(server.store().find("oss_objects", "key", key), "data");
            uploaded = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
        }
        // A 1200×900 image scaled so its longer edge is 500 gives 500×375, hence width 500.
        assertEquals(500, uploaded.getWidth());
    }

    @Test
    public void readingAMessageLowersTheBadge() {
        session("1002");
        final View my = openMine();
        // The unread count loads asynchronously, so the badge is visible only after the request
        // answers.
        assertTrue(waitFor(() -> my.findViewById(R.id.tv_msg_num).getVisibility() == View.VISIBLE));
        assertEquals("1", text(my, R.id.tv_msg_num));
        tap(my.findViewById(R.id.rl_msg));
        // Peeking keeps the started intent so it can later be passed back to main as the result;
        // next() below then consumes it.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        MyMsgActivity msgs = next(main, MyMsgActivity.class);
        final RecyclerView list = msgs.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        tap(row(list, 0).itemView.findViewById(R.id.rl_item));
        final MyMsgDetailActivity detail = next(msgs, MyMsgDetailActivity.class);
        assertTrue(waitFor(() -> "职业测评开放".equals(text(detail.getWindow().getDecorView(), R.id.tv_title))));

        // The toolbar back button sets the message list's result code before finishing.
        tap(msgs, R.id.ib_toolbar_left);
        // Robolectric does not deliver results by itself, so main receives the list's result code
        // by hand; Mine then reloads and hides the badge.
        shadowOf(main).receiveResult(opened, shadowOf(msgs).getResultCode(), null);
        assertTrue(waitFor(() -> my.findViewById(R.id.tv_msg_num).getVisibility() == View.GONE));
    }

    @Test
    public void myQuestionsAndAnswersOpenTheQuestion() {
        session("1002");
        // Adds a reply by this user to question q7002 so the my-answers tab has one row; the
        // finally block removes it so other tests see the seeded data.
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "r-j13");
        reply.addProperty("userId", "1002");
        reply.addProperty("askId", "q7002");
        reply.addProperty("content", "先学第一章");
        reply.addProperty("createTime", "2024-03-12 09:00:00");
        synchronized (server.store()) {
            server.store().add("replies", reply);
        }
        try {
            View my = openMine();
            tap(my.findViewById(R.id.rl_question));
            MyQuestionListActivity questions = next(main, MyQuestionListActivity.class);
            final RecyclerView list = questions.findViewById(R.id.recyclerview);
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
            tap(row(list, 0).itemView.findViewById(R.id.rl_item));
            // The my-questions tab opens the user's own question, q7001.
            assertEquals("q7001", next(questions, QuestionWebActivity.class).getIntent().getStringExtra("id"));

            tap(questions, R.id.tv_my_answer);
            // The adapter type is checked as well as the count, because the questions adapter also
            // holds one row and would otherwise pass early.
            assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1
                    && !(list.getAdapter() instanceof com.soldevex.zywlandroid.adapter.MyIssueAdapter)));
            RecyclerView.ViewHolder row = row(list, 0);
            assertEquals("先学第一章", text(row.itemView, R.id.tv_answer));
            tap(row.itemView.findViewById(R.id.rl_item));
            assertEquals("q7002", next(questions, QuestionWebActivity.class).getIntent().getStringExtra("id"));
        } finally {
            synchronized (server.store()) {
                server.store().remove("replies", reply);
            }
        }
    }

    @Test
    public void feedbackWithAPhotoIsSubmitted() throws IOException {
        session("1006");
        View my = openMine();
        tap(my.findViewById(R.id.rl_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.tv_toolbar_right);
        // Validation runs in order: the feedback type is checked before the description.
        tap(submit);
        assertEquals("请选择反馈类型", toast());
        tap(feedback, R.id.cb_technology);
        tap(submit);
        assertEquals("请详细描述您的问题或建议", toast());
        type(feedback, R.id.et_feedback, "视频偶尔卡顿");
        type(feedback, R.id.tv_contact, "13800000006");

        // a photo from the album (the add tile, then 相册), which goes up through OSS on submit
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final RecyclerView photos = feedback.findViewById(R.id.ry_photo);
        // Position 0 of the photo list is the add tile; tapping its image opens the source dialog.
        tap(row(photos, 0).itemView.findViewById(R.id.iv_photo));
        // The dialog's item click follows within a second of the previous tap, so the click filter
        // is reset again.
        ClickFilter.reset();
        // Item 0 of the dialog's list is the album choice, which starts the gallery for result.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_sex)).performItemClick(0);
        Intent gallery = shadowOf(feedback).peekNextStartedActivityForResult().intent;
        File photo = new File(feedback.getCacheDir(), "photo1.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 7, 8, 9});
        // The gallery answers with the picked paths in an "all_path" string array; one path is
        // passed.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{photo.getPath()}));
        // The photo list grows from one item to two once the picked photo is added.
        assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == 2));

        tap(submit);
        assertTrue(waitFor(feedback::isFinishing));
        synchronized (server.store()) {
            JsonObject f = server.store().find("feedbacks", "content", "视频偶尔卡顿");
            // Choosing the technology checkbox stores feedback type "2".
            assertEquals("2", backend.Store.str(f, "type"));
            assertEquals("1006", backend.Store.str(f, "userId"));
            // With one photo, resourceIds holds a single id, so it can be used directly to find
            // the uploaded resource.
            JsonObject uploaded = server.store().find("resources", "resourceId", backend.Store.str(f, "resourceIds"));
            assertEquals("1006", backend.Store.str(uploaded, "userId"));
        }
    }

    /**
     * Unlike Ui.row, this returns the holder itself, so a test can read and tap the same bound
     * row.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }
}
