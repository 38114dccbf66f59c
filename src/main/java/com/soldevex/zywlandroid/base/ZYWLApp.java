package com.soldevex.zywlandroid.base;

import android.app.Activity;

import com.soldevex.commonlib.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the activities that register themselves, by simple class name, so a later
 * screen can close them (e.g. the register flow closes RegisterOrgSelectAcitvity).
 */
public class ZYWLApp extends BaseApplication {

    private final Map<String, Activity> activities = new HashMap<>();

    public void addActivity(Activity activity) {
        activities.put(activity.getClass().getSimpleName(), activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /**
     * Finishes the activity registered under the given simple class name; an unknown name does
     * nothing.
     */
    public void finishActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
