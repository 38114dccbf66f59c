package com.soldevex.zywlandroid.ui.weil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.BaseWebActivity;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.support.JsBridge;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.ui.course.CourseDetailActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeilaiWebActivity extends BaseWebActivity {


    private ToolbarHelper toolbar;

    private String webUrl;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden, and the title is shown instead through the ToolbarHelper that
        // showTitle sets up.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_weilai_web);
        // These inherited fields must be bound before loadWeb, which passes webView to initWebView
        // and then loads into it.
        webView = findViewById(R.id.webview);
        loadinglayout = findViewById(R.id.loading_layout);
        progressBar = findViewById(R.id.progressBar);
        setStatusBarColor12(R.color.theme_green_color);

        // Any of these extras may be absent; launch sets only title and webUrl, so pages opened
        // through it load without a token.
        String title = getIntent().getStringExtra("title");
        webUrl = getIntent().getStringExtra("webUrl");
        token = getIntent().getStringExtra("token");
        showTitle(title);
        loadWeb();

    }

    private void loadWeb() {
        // The WebView is set up with a JsBridge driven by the inherited mHandler before the first
        // loadUrl call.
        initWebView(webView,new JsBridge(mHandler));
        LogUtils.logDebug("WeilaiWebA","token:"+token);
        // A null or empty token loads the URL with no extra header; otherwise the token is sent as
        // "user-token" on this first request only.
        if (TextUtils.isEmpty(token)) {
            webView.loadUrl(webUrl);
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("user-token", token);
            webView.loadUrl(webUrl, extraHeaders);
        }
        LogUtils.logDebug("commonWeb","url:" + webUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause(); // 暂停网页中正在播放的视频
        // pauseTimers acts on every WebView in the process, not just this one, so onResume has to
        // call resumeTimers or other WebViews stay paused.
        webView. pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
    }


    @Override
    public void onResume() {
        super.onResume();
        webView. resumeTimers();
        webView.onResume();
    }

    private void showTitle(String title)
    {

        toolbar = new ToolbarHelper(this);
        toolbar.setMode(2);
        toolbar.getTitleView().setText(title);
    }


    @Override
    protected boolean interuptUrlLoading(WebView view, String url) {
        // Each marker branch takes the JSON text from the first '{' to the end of the URL and
        // returns true once it starts a native screen. On any exception it falls through to the
        // base handling: a URL with no '{' makes indexOf return -1 and substring throw, and bad
        // JSON or a missing key also end up there.
        if (!TextUtils.isEmpty(url)) {
            if(url.contains("zywlapp://courseInfo")) {
                try {
                    String paramStr = url.substring(url.indexOf('{'));
                    JSONObject jsonObject = new JSONObject(paramStr);
                    String currentId = jsonObject.getString("id");
                    UserBean userBean = UserSession.getInstance(this).getUser();
                    // The course opens with the signed-in user's orgCode when it is non-empty;
                    // with no user or an empty orgCode it opens with "zhiyingwl".
                    if(userBean != null && !TextUtils.isEmpty(userBean.orgCode) && !userBean.orgCode.equals("zhiyingwl")) {
                        CourseDetailActivity.start(this, currentId, userBean.orgCode);
                    }
                    else {
                        CourseDetailActivity.start(this, currentId, "zhiyingwl");
                    }

                    return true;
                } catch (Exception e) {

                }
            }
            else if(url.contains("zywlapp://professionInfo")){
                try {
                    String paramStr = url.substring(url.indexOf('{'));
                    JSONObject jsonObject = new JSONObject(paramStr);
                    // The "name" value is URL-decoded for the page title but appended to
                    // employmentInfoUrl as received.
                    String currentId = jsonObject.getString("name");

                    launch(this,URLDecoder.decode(currentId,"UTF-8"),ServerUrls.employmentInfoUrl + currentId);

                    return true;
                } catch (Exception e) {

                }
            }
            else if(url.contains("zywlapp://occupationInfo")) {
                try {
                    String paramStr = url.substring(url.indexOf('{'));
                    JSONObject jsonObject = new JSONObject(paramStr);
                    // Works like the profession branch, but the page comes from compassInfoUrl.
                    String currentId = jsonObject.getString("name");

                    launch(this,URLDecoder.decode(currentId,"UTF-8"),ServerUrls.compassInfoUrl + currentId);
                    return true;
                } catch (Exception e) {

                }
            }
        }
        // A null or empty URL, a link with no known marker, or a branch that failed all go to the
        // base class.
        return super.interuptUrlLoading(view, url);
    }

    protected void setStatusBarColor12(int color){
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar colour.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    public static void launch(Context context,String title,String webUrl) {
        Intent i = new Intent(context,WeilaiWebActivity.class);
        i.putExtra("title",title);
        i.putExtra("webUrl",webUrl);

        // An Activity context starts the page with a slide-in animation; any other context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context instanceof Activity) {
            context.startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

}
