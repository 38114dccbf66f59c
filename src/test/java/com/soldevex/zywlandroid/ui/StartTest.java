/*
 * Tests the launch flow with Robolectric against the shared test backend. The first test lets the
 * splash find no newer version, follows its started intent into MainActivity and checks the four
 * tab fragments and tab switching. The second test adds a version record, waits for the update
 * dialog without moving the main clock, confirms it, then runs DownApkService by hand. It compares
 * the downloaded file with a fresh fetch from the server and checks that an unreachable download
 * clears its notification. tearDown takes the added record out again.
 */
package com.soldevex.zywlandroid.ui;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldevex.commonlib.view.TabViewPager;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.TestBackend;
import com.soldevex.zywlandroid.dialog.ProgressUpdateDialog;
import com.soldevex.zywlandroid.services.DownApkService;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.course.CourseFragment;
import com.soldevex.zywlandroid.ui.home.HomeFragment;
import com.soldevex.zywlandroid.ui.my.MineFragment;
import com.soldevex.zywlandroid.ui.test.TestFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher checks for an update, then opens the four tabs; an offered forced update
 * holds the user in its dialog and downloads the package the server serves, then hands it to the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;
    private Application app;
    /**
     * Set only by the update test; tearDown removes it from app_versions when it is not null.
     */
    private JsonObject offered;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        UserSession.getInstance(app).logout();
    }

    @After
    public void tearDown() {
        if (offered != null) {
            // Locks the store, as the code that added the record does.
            synchronized (server.store()) {
                server.store().remove("app_versions", offered);
            }
        }
    }

    @Test
    public void launcherOpensMainWithFourTabs() {
        // setup() runs the activity through create, start and resume, which sends the update check
        // to the server.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the server's newest version is this one: no dialog, the splash goes on to the tabs
        assertTrue(TestBackend.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null));
        assertNull(ShadowDialog.getLatestDialog());
        // getNextStartedActivity takes the intent off the queue, unlike the peek used while
        // waiting.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The main screen is built from the intent the splash started, so it gets whatever extras
        // the splash passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabViewPager pager = main.findViewById(R.id.vp_main);
        TabViewPager.PagerAdapter adapter = (TabViewPager.PagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof CourseFragment);
        assertTrue(adapter.getItem(2) instanceof TestFragment);
        assertTrue(adapter.getItem(3) instanceof MineFragment);
        // At this point only the first tab's fragment has to be added; the Mine fragment is
        // checked after its tab is clicked.
        assertTrue(adapter.getItem(0).isAdded());

        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(adapter.getItem(3).isAdded());
    }

    @Test
    public void forcedUpdateDownloadsServedPackageAndOpensInstaller() throws Exception {
        // This record is added to app_versions before the launcher starts, so the update check can
        // find it.
        offered = new JsonObject();
        offered.addProperty("id", "99");
        offered.addProperty("platform", "1");
        offered.addProperty("version", "9.0.0");
        offered.addProperty("type", 1);
        offered.addProperty("file", "zywl_9.0.0.apk");
        offered.addProperty("content", "必须更新");
        synchronized (server.store()) {
            server.store().add("app_versions", offered);
        }
        // Marks external storage as mounted, so the app can place the download under its external
        // cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // waitFor is not used here because it moves the main clock, which would let the splash's
        // delayed navigation run before the dialog appears.
        assertTrue(awaitWithoutTime(() -> ShadowDialog.getLatestDialog() instanceof ProgressUpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("必须更新", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // the dialog holds the user: the splash does not go on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(WelcomeActivity.skipNavigation);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        dialog.findViewById(R.id.tv_sure).performClick();
        Intent serviceIntent = shadowOf(welcome).getNextStartedService();
        assertEquals(DownApkService.class.getName(), serviceIntent.getComponent().getClassName());
        // The expected URL is the server's base URL, then "app/download/", then the record's file
        // name.
        assertEquals(server.url() + "app/download/zywl_9.0.0.apk", serviceIntent.getStringExtra("url"));
        File target = new File(serviceIntent.getStringExtra("targetPath"));
        assertEquals(app.getExternalCacheDir(), target.getParentFile()); // where 清除缓存 removes it

        // The service is started by hand with flags 0 and start id 1, because Robolectric records
        // started services without running them.
        Robolectric.buildService(DownApkService.class, serviceIntent).create().startCommand(0, 1);
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(target.getAbsolutePath(), install.getData().getPath());
        // the package is made per request (its zip entry times differ): compare what it holds
        assertEquals(entries(fetch(server.url() + "app/download/zywl_9.0.0.apk")), entries(Files.readAllBytes(target.toPath())));
        // the progress reached 100 %, which closes the dialog
        assertFalse(dialog.isShowing());

        // an optional update's download that can't connect takes its ongoing notification away
        Intent unreachable = new Intent(app, DownApkService.class)
                .putExtra("url", "http://localhost:1/zywl_9.0.0.apk").putExtra("targetPath", target.getPath());
        // This second start uses start id 2. Its port 1 on localhost is expected to refuse the
        // connection.
        Robolectric.buildService(DownApkService.class, unreachable).create().startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the service has cancelled its ongoing notification, leaving none.
        assertTrue(TestBackend.waitFor(() -> shadowOf(notifications).size() == 0));
    }

    /** Waits for the server's answer without moving the main clock, so the splash can't run first. */
    private static boolean awaitWithoutTime(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 500 times, sleeping 20 ms each, which is about 10 s. idle() runs only
        // tasks that are already due.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Each zip entry's name and content. */
    private static List<String> entries(byte[] zip) throws Exception {
        List<String> list = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                // Each entry is reduced to its name and a hash of its bytes. The lists are
                // compared in order, so entry order must match as well.
                list.add(e.getName() + ":" + Arrays.hashCode(read(in)));
            }
        }
        // An empty list on both sides would make the comparison pass trivially, so at least one
        // entry is required.
        assertFalse(list.isEmpty());
        return list;
    }
}
