/*
 * Exercises the network layer against the test backend, using two routes of its own that record
 * the query and user-token header they receive. The GET test blocks on the call and compares the
 * signature with one rebuilt from the recorded parameters. The failure tests go through
 * RequestHelper and a ProgressSubscriber bound to a plain ZywlActivity. They pump the main looper
 * until a code is recorded, then check the session, bus, toast and started screen.
 */
package com.soldevex.zywlandroid.api;

import android.content.Intent;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.bus.LogoutEvent;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.my.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every request rests on: GETs carry a signature over their sorted query, the session's
 * token goes along, and error codes reach ProgressSubscriber (4001 and 4002 end the session).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    private static BackendServer routed;
    private static Map<String, String> seenQuery;
    private static String seenToken;

    private ZywlActivity activity;

    @Before
    public void setUp() {
        BackendServer server = TestBackend.start();
        // The server outlives each test within the class loader, so the recording routes are added
        // only once per server instance.
        if (routed != server) {
            routed = server;
            // more literal segments than the areas' routes, so these answer just these ids
            server.route("GET", "/wap/course/detail/signcheck", req -> see(req.queries(), req.header("user-token")));
            server.route("POST", "/wap/register/signcheck", req -> see(req.queries(), req.header("user-token")));
        }
        activity = Robolectric.buildActivity(ZywlActivity.class).setup().get();
        UserSession.getInstance(activity).logout();
    }

    private static Object see(Map<String, String> query, String token) {
        // The TreeMap copy is sorted by key, the same order the signature string is built in
        // below.
        seenQuery = new TreeMap<>(query);
        seenToken = token;
        return null;
    }

    private void loginAs(String token) {
        UserBean user = new UserBean();
        // User 1001 is the one the store issues a token for in the session-ending test.
        user.userId = "1001";
        user.userToken = token;
        UserSession.getInstance(activity).setUser(user);
    }

    @Test
    public void getIsSignedOverSortedQueryAndPostIsNot() {
        loginAs("tok-1");
        // toBlocking waits on this thread for the answer, so the recorded values are set without
        // pumping the looper.
        RetrofitClient.getApiService().getCourseDetail("signcheck", "SCH01").toBlocking().first();

        assertEquals("YOUR_APP_ID", seenQuery.get("app_id"));
        assertEquals("SCH01", seenQuery.get("org_code"));
        assertEquals(32, seenQuery.get("nonce_str").length());
        // The timestamp is in milliseconds and must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(seenQuery.get("timestamp"))) < 60000);
        // The signature covers every parameter except itself, so it is taken out before the string
        // is rebuilt.
        String sign = seenQuery.remove("sign");
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> e : seenQuery.entrySet()) {
            // Pairs are joined as key=value with '&' in key order, without URL encoding.
            sorted.append(sorted.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        assertEquals("app_id=YOUR_APP_ID&nonce_str=" + seenQuery.get("nonce_str") + "&org_code=SCH01&timestamp="
                + seenQuery.get("timestamp"), sorted.toString());
        assertEquals(StringUtils.sign(sorted.toString(), "YOUR_APP_SECRET"), sign);
        assertEquals("tok-1", seenToken);

        UserSession.getInstance(activity).logout();
        RetrofitClient.getApiService().register("signcheck",
                RequestBody.create(MediaType.parse("application/json"), "{}")).toBlocking().first();
        // Logged out and sent by POST, the request carries no added query parameters and no token
        // header.
        assertTrue(seenQuery.isEmpty());
        assertNull(seenToken);
    }

    @Test
    public void endedTokenEndsSessionAndOpensLogin() {
        // A token the store never issued ends the session with code 4001.
        assertSessionEnds("stale-token", 4001, R.string.login_expired);

        // a login on another device ends this one's token
        String token;
        // Both store calls run under the store's lock, as one step.
        synchronized (routed.store()) {
            token = routed.store().issueToken(routed.store().user("1001"));
            // The token is issued first and this login comes second, so the token handed to the
            // app is the older one.
            routed.store().login("13800000001", StringUtils.encodePassword("123456"));
        }
        assertSessionEnds(token, 4002, R.string.login_in_another);
    }

    private void assertSessionEnds(String token, int code, int message) {
        loginAs(token);
        final List<Object> events = new ArrayList<>();
        // The subscription is made before the request so the LogoutEvent posted during it is
        // captured; only the last event is checked.
        Subscription bus = RxBus.getInstance().toObservable().subscribe(events::add);
        // 0 means no answer yet, -1 means success, and any other value is the failure code.
        final int[] failed = {0};
        subscribe(RetrofitClient.getApiService().getNoticeCount(), failed);
        // ProgressSubscriber delivers on the main thread, so the looper must be pumped for the
        // callback to run.
        assertTrue(TestBackend.waitFor(() -> failed[0] != 0));
        bus.unsubscribe();

        assertEquals(code, failed[0]);
        assertFalse(UserSession.getInstance(activity).isLoggedIn());
        assertTrue(events.get(events.size() - 1) instanceof LogoutEvent);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("goType", 0));
    }

    @Test
    public void otherErrorCodeReachesCallerAndKeepsSession() throws InterruptedException {
        loginAs("tok-2");
        final int[] failed = {0};
        final int[] unknown = {0};
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"username\":\"13800000001\",\"password\":\"wrong\"}");
        subscribe(RetrofitClient.getApiService().login(body), failed);
        subscribe(RetrofitClient.getApiService().login(RequestBody.create(MediaType.parse("application/json"),
                "{\"username\":\"13900000000\",\"password\":\"x\"}")), unknown);
        Thread.sleep(1000); // both answers are in before either reaches the main thread
        assertTrue(TestBackend.waitFor(() -> failed[0] != 0 && unknown[0] != 0));

        // The backend answers 101 for a wrong password and 100 for an unknown number, and neither
        // ends the session or opens a screen.
        assertEquals(101, failed[0]);
        assertEquals(100, unknown[0]);
        assertTrue(UserSession.getInstance(activity).isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void subscribe(Observable<? extends HttpResultZywl<?>> call, final int[] failed) {
        // Every call here passes the same cache key, the DESTROY event with the activity's
        // lifecycle subject, and three false flags.
        RequestHelper.getInstance().subscribe(call, new ProgressSubscriber<HttpResultZywl<?>>(activity) {
            @Override
            protected void onSuccess(HttpResultZywl<?> data) {
                // -1 marks success so it cannot be mistaken for a missing answer.
                failed[0] = -1;
            }

            @Override
            protected void onFailure(int code, String message) {
                failed[0] = code;
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, activity.lifecycleSubject, false, false, false);
    }
}
