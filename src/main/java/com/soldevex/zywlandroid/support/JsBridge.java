/*
 * Exposes app and user information to page JavaScript through methods marked @JavascriptInterface.
 * These methods run on a WebView background thread, so the two that affect the UI, gotoLogin and
 * showToast, only post messages 11 and 12 to the supplied handler. Login state, token and user id
 * come from the UserSession singleton. getSign returns the page's parameters with signing fields
 * added.
 */
package com.soldevex.zywlandroid.support;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.NetworkUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.bean.UserBean;

import java.util.TreeMap;

public class JsBridge {

    private Handler handler;

    public JsBridge(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public String appVer() {
        return "2.1.12";
    }

    @JavascriptInterface
    public boolean login() {
        return UserSession.getInstance(ZYWLApp.getInstance()).isLoggedIn();
    }

    @JavascriptInterface
    public void gotoLogin() {
        handler.sendEmptyMessage(11);
    }

    @JavascriptInterface
    public String userToken() {
        UserBean user = UserSession.getInstance(ZYWLApp.getInstance()).getUser();
        // An absent user gives the page an empty string rather than null, here and in userID.
        return user == null ? "" : user.userToken;
    }

    @JavascriptInterface
    public String userID() {
        UserBean user = UserSession.getInstance(ZYWLApp.getInstance()).getUser();
        return user == null ? "" : user.userId;
    }

    @JavascriptInterface
    public boolean isWiFi() {
        return NetworkUtils.getNetworkType() == 4;
    }

    @JavascriptInterface
    public boolean networkOK() {
        return NetworkUtils.isNetworkAvailable();
    }

    @JavascriptInterface
    public String appId() {
        return "com.soldevex.zywlandroid";
    }

    @JavascriptInterface
    public void showToast(String str) {
        Message msg = new Message();
        msg.what = 12;
        msg.obj = str;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getSign(String params) {

        LogUtils.logDebug("ZywlJsIn", "params:" + params);
        
        String ps = params;
        String signStr = params;

        // A TreeMap keeps keys in ascending order, which fixes the order of the signed string; a
        // null parse result is replaced by an empty map.
        TreeMap<String, Object> map = GsonUtils.jsonToTreeMap(ps);
        if (map == null) {
            map = new TreeMap<>();
        }
        map.put("app_id", "YOUR_APP_ID");
        map.put("nonce_str", StringUtils.generateNonceStr());
        map.put("timestamp", System.currentTimeMillis() + "");

        StringBuffer buffer = new StringBuffer();
        // Example: input {"b":2,"a":1} builds a=1&app_id=…&b=2&nonce_str=…&timestamp=…, because
        // "a" sorts before "app_id".
        for (String key : map.keySet()) {
            buffer.append(key).append("=").append(String.valueOf(map.get(key))).append("&");
        }
        String sb = buffer.toString();
        // Drops the trailing separator that the loop leaves after the last pair.
        if (sb.endsWith("&")) {
            sb = sb.substring(0, sb.length() - "&".length());
        }

        LogUtils.logDebug("ZywlJsIn", "paramsStr:" + sb);

        try {
            signStr = StringUtils.signWithKey(sb, "YOUR_APP_SECRET");
            // The sign field is added after the string is built, so it is not part of the signed
            // text. If signing throws, the JSON is returned without a sign field.
            map.put("sign", signStr);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        LogUtils.logDebug("ZywlJsIn", "signStr:" + signStr);

        return GsonUtils.toJson(map);
    }

}
