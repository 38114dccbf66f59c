package com.soldevex.zywlandroid.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.StringUtils;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.api.ServerUrls;
import com.soldevex.zywlandroid.base.BaseWebActivity;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.bean.CommentInfobean;
import com.soldevex.zywlandroid.listener.Detachable;
import com.soldevex.zywlandroid.listener.KeyboardHelper;
import com.soldevex.zywlandroid.listener.ToggleListener;
import com.soldevex.zywlandroid.request.ReplyCommentReq;
import com.soldevex.zywlandroid.support.JsBridge;
import com.soldevex.zywlandroid.support.ToolbarHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class QuestionWebActivity extends BaseWebActivity implements View.OnClickListener {
    
    private String webUrl;

    private ToolbarHelper toolbarHelper;
    
    private String questionId;

    /**
     * Set only when a replyMessage link is intercepted; showCommentPopup(1) and replyComment read
     * it, so it must be filled before either runs.
     */
    private CommentInfobean commentInfo;

    /**
     * Holds the latest popup only, since each showCommentPopup call creates a new one; the
     * keyboard listener dismisses it.
     */
    private PopupWindow commentPopup;
    private TextView submitButton;
    private TextView cleanButton;

    /**
     * The handle returned by KeyboardHelper.attach, kept so onDestroy can detach the listener.
     */
    private Detachable requestHolder;

    /**
     * Gates replies: false when the "isAdd" extra is missing.
     */
    private boolean isAddCourse;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_common_web);

        Intent intent = getIntent();
        questionId = intent.getStringExtra("id");
        isAddCourse = intent.getBooleanExtra("isAdd",false);
        // Needs questionId, so it has to come after the extras are read.
        webUrl = ServerUrls.issueDetailsUrl + questionId;
        
        initToolbar();
        
        setupWebView();

        initKeyboardListener();
    }

    private void initKeyboardListener(){
        requestHolder = KeyboardHelper.attach(this, new ToggleListener() {
            @Override
            public void onStateChanged(boolean open) {
                // Hiding the keyboard, for example with back, also closes the reply editor.
                if(!open){
                    if (commentPopup != null)
                        commentPopup.dismiss();
                }
            }
        });
    }


    /**
     * webView, loadinglayout, progressBar and mHandler are inherited from BaseWebActivity; the
     * views are looked up before initWebView, and the page is loaded last.
     */
    private void setupWebView(){
        webView = (WebView)findViewById(R.id.webview);
        loadinglayout = (MainLoadingLayout)findViewById(R.id.loading_layout);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        JsBridge jsBridge = new JsBridge(mHandler);
        initWebView(webView, jsBridge);
        webView.loadUrl(webUrl);

        LogUtils.logDebug("commonWeb","url:"+webUrl);
    }


    private void initToolbar() {
        toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.setMode(2);
        toolbarHelper.setTitleRes(R.string.question_detail);
    }


    /**
     * From an Activity it starts normally with a slide-in animation; any other Context needs
     * FLAG_ACTIVITY_NEW_TASK, because Android requires it when an activity is started outside an
     * activity.
     */
    public static void start2(Context context, String questionId, boolean isAdd){
        Intent intent = new Intent(context, QuestionWebActivity.class);
        intent.putExtra("id", questionId);
        intent.putExtra("isAdd",isAdd);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The fragment gets RESULT_OK with requestCode when the page sends refreshData or when a reply
     * succeeds.
     */
    public static void startForResult(Fragment fragment, String questionId, boolean isAdd, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), QuestionWebActivity.class);
        intent.putExtra("id", questionId);
        intent.putExtra("isAdd",isAdd);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Returning true consumes the URL. Empty URLs and any URL without a zywlapp marker go to the
     * base class.
     */
    @Override
    protected boolean interuptUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)){
            return super.interuptUrlLoading(view, url);
        }

        LogUtils.logDebug("IntroduceF", "interuptUrl:"+url);

        if (url.contains("zywlapp://replyMessage")) {// 回复消息
            if (checkAddedToCourse()) {
                // Everything from the first '{' to the end is parsed as JSON; a link with no '{'
                // is consumed without opening the popup.
                int start = url.indexOf('{');
                if (start < 0) {
                    return true;
                }
                String jsonData = url.substring(start);
                commentInfo = GsonUtils.fromJson(jsonData, CommentInfobean.class);
                showCommentPopup(1);
            }
            // The link is consumed even when the user has not joined the course; in that case only
            // the toast from checkAddedToCourse appears.
            return true;
        } else if (url.contains("zywlapp://refreshData")) {// 重新加载数据
            // Only marks the result for the caller; this page itself is not reloaded.
            setResult(RESULT_OK);
            return true;
        }else{
            return super.interuptUrlLoading(view, url);
        }
    }

    /**
     * Returns true without side effects when isAddCourse is set; otherwise it shows the
     * un_add_course toast and returns false.
     */
    public boolean checkAddedToCourse(){
        if(isAddCourse){
            return true;
        }else {
            ToastUtil.showResource(this, R.string.un_add_course);
            return false;
        }
    }

    /**
     * 提问 评论
     * @param type
     */
    public void showCommentPopup(int type) {// type 0 是提问 1是回复评论
        // Inflates a fresh layout on every call and replaces submitButton, cleanButton and
        // commentPopup with the new instances.
        View popupwindow = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);

        final EditText editText = (EditText) popupwindow.findViewById(R.id.comment);
        submitButton = (TextView) popupwindow.findViewById(R.id.submit_comment);
        cleanButton = (TextView) popupwindow.findViewById(R.id.clean_content);

        // Only replies get a hint with the commenter's nickname; type 0 keeps the hint from the
        // layout.
        if(type==1) {
            editText.setHint("回复：" + StringUtils.toDisplayText(commentInfo.nickname));
        }

        // 创建一个PopuWidow对象
        commentPopup = new PopupWindow(popupwindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        commentPopup.setTouchable(true);
        // Returning false lets touches reach the popup's own handling.
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppuWindow的onTouchEvent不能收到消息
                return false;
            }
        });

        // Focusable so that the EditText inside the popup can take keyboard input.
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);

        commentPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_rect_white_shape));

        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so ADJUST_RESIZE is the mode in
        // effect.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        commentPopup.showAtLocation(popupwindow, Gravity.BOTTOM, 0, 0);

        // 设置背景色
        ColorDrawable cd = new ColorDrawable(0xff000000);
        // The background and the animation style below are changed after the popup is shown;
        // update() applies those changes.
        commentPopup.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);

        commentPopup.setAnimationStyle(R.style.comment_popwindow_anim);
        commentPopup.update();

        showKeyboard();

        // 设置popupwindow消失监听
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the window to full opacity when the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 提交评论
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty and leads to the
                // tip toast.
                String content = editText.getText().toString().trim();

                if (content.length() > 0) {// 有评论内容再提交
                    editText.setHint("");
                    editText.setText("");
                    // The field is cleared and the popup closed before the reply request is sent.
                    commentPopup.dismiss();

                    // Only type 1 sends a request; type 0 just clears the field and closes the
                    // popup.
                    if (type == 1) {
                        replyComment(content);
                    }
                } else {
                    if(type==1){
                        ToastUtil.showResource(QuestionWebActivity.this, R.string.comment_null_tip);
                    }else{
                        ToastUtil.showResource(QuestionWebActivity.this, R.string.question_null_tip);
                    }
                }
            }
        });

        // 清除输入内容
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /**
     * Builds the request from commentInfo's askId, askerId and parentId plus the typed text, sends
     * it as JSON to replyInfo, and ties the subscription to this activity's DESTROY lifecycle
     * event.
     */
    public void replyComment(String replyContent) {
        ReplyCommentReq req = new ReplyCommentReq();
        req.askId = commentInfo.askId;
        req.askerId = commentInfo.askerId;
        req.content = replyContent;
        req.parentId = commentInfo.parentId;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().replyInfo(body);
        RequestHelper.getInstance().subscribe(observable,
                new ProgressSubscriber<HttpResultZywl<String>>(this) {
                    @Override
                    protected void onSuccess(HttpResultZywl<String> info) {
                        // The page is reloaded so that the new reply shows up, and RESULT_OK tells
                        // a startForResult caller to refresh.
                        webView.reload();
                        setResult(RESULT_OK);
                        ToastUtil.show(QuestionWebActivity.this, info.reason);
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        ToastUtil.show(QuestionWebActivity.this, message);
                    }
                }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }


    /**
     * toggleSoftInput flips the keyboard's current state, so it opens the keyboard only when the
     * keyboard is closed; the call is made from a new thread.
     */
    private void showKeyboard() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Detaches the keyboard listener so it can no longer dismiss popups after the activity is
        // destroyed.
        super.onDestroy();
        if (requestHolder != null) {
            requestHolder.detach();
        }
    }
}
