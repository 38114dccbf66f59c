package com.soldevex.zywlandroid;

import android.os.Looper;

import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.bus.RxBus;
import com.soldevex.zywlandroid.support.UserSession;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helper: the backend stand-in, started once (per test class loader) with every
 * ServerUrls base URL pointed at it, and waitFor, which lets requests and the main looper run.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Starts the server on first use and points ServerUrls at it; later calls put its data back to the
     * seed. Each test calls it first, logged out.
     */
    public static synchronized BackendServer start() {
        UserSession.getInstance(RuntimeEnvironment.getApplication()).logout();
        // the bus is app-wide and static: the subscribers of earlier tests' screens (never destroyed) are let go
        try {
            Field bus = RxBus.class.getDeclaredField("instance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server != null) {
            server.reset();
        } else {
            server = BackendServer.start();
            String url = server.url();
            ServerUrls.appUrl = url;
            ServerUrls.apiUrl = url;
            ServerUrls.resourceUrl = url;
            ServerUrls.baseUrl = url;
            ServerUrls.webappUrl = url;
            ServerUrls.weilaiUrl = url + "weilai/";
            ServerUrls.staticPageUrl = url + "_site_/weilai/dist/page/";
            // the page URLs were made from the default hosts when ServerUrls loaded: made again, as there
            ServerUrls.courseInfoUrl = ServerUrls.webappUrl + "course/info/info.html?id=";
            ServerUrls.courseIssueUrl = ServerUrls.webappUrl + "/course/issue/issue.html?id=";
            ServerUrls.pdfViewerUrl = ServerUrls.webappUrl + "/pdf/viewer.html?src=";
            ServerUrls.issueDetailsUrl = ServerUrls.webappUrl + "/course/issue-details/issue-details.html?id=";
            ServerUrls.aboutUsUrl = ServerUrls.webappUrl + "/about/us/us.html";
            ServerUrls.agreementUrl = ServerUrls.webappUrl + "/user/agreement/agreement.html";
            ServerUrls.compassReportUrl = ServerUrls.staticPageUrl + "compass-report/compass-report.html?id=";
            ServerUrls.compassInfoUrl = ServerUrls.staticPageUrl + "compass-info/compass-info.html?profession=";
            ServerUrls.employmentReportUrl = ServerUrls.staticPageUrl + "employment-report/employment-report.html?id=";
            ServerUrls.employmentInfoUrl = ServerUrls.staticPageUrl + "employment-info/employment-info.html?occupation=";
            ServerUrls.hollandReportUrl = ServerUrls.staticPageUrl + "holland-report/holland-report.html?id=";
        }
        return server;
    }

    /**
     * Runs the main looper and sleeps briefly until the condition holds or about 10 s pass; returns
     * the condition's last value. The main looper's clock moves on with the time waited, so delayed
     * posts (splash, countdowns, "finish in 500 ms") run as they would on a device.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
        }
    }
}
