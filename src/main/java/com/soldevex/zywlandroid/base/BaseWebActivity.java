/*
 * Configures a WebView and mirrors its load state onto a progress bar and a loading layout.
 * initWebView installs a chrome client that drives the progress bar and sends every page
 * file-input request to a system image picker, and a view client that shows loading on start,
 * content on finish, and an error view with retry on failure or timeout. mHandler handles, on the
 * UI thread, the page-timeout message and the login (11) and toast (12) codes that JsBridge sends.
 * The pending file callback and its single-versus-array flag are static, so onActivityResult hands
 * the picker result to whichever callback was registered last. Subclasses hook in through
 * interuptUrlLoading, onPageStartedX and onPageFinishedX.
 */
package com.soldevex.zywlandroid.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.soldevex.commonlib.base.BaseActivity;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.ui.my.LoginActivity;
import com.soldevex.zywlandroid.utils.TimeoutMessenger;

public class BaseWebActivity extends BaseActivity {

    public ProgressBar progressBar;
    protected WebView webView;
    public MainLoadingLayout loadinglayout;
    /**
     * Callback of the file input that is waiting for the picker. It is static, so every instance
     * shares it, and each new chooser request first completes the previous one with null.
     */
    private static ValueCallback mUploadMessage;
    /**
     * True when mUploadMessage came from onShowFileChooser and must receive a Uri array; false for
     * the older single-Uri openFileChooser forms.
     */
    private static boolean mUploadExpectsArray;
    public static final int MSG_PAGE_TIMEOUT = 101;

    /**
     * Request code for the picker started in getPhoto; onActivityResult only delivers results that
     * carry this code.
     */
    private static final int FILECHOOSER_RESULTCODE = 100;
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_TIMEOUT:
                    // The load is stopped only while nothing has rendered yet, meaning progress is
                    // under 100 and there is no content height; the error view is shown either
                    // way.
                    if(webView != null && webView.getProgress()<100 && webView.getContentHeight()<1){
                        webView.stopLoading();
                    }
                    loadinglayout.showError();
                    // Retry switches back to content and reloads the page, which runs
                    // onPageStarted again and so re-arms the timeout.
                    loadinglayout.setErrorUpdataListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadinglayout.showContent();
                            webView.reload();
                        }
                    });
                    break;
                // Code 11 is what JsBridge.gotoLogin sends; the login screen is opened with
                // request code 99.
                case 11:
                    LoginActivity.startForResult(BaseWebActivity.this, 99);
                    break;
                // Code 12 carries the text from JsBridge.showToast; null or empty text shows
                // nothing.
                case 12:
                    if (msg.obj != null && !TextUtils.isEmpty((CharSequence)msg.obj))
                        ToastUtil.show(BaseWebActivity.this, (String)msg.obj);

                default:

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Hook for subclasses: returning true leaves the URL to the app, while false, the default,
     * lets the WebView load it.
     */
    protected boolean interuptUrlLoading(WebView webView, String url){
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(webView != null){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(webView != null){
        }
    }

    @SuppressLint("JavascriptInterface")
    protected void initWebView(final WebView target, Object jsObject) {

        // Below API 19 the WebView is drawn with a software layer instead of hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < 19) {
            target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        target.setWebChromeClient(new WebChromeClient() {
            private ValueCallback mClientUploadMessage;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Only the visibility change depends on this check; setProgress runs on every
                    // update below 100.
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // File input callbacks
            public void openFileChooser(ValueCallback<Uri> uploadMessage) {
                // Completing the previous pending callback with null before replacing it keeps the
                // WebView from waiting on a callback that will never be answered.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMessage;
                mUploadExpectsArray = false;
                getPhoto();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                mUploadExpectsArray = false;
                getPhoto();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                    String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                mUploadExpectsArray = false;
                getPhoto();
            }

            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView webView,
                    ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                // The array flag is set here so that onActivityResult wraps the picked Uri in a
                // one-element array.
                mUploadMessage = filePathCallback;
                mUploadExpectsArray = true;
                getPhoto();
                // Returning true tells the WebView that the chooser is handled here and that the
                // callback will be invoked later.
                return true;
            }
        });

        target.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                super.shouldOverrideUrlLoading(webView, s);
                // The result of interuptUrlLoading decides the navigation; the return value of the
                // super call is discarded.
                return interuptUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(loadinglayout != null)
                    loadinglayout.showLoading();
                // A timeout is armed against mHandler at every page start and cancelled in
                // onPageFinished and onReceivedError.
                TimeoutMessenger.scheduleTimeout(mHandler);

                // The subclass hook runs after the loading view and the timeout are set up.
                onPageStartedX();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(loadinglayout != null)
                    loadinglayout.showContent();
                TimeoutMessenger.cancelTimeout();

                onPageFinishedX();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The timeout is cancelled first, so the timeout case in mHandler does not show
                // the error view a second time.
                TimeoutMessenger.cancelTimeout();
                view.stopLoading();
                if(loadinglayout != null){
                    loadinglayout.showError();
                    loadinglayout.setErrorUpdataListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(loadinglayout != null)
                                loadinglayout.showContent();
                            view.reload();
                        }
                    });
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }
        });
        WebSettings webSettings = target.getSettings();
        // JavaScript is enabled so pages can run scripts and call the object registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wide viewport with overview mode honours the page's viewport meta tag and zooms out so
        // that wider pages fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (jsObject != null)
            target.addJavascriptInterface(jsObject, "ZYJSKit");

        target.getSettings().setSavePassword (false);
        // Removing these interface names means pages cannot call objects the platform may register
        // under them.
        target.removeJavascriptInterface ("searchBoxJavaBridge_");
        target.removeJavascriptInterface ("accessibility");
        target.removeJavascriptInterface ("accessibilityTraversal");

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//dom storage
        // The app cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored under the activity's
        // cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // From API 21, HTTPS pages may not load HTTP subresources.
            target.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Empty hooks for subclasses, called at the end of onPageStarted and onPageFinished.
     */
    protected void onPageStartedX() {

    }

    protected void onPageFinishedX() {

    }

    private void getPhoto() {
        // Whatever accept type the page asks for, the picker offers only openable images, and the
        // result comes back with FILECHOOSER_RESULTCODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,"File Chooser"),FILECHOOSER_RESULTCODE);
    }

    /** Hands the picked file, or null when cancelled, to the page's file input. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // Example: with the array flag set, a picked Uri u is delivered as new Uri[]{u};
            // otherwise u itself is delivered.
            mUploadMessage.onReceiveValue(picked == null ? null
                    : (mUploadExpectsArray ? new Uri[]{picked} : picked));
            // Cleared so that the next chooser request does not try to complete a callback that
            // has already been answered.
            mUploadMessage = null;
        }
    }

    /**
     * Null-safe helpers that subclasses can call to toggle the loading layout.
     */
    protected void hideLoading() {
        if(loadinglayout != null)
            loadinglayout.showContent();
    }

    protected void showLoading() {
        if(loadinglayout != null)
            loadinglayout.showLoading();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Queued timeout messages are removed and the handler is dropped, so no timeout is
            // handled after the activity is destroyed.
            mHandler.removeMessages(MSG_PAGE_TIMEOUT);
            mHandler = null;
        }

        super.onDestroy();
    }
}
