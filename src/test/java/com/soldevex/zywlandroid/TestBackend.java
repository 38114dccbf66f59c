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
            // every host of ServerUrls (the base URLs and the page URLs made from them) becomes the server's,
            // each path kept: e.g. staticPageUrl = url + "_site_/weilai/dist/page/"
            try {
                for (Field field : ServerUrls.class.getFields()) {
                    field.set(null, ((String) field.get(null)).replaceFirst("^https?://[^/]+/", server.url()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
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
