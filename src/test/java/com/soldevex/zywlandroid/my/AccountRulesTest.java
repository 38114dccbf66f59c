/*
 * Robolectric tests of the account screens' refusals: field checks in the order the screens apply
 * them, a login refused by the server, and a password reset with a wrong code. Screens are opened
 * directly with show() instead of through navigation. Each test ends by checking that nothing
 * changed, either on the screen or in the stored password hash.
 */
package com.soldevex.zywlandroid.my;

import android.content.Intent;

import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.bean.RegisterOrgBean;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.ChangePwdActivity;
import com.soldevex.zywlandroid.ui.my.ForgetPwdActivity;
import com.soldevex.zywlandroid.ui.my.ForgetPwdMobileActivity;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.ui.my.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldevex.zywlandroid.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: the field checks, a wrong password, a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void fieldChecksRefuseInputInTheirOrder() {
        // A hand-made organisation bean stands in for the organisation picker's result, so the
        // register screen opens straight away.
        RegisterOrgBean org = new RegisterOrgBean();
        org.id = "1";
        org.orgCode = "SCH01";
        RegisterActivity register = show(RegisterActivity.class, new Intent().putExtra("orgBean", org));
        // Seven digits is too short for a phone number; sending a code is refused before any
        // request is made.
        type(register, R.id.et_account, "1380000");
        tap(register, R.id.tv_send_code);
        assertEquals("请输入手机号", toast());
        type(register, R.id.et_account, "13855550009");
        // Five characters fails the minimum of six; with six, the check moves on to the empty
        // verification code.
        type(register, R.id.et_pwd, "12345");
        tap(register, R.id.tv_register);
        assertEquals("请输入至少6位的密码", toast());
        type(register, R.id.et_pwd, "123456");
        tap(register, R.id.tv_register);
        assertEquals("请输入验证码", toast());

        ForgetPwdActivity forget = show(ForgetPwdActivity.class, null);
        type(forget, R.id.et_account, "not-an-account");
        tap(forget, R.id.tv_next);
        assertEquals("请输入正确的手机号或邮箱", toast());

        // The change-password screen needs a logged-in user, so a session is set up first.
        session("1001");
        ChangePwdActivity change = show(ChangePwdActivity.class, null);
        // Each step fills one more field; its expected message is read from the screen's tip view,
        // not from a toast.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入至少6位的密码"},
                {"123456", "abcdef", "", "请再次输入新密码"}, {"123456", "abcdef", "abcdeg", "两次输入的新密码不一致"}};
        for (String[] s : steps) {
            type(change, R.id.et_pwd_old, s[0]);
            type(change, R.id.et_pwd_new, s[1]);
            type(change, R.id.et_pwd_new_second, s[2]);
            tap(change, R.id.tv_next);
            assertEquals(s[3], text(change.getWindow().getDecorView(), R.id.tv_error_tip));
        }
        // After every refusal the stored password hash is still the seeded one.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", stored("1001", "password"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersReason() {
        LoginActivity login = show(LoginActivity.class, null);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "654321");
        tap(login, R.id.tv_login);
        // The refusal reason comes from the server asynchronously, so the test waits for that
        // toast.
        assertTrue(waitFor(() -> "密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void wrongCodeLeavesThePasswordAsItWas() {
        ForgetPwdMobileActivity reset = show(ForgetPwdMobileActivity.class,
                new Intent().putExtra("account", "13800000003"));
        tap(reset, R.id.tv_send_code);
        assertTrue(waitFor(() -> sentCode("13800000003") != null));
        // Picks a six-digit code guaranteed to differ from the one sent: "111111" if the real code
        // is "000000", otherwise "000000".
        String wrong = "000000".equals(sentCode("13800000003")) ? "111111" : "000000";
        type(reset, R.id.et_code, wrong);
        type(reset, R.id.et_pwd, "other123");
        tap(reset, R.id.tv_next);
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(reset.isFinishing());
        // The rejected reset left user 1003's stored password hash unchanged.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", stored("1003", "password"));
    }
}
