package com.soldevex.zywlandroid.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.view.loading.MainLoadingLayout;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.BaseWebFragment;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.DetailClassBean;
import com.soldevex.zywlandroid.dialog.ClassListDialog;
import com.soldevex.zywlandroid.support.JsBridge;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class CourseDetailIntroduceFragment extends BaseWebFragment {
    private String webUrl;
    private String productId;
    private CourseDetailActivity activity;
    /**
     * Replaced as a whole by the server result; a null or empty list is treated as not loaded yet.
     */
    private LinkedList<DetailClassBean> classList = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_introduce, container, false);
        // webView and loadinglayout are set here so they exist before onViewCreated calls
        // initWebView.
        webView = (WebView) view.findViewById(R.id.webview);
        loadinglayout = (MainLoadingLayout) view.findViewById(R.id.loading_layout);
        setShowProgressBar(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            webUrl = arguments.getString("webUrl");
            productId = arguments.getString("productId");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadWebPage();
    }

    private void loadWebPage() {
        // initWebView is called with the JsBridge before loadUrl, so the WebView is set up before
        // the page starts loading.
        initWebView(webView, new JsBridge(mHandler));
        webView.loadUrl(webUrl);
        LogUtils.logDebug("commonWeb", "url:" + webUrl);
    }

    private void loadClassList() {
        if (getActivity() != null) {
            // The school id is sent as the org id; an empty string is sent when no
            // CourseDetailActivity is attached.
            String orgId = activity == null ? "" : activity.getSchoolId();
            Observable<HttpResultZywl<LinkedList<DetailClassBean>>> observable = RetrofitClient
                    .getApiService().getClassesByCourse(productId, orgId);
            rx.subjects.PublishSubject<ActivityLifeCycleEvent> lifecycleSubject
                    = ((ZywlActivity) getActivity()).lifecycleSubject;
            RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<LinkedList<DetailClassBean>>>(getActivity()) {
                @Override
                protected void onFailure(int errorCode, String errorMsg) {
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                }

                @Override
                protected void onSuccess(HttpResultZywl<LinkedList<DetailClassBean>> resultZywl) {
                    // Any earlier list is replaced; it is then reordered and the chooser opens
                    // straight away.
                    classList = resultZywl.result;
                    moveCurrentClassFirst();
                    showClassChooser();
                }
            }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
        }
    }

    /**
     * 将当前班级提到第一个
     */
    private void moveCurrentClassFirst() {
        // Does nothing without an org id; each item.id is compared with activity.getOrgId().
        if (classList != null && activity != null && !TextUtils.isEmpty(activity.getOrgId())) {
            String orgId = activity.getOrgId();
            DetailClassBean target = null;
            for (DetailClassBean item : classList) {
                if (orgId.equals(item.id)) {
                    target = item;
                    // break follows the remove directly, so the for-each iterator is never
                    // advanced after the list changes. Example: [A, B, C] with org id B becomes
                    // [B, A, C]; with no match the order stays.
                    classList.remove(item);
                    break;
                }
            }
            if (target != null) {
                classList.addFirst(target);
            }

        }
    }

    private void showClassChooser() {
        // The dialog opens only when there is at least one class.
        if (getActivity() != null && classList != null && classList.size() >= 1) {
            ClassListDialog dialog = new ClassListDialog(getActivity(), new ClassListDialog.ClassPickListener() {
                @Override
                public void onClassPicked(DetailClassBean bean) {
                    // Null or empty times are sent as empty strings.
                    String startTime = TextUtils.isEmpty(bean.startTime) ? "" : bean.startTime;
                    String endTime = TextUtils.isEmpty(bean.endTime) ? "" : bean.endTime;
                    String jsStr = "javascript:app.updateComment(" + jsString(bean.id) + "," + jsString(bean.className) + ","
                            + jsString(startTime) + "," + jsString(endTime) + ")";
                    LogUtils.logDebug("IntroduceF", "jsStr:" + jsStr + "-----" + bean.toString());
                    webView.loadUrl(jsStr);
                }
            });
            dialog.setItems(classList);
            dialog.show();
        }
    }

    /**
     * 生成单引号包裹的 JavaScript 字符串字面量
     */
    private static String jsString(String value) {
        // A null value becomes the text "null".
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean plain = c < 128 ? (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    : c != '\u2028' && c != '\u2029';
            if (plain) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    protected boolean interuptUrlLoading(WebView view, String url) {
        boolean interupted = false;
        // Empty URLs are left to the base class.
        if (TextUtils.isEmpty(url)) {
            interupted = super.interuptUrlLoading(view, url);
        } else {
            LogUtils.logDebug("IntroduceF", "interuptUrl:" + url);
            // This link must match exactly, while the two below only need to contain their prefix
            // because they carry data.
            if ("zywlapp://chooseClasses".equals(url)) {
                // Rapid repeats are reported as handled without doing anything.
                if (ClickFilter.isRapidClick()) {
                    return true;
                }
                // Offered only while the course is not added; the kept list is reused if present,
                // otherwise it is fetched. The URL counts as handled either way.
                if (activity != null && !activity.isCourseAdded()) {
                    if (classList != null && classList.size() >= 1) {
                        showClassChooser();
                    } else {
                        loadClassList();
                    }
                }
                interupted = true;
            } else if (url.contains("zywlapp://replyList")) {
                if (ClickFilter.isRapidClick()) {
                    return true;
                }
                String questionId = "";
                try {
                    int brace = url.indexOf('{');
                    String json = brace >= 0 ? url.substring(brace) : "";
                    JSONObject jObj = new JSONObject(json);
                    questionId = jObj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(questionId) && activity != null) {
                    // Request code 21 is checked again in onActivityResult.
                    QuestionWebActivity.startForResult(this, questionId,
                            activity.isCourseAdded(), 21);
                }
                interupted = true;
            } else if (url.contains("zywlapp://replyMessage")) {
                if (ClickFilter.isRapidClick()) {
                    return true;
                }
                // checkCourseAdded gates the reply, and the whole URL is passed to
                // parseCommentInfo to parse.
                if (activity != null && activity.checkCourseAdded()) {
                    activity.parseCommentInfo(url);
                }
                interupted = true;
            } else {
                interupted = super.interuptUrlLoading(view, url);
            }
        }
        return interupted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 21 reloads, so the page shows changes made on the replies
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onAttach(Context context) {//在fragment与activity绑定时执行
        super.onAttach(context);
        if (context instanceof CourseDetailActivity) {
            activity = (CourseDetailActivity) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
