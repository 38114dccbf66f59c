/*
 * Shows a web page in a `WebView` under a title bar, with both the title and the URL taken from
 * Intent extras that `start()` writes. `onCreate` first assigns the view fields that
 * `BaseWebActivity` provides, then `loadWebPage` hands the `WebView` and a `JsBridge` built on
 * `mHandler` to `initWebView` before loading the URL. Pause and resume are forwarded to the
 * `WebView` so the page's timers stop while the screen is in the background.
 */
package com.soldevex.zywlandroid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.base.BaseWebActivity;
import com.soldevex.zywlandroid.support.JsBridge;
import com.soldevex.zywlandroid.support.ToolbarHelper;

/**
 * @ClassName CommonWebActivity
 * @Description 通用web页
 */
public class CommonWebActivity extends BaseWebActivity {
    private ToolbarHelper titleBar;
    /*web地址*/
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_common_web);
        // These fields are declared in `BaseWebActivity` and must be assigned before
        // `loadWebPage()`, which uses `webView`.
        webView = (WebView) findViewById(R.id.webview);
        loadinglayout = (MainLoadingLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        String title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        // Resolves to the private `setTitle(String)` overload below, not to
        // `Activity.setTitle(CharSequence)`, because String is the more specific parameter type.
        setTitle(title);
        loadWebPage();
    }

    /**
     * Js交互的关键
     */
    private void loadWebPage() {
        // The bridge is installed before `loadUrl` so that it is already in place when the page
        // starts running.
        initWebView(webView, new JsBridge(mHandler));
        webView.loadUrl(webUrl);
        LogUtils.logDebug("commonWeb", "url:" + webUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // `pauseTimers()` affects every `WebView` in the process, not just this one; `onResume`
        // restarts the timers.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    private void setTitle(String title) {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.getTitleView().setText(title);
    }

    /**
     * start this activity
     *
     * @param context
     * @param title   页面标题
     * @param webUrl  web地址
     */
    public static void start(Context context, String title, String webUrl) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", webUrl);
        // An Activity caller gets a slide-left transition; any other Context needs
        // `FLAG_ACTIVITY_NEW_TASK` to start an activity.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
