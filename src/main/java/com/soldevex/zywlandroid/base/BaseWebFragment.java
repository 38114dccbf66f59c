/*
 * Hosts a WebView whose page state drives a loading layout and an optional progress bar.
 * initWebView installs the clients: page start shows loading and passes mHandler to
 * TimeoutMessenger.scheduleTimeout, while page finish or a load error cancels it. mHandler reacts
 * to MSG_PAGE_TIMEOUT and to the codes 11 and 12 by showing the error view, starting login, or
 * showing a toast. Subclasses supply webView, loadinglayout and progressBar, call initWebView, and
 * may override interuptUrlLoading. onDestroy drops any pending timeout message.
 */
package com.soldevex.zywlandroid.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soldevex.commonlib.base.BaseFragment;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.utils.TimeoutMessenger;

/**
 * Fragment twin of BaseWebActivity: a WebView page with a loading layout, the page-load timeout,
 * the JsBridge's messages (11 log in, 12 toast) and app links caught by interuptUrlLoading.
 */
public class BaseWebFragment extends BaseFragment {

    public ProgressBar progressBar;
    protected WebView webView;
    public MainLoadingLayout loadinglayout;
    public static final int MSG_PAGE_TIMEOUT = 101;
    private boolean showProgressBar = true;

    /**
     * Runs on the thread that creates the fragment, so the UI calls in every branch need that to
     * be the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_TIMEOUT:
                    // Stops loading only if the page is unfinished and nothing has been rendered
                    // yet. The error view is shown in every case.
                    if (webView != null && webView.getProgress() < 100 && webView.getContentHeight() < 1) {
                        webView.stopLoading();
                    }
                    if (loadinglayout != null) {
                        loadinglayout.showError();
                        loadinglayout.setErrorUpdataListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry button reloads the webView field through
                                // refreshWebview.
                                loadinglayout.showContent();
                                refreshWebview();
                            }
                        });
                    }
                    break;
                case 11:
                    if (getActivity() != null) {
                        // Opens login for a result with request code 99; the fragment's caller
                        // handles that result.
                        LoginActivity.startForResult(getActivity(), 99);
                    }
                    break;
                case 12:
                    // The message must carry non-empty text; an empty or missing obj is ignored.
                    if (getActivity() != null && msg.obj != null && !TextUtils.isEmpty((CharSequence) msg.obj))
                        ToastUtil.show(getActivity(), (String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /** false: the page has no progress bar (progressBar is left alone) */
    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    /** true when the url was handled here and the WebView must not load it */
    protected boolean interuptUrlLoading(WebView webView, String url) {
        return false;
    }

    public void refreshWebview() {
        if (webView != null) {
            webView.reload();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView(final WebView target, Object jsObject) {
        target.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (showProgressBar && progressBar != null) {
                    // Progress 100 hides the bar, and any lower value shows it and sets the
                    // progress. No bar calls are made when it is disabled or absent.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        target.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true here stops the WebView from loading the url; false lets it
                // proceed.
                return interuptUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadinglayout != null)
                    loadinglayout.showLoading();
                // Each page start schedules a fresh timeout on mHandler.
                TimeoutMessenger.scheduleTimeout(mHandler);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadinglayout != null)
                    loadinglayout.showContent();
                // A page that finishes cancels the timeout, so MSG_PAGE_TIMEOUT should not fire
                // for it.
                TimeoutMessenger.cancelTimeout();
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Cancels the timeout first so the error view is not shown a second time by the
                // timeout branch.
                TimeoutMessenger.cancelTimeout();
                view.stopLoading();
                if (loadinglayout != null) {
                    loadinglayout.showError();
                    loadinglayout.setErrorUpdataListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadinglayout != null)
                                loadinglayout.showContent();
                            // Retry reloads the WebView that reported the error, which may differ
                            // from the webView field.
                            view.reload();
                        }
                    });
                }
            }
        });
        WebSettings webSettings = target.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (jsObject != null)
            target.addJavascriptInterface(jsObject, "ZYJSKit");
        target.removeJavascriptInterface("searchBoxJavaBridge_");
        target.removeJavascriptInterface("accessibility");
        target.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onDestroy() {
        // Removes a timeout that is still queued, so the handler does not touch the views after
        // the fragment is destroyed.
        mHandler.removeMessages(MSG_PAGE_TIMEOUT);
        super.onDestroy();
    }
}
