/*
 * Keeps the logged-in user in memory and persists it as JSON under the key "bean" in the app's
 * default shared preferences. getInstance lazily creates one shared instance from the application
 * context. getUser loads and caches the stored user the first time it is needed.
 */
package com.soldevex.zywlandroid.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.zywlandroid.bean.UserBean;

public class UserSession {
    private static UserSession instance;
    private final SharedPreferences preferences;
    private UserBean user;

    public static UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession(context);
        }
        return instance;
    }

    private UserSession(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean isLoggedIn() {
        // Falls back to getUser, which reads from preferences when nothing is cached yet.
        return user != null || getUser() != null;
    }

    public void logout() {
        user = null;
        // Clears every entry in the default preferences file, not only "bean", and writes
        // synchronously.
        preferences.edit().clear().commit();
    }

    public UserBean getUser() {
        if (user != null) {
            return user;
        }
        String beanString = preferences.getString("bean", null);
        if (beanString != null) {
            user = GsonUtils.fromJson(beanString, UserBean.class);
            return user;
        }
        return null;
    }

    public void setUser(UserBean user) {
        this.user = user;
        SharedPreferences.Editor editor = preferences.edit().putString("bean", GsonUtils.toJson(this.user));
        // From API 9, apply writes in the background; older versions use the blocking commit.
        if (Build.VERSION.SDK_INT >= 9)
            editor.apply();
        else
            editor.commit();
    }
}
