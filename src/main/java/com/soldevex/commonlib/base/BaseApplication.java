package com.soldevex.commonlib.base;

import android.app.Application;

import com.soldevex.commonlib.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application base: keeps the running instance for code without a Context, and watches destroyed
 * activities and fragments so that ones still held in memory can be logged.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private final List<WeakReference<Object>> watched = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Called when an activity or fragment is destroyed. Objects watched earlier that are still
     * reachable are logged as possibly leaked; cleared references are dropped.
     */
    public void watch(Object destroyed) {
        Iterator<WeakReference<Object>> it = watched.iterator();
        while (it.hasNext()) {
            Object old = it.next().get();
            if (old == null) {
                it.remove();
            } else {
                LogUtils.logDebug("BaseApplication", "still in memory after destroy: " + old.getClass().getName());
            }
        }
        watched.add(new WeakReference<>(destroyed));
    }
}
