/*
 * Shared setup and steps for the account tests. Before each test the backend is started and the
 * session is cleared. show() builds every activity and records its controller, so the @After step
 * can tear down whatever is still alive. Tap, type, text and toast act on views and toasts
 * directly. next() turns the intent a screen started into the next screen. sentCode and stored
 * read the backend store under its lock.
 */
package com.soldevex.zywlandroid.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.MainActivity;
import com.soldevex.zywlandroid.ui.my.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' start (logged out, the backend stand-in) and small steps through the screens. */
public abstract class AccountTestBase {
    protected BackendServer server;
    protected MainActivity main;
    protected MineFragment mine;
    /**
     * Every controller built by show, kept so closeScreens can destroy the screens the test left
     * open.
     */
    private final List<ActivityController<?>> made = new ArrayList<>();

    @Before
    public void startLoggedOut() {
        server = TestBackend.start();
        // Clears whatever user the session holds, so each test begins logged out.
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** the screens made here are closed, so their bus listeners stop */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : made) {
            // Screens already destroyed are skipped; the rest go through pause, stop and destroy
            // in lifecycle order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        made.add(c);
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // fully shown.
        return c.setup().get();
    }

    /** the user of the data file logged in, as the app keeps a logged-in user */
    protected UserBean session(String userId) {
        JsonObject u;
        // The user's record is read and given a fresh token under the store lock, so the app's
        // requests carry a token the server accepts.
        synchronized (server.store()) {
            u = server.store().user(userId);
            server.store().issueToken(u);
        }
        UserBean user = new Gson().fromJson(u, UserBean.class);
        UserSession.getInstance(RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** the app's main screen; the Mine tab's fragment in mine */
    protected View openMine() {
        main = show(MainActivity.class, null);
        TabViewPager pager = main.findViewById(R.id.vp_main);
        // Item 3 of the main pager's adapter is the Mine fragment; its view is returned, and tests
        // keep and re-read it after later changes.
        mine = (MineFragment) ((TabViewPager.PagerAdapter) pager.getAdapter()).getItem(3);
        return mine.getView();
    }

    /** a tap (the app drops taps less than a second apart) */
    protected static void tap(View v) {
        // Resetting the click filter before every tap keeps consecutive taps from being dropped as
        // too close together.
        ClickFilter.reset();
        v.performClick();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the screen the activity started last, made and shown */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent, so the same start cannot be picked up
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The next screen is built from the started intent itself, so its extras reach the
        // activity.
        return show(type, intent);
    }

    /** the code the server last "sent" to target */
    protected String sentCode(String target) {
        synchronized (server.store()) {
            String code = null;
            // When a target received several codes, the last one findAll returns wins; with none,
            // null is returned.
            for (JsonObject c : server.store().findAll("sms_codes", "target", target)) code = Store.str(c, "code");
            return code;
        }
    }

    protected String stored(String userId, String key) {
        synchronized (server.store()) {
            return Store.str(server.store().user(userId), key);
        }
    }
}
