/*
 * Shows and edits the signed-in user's profile: avatar, signature, nickname, gender, real name,
 * mobile and e-mail. onCreate loads the profile from the API into personalInfo and fills the rows
 * through bindPersonalInfo. A row click records the field in editType, opens a dialog or picker
 * that stores the new value in editValue, and modifyInfo sends it; the success handler reads
 * editType again to decide what to update locally and in UserSession. The avatar goes through a
 * longer chain: pick or capture, crop, compress, fetch temporary OSS credentials, upload, then
 * modifyInfo with the stored path. Changes that touch the session call setResult(RESULT_OK), so
 * the fragment that called start can refresh.
 */
package com.soldevex.zywlandroid.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.callback.PermissionCallback;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.util.FileUtils2;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.PermissionHelper;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.commonlib.view.roundimageview.CircleImageView;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.support.ImageLoader;
import com.soldevex.zywlandroid.support.UserSession;
import com.soldevex.zywlandroid.base.HttpResultResultOther;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.CommonEditDialog;
import com.soldevex.zywlandroid.bean.HeadUploadResult;
import com.soldevex.zywlandroid.bean.OssKeyBean;
import com.soldevex.zywlandroid.bean.PersonalInfoBean;
import com.soldevex.zywlandroid.bean.UserBean;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.dialog.BindMobileDialog;
import com.soldevex.zywlandroid.dialog.CommonOneDialog;
import com.soldevex.zywlandroid.dialog.StringListDialog;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.request.ModifyInfoReq;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 个人信息管理
 *
 */
public class PersonalInfoActivity extends ZywlActivity implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.tv_sign_value)
    TextView mTvSignValue;
    @BindView(R.id.rl_sign)
    RelativeLayout mRlSign;
    @BindView(R.id.tv_nick_name_value)
    TextView mTvNickNameValue;
    @BindView(R.id.rl_nick_name)
    RelativeLayout mRlNickName;
    @BindView(R.id.tv_gender_value)
    TextView mTvGenderValue;
    @BindView(R.id.rl_gender)
    RelativeLayout mRlGender;
    @BindView(R.id.tv_real_name_value)
    TextView mTvRealNameValue;
    @BindView(R.id.rl_real_name)
    RelativeLayout mRlRealName;
    @BindView(R.id.tv_account_value)
    TextView mTvAccountValue;
    @BindView(R.id.rl_account)
    RelativeLayout mRlAccount;
    @BindView(R.id.tv_bind_mobile_value)
    TextView mTvBindMobileValue;
    @BindView(R.id.rl_bind_mobile)
    RelativeLayout mRlBindMobile;
    @BindView(R.id.tv_bind_mail_value)
    TextView mTvBindMailValue;
    @BindView(R.id.rl_bind_mail)
    RelativeLayout mRlBindMail;

    /**
     * Built in initToolbar; the system action bar is hidden in onCreate, so this helper supplies
     * the title bar.
     */
    private ToolbarHelper titleBar;
    /**
     * Last profile returned by getUserInfo; it stays null until the first fetch succeeds, and
     * changeMobile, the upload callback and modifyInfo's success handler write into it.
     */
    private PersonalInfoBean personalInfo;

    /**
     * New value for the field named by editType, set by each dialog or picker before a request.
     * For gender it holds the displayed label, not the code; for the avatar it holds the uploaded
     * file path.
     */
    private String editValue;
    /**
     * Holds one of the TYPE_ constants. It is read both when the request is built and again when
     * the response arrives, so the success branch follows whatever value it holds at that later
     * moment.
     */
    private int editType;

    private final static int REQUEST_GALLERY_IMAGE = 1;
    private final static int REQUEST_CAPTURE_IMAGE = 2;
    private final static int REQUEST_CROP_IMAGE = 3;
    /**
     * Output file for the camera intent; onActivityResult reads it for REQUEST_CAPTURE_IMAGE, so
     * it must stay set between openCamera and the result.
     */
    private File tempPhotoFile;
    /**
     * Destination of the crop intent and the file that is compressed and uploaded as the avatar.
     */
    private File cropFile;

    /**
     * These values also index infoTypes (R.array.info_types) for dialog titles and empty-input
     * toasts. TYPE_MAIL is index 4, so the array needs at least five entries.
     */
    private int TYPE_SIGN = 0;
    private int TYPE_NICKNAME = 1;
    private int TYPE_REAL_NAME = 2;
    private int TYPE_MOBILE = 3;
    private int TYPE_MAIL = 4;
    private int TYPE_GENDER = 5;
    private int TYPE_AVATAR = 6;

    private String infoTypes[];
    /**
     * Set only by a successful gender change. Once true it stays true, so every later
     * fetchPersonalInfo success also copies headUrl into the session and sets RESULT_OK.
     */
    private boolean infoChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_personal_info);
        // Binding has to follow setContentView because ButterKnife looks the @BindView ids up in
        // the inflated layout. setClickListeners and bindPersonalInfo use those fields right after
        // this.
        ButterKnife.bind(this);

        initViews();
        initToolbar();
        setClickListeners();


        // Loaded before any row can be clicked, because showEditDialog and showBindMailDialog
        // index this array with editType.
        infoTypes = getResources().getStringArray(R.array.info_types);

        loadPersonalInfo();

        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(vmBuilder.build());
            vmBuilder.detectFileUriExposure();
        }

        LogUtils.logDebug("PersonalInfo", android.os.Build.DEVICE);

        if (Build.DEVICE.contains("mi")) {
            setUnShowPermissionTip(true);
        }
    }

    /**
     * Entry point for a full refresh. It is used at start-up, after a gender change and after the
     * mail code is sent, and it always shows the loading indicator.
     */
    private void loadPersonalInfo() {
        fetchPersonalInfo(true);
    }

    /**
     * Requests the profile and, on success, replaces personalInfo and redraws every row.
     * showLoading is the last argument to subscribe; the request is registered with the activity's
     * lifecycleSubject and ActivityLifeCycleEvent.DESTROY.
     */
    private void fetchPersonalInfo(boolean showLoading) {
        Observable<HttpResultZywl<PersonalInfoBean>> observable = RetrofitClient.getApiService().getUserInfo();
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<PersonalInfoBean>>(this) {
            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<PersonalInfoBean> response) {
                personalInfo = response.result;
                bindPersonalInfo(personalInfo);

                // After a gender change, loadPersonalInfo runs again and this branch copies the
                // fresh headUrl into the stored UserBean and marks the result as changed.
                if (infoChanged) {
                    UserBean user = UserSession.getInstance(PersonalInfoActivity.this).getUser();
                    user.headUrl = personalInfo.headUrl;
                    UserSession.getInstance(PersonalInfoActivity.this).setUser(user);
                    setResult(RESULT_OK);
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, showLoading);
    }

    /**
     * Writes a profile into the rows and does nothing for null. Empty text fields are skipped, so
     * a field the server returns empty keeps the label's previous or layout text instead of being
     * blanked.
     */
    private void bindPersonalInfo(PersonalInfoBean personalInfo) {
        if (personalInfo != null) {
            try {
                // An exception from the image loader is only printed, so a bad headUrl does not
                // stop the other rows from being filled.
                ImageLoader.loadHeaderImage(this, personalInfo.headUrl, mIvAvatar);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (!TextUtils.isEmpty(personalInfo.personalSign)) {
                mTvSignValue.setText(personalInfo.personalSign);
            }

            if (!TextUtils.isEmpty(personalInfo.nickname)) {
                mTvNickNameValue.setText(personalInfo.nickname);
            }

            // Gender is always written because genderText maps every int to a label.
            mTvGenderValue.setText(genderText(personalInfo.sex));

            if (!TextUtils.isEmpty(personalInfo.realName)) {
                mTvRealNameValue.setText(personalInfo.realName);
            }

            // The account comes from the stored session user, not from the fetched profile.
            mTvAccountValue.setText(UserSession.getInstance(this).getUser().account);

            if (!TextUtils.isEmpty(personalInfo.mobile)) {
                mTvBindMobileValue.setText(personalInfo.mobile);
            }

            if (!TextUtils.isEmpty(personalInfo.email)) {
                // Shown as address plus status. isVerified equal to 1 gives the "valided" string;
                // any other value, such as 0, gives "unvalid".
                String mailStatus = personalInfo.isVerified == 1 ? getString(R.string.valided) : getString(R.string.unvalid);
                mTvBindMailValue.setText(personalInfo.email + "(" + mailStatus + ")");
            }
        }
    }



    /**
     * Maps the server code to a label: 0 gives woman and 1 gives man. Any other value, such as 2
     * or -1, gives the secret label.
     */
    private String genderText(int sex) {
        if (sex == 0) {
            return getString(R.string.woman);
        } else if (sex == 1) {
            return getString(R.string.man);
        } else {
            return getString(R.string.secret);
        }
    }

    /**
     * Reverse of genderText, used when saving the picker's label. The woman label gives 0 and the
     * man label gives 1; any other text, including the secret label, gives 2. A null gender would
     * throw on equals.
     */
    private int genderCode(String gender) {
        if (gender.equals(getString(R.string.woman))) {
            return 0;
        } else if (gender.equals(getString(R.string.man))) {
            return 1;
        }

        return 2;
    }

    /**
     * Every row except account gets this activity as its listener, so the account row cannot be
     * clicked.
     */
    private void setClickListeners() {
        mRlAvatar.setOnClickListener(this);
        mRlSign.setOnClickListener(this);
        mRlNickName.setOnClickListener(this);
        mRlGender.setOnClickListener(this);
        mRlRealName.setOnClickListener(this);
        mRlBindMobile.setOnClickListener(this);
        mRlBindMail.setOnClickListener(this);
    }

    private void initToolbar() {
        titleBar = new ToolbarHelper(this);
        titleBar.setMode(2);
        titleBar.setTitle(getString(R.string.personal_center));
    }

    private void initViews() {

    }

    @Override
    public void onClick(View view) {
        // Each case sets editType before opening its dialog, because the dialog callbacks and
        // modifyInfo read it later. The avatar case leaves it alone; uploadCropped sets
        // TYPE_AVATAR once the crop finishes.
        switch (view.getId()) {
            case R.id.rl_avatar:
                showAvatarPicker();
                break;
            case R.id.rl_sign:
                editType = TYPE_SIGN;
                showEditDialog();
                break;
            case R.id.rl_nick_name:
                editType = TYPE_NICKNAME;
                showEditDialog();
                break;
            case R.id.rl_gender:
                editType = TYPE_GENDER;
                showGenderPicker();
                break;
            case R.id.rl_real_name:
                editType = TYPE_REAL_NAME;
                showEditDialog();
                break;
            case R.id.rl_bind_mobile:
                editType = TYPE_MOBILE;
                showBindMobileDialog();
                break;
            case R.id.rl_bind_mail:
                editType = TYPE_MAIL;
                showBindMailDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The chosen item is matched against the same localized strings added below. Album leads to
     * openAlbum and camera leads to openCamera, each after its permission request reports back.
     */
    public void showAvatarPicker() {
        StringListDialog dialog = new StringListDialog(this, new StringListDialog.StringPickListener() {
            @Override
            public void onItemPicked(String selected) {
                if (selected.equals(getString(R.string.album))) {
                    //打开相册
                    PermissionHelper.requestStoragePermission(PersonalInfoActivity.this, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            openAlbum();
                        }

                        @Override
                        public void onPermissionDenied() {
                            // 没有获取权限
                            openAlbum();

                        }
                    });
                } else if (selected.equals(getString(R.string.camera))) {
                    //打开相机
                    PermissionHelper.requestCameraPermission(PersonalInfoActivity.this, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            openCamera();
                        }

                        @Override
                        public void onPermissionDenied() {
                            // 没有获取权限
                            try {
                                openCamera();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
                }
            }
        });

        List<String> items = new ArrayList<>();
        items.add(getString(R.string.album));
        items.add(getString(R.string.camera));
        dialog.setItems(items);
        dialog.show();
    }

    /**
     * The chosen label itself becomes editValue; genderCode turns it into 0, 1 or 2 only when
     * modifyInfo builds the request.
     */
    public void showGenderPicker() {
        StringListDialog dialog = new StringListDialog(this, new StringListDialog.StringPickListener() {
            @Override
            public void onItemPicked(String selected) {
                editValue = selected;
                saveEditValue();
            }
        });
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.woman));
        items.add(getString(R.string.man));
        items.add(getString(R.string.secret));
        dialog.setItems(items);
        dialog.show();
    }

    public void showEditDialog() {
        CommonEditDialog dialog = new CommonEditDialog(this, new CommonEditDialog.CommonDialogListener() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void sureClick(String text) {
                // Returns early when a repeat tap is too quick, so one confirmation does not send
                // two update requests.
                if (ClickFilter.isRapidClick()) {
                    return;
                }

                if (TextUtils.isEmpty(text)) {
                    // The toast text is the field's label from infoTypes followed by a fixed
                    // "cannot be empty" suffix.
                    ToastUtil.show(PersonalInfoActivity.this, infoTypes[editType] + "不能为空");
                } else {
                    // Only the three free-text types are handled; if editType held any other
                    // value, confirming would do nothing.
                    if (editType == TYPE_SIGN) {
                        editValue = text;
                        saveEditValue();
                    } else if (editType == TYPE_NICKNAME) {
                        editValue = text;
                        saveEditValue();
                    } else if (editType == TYPE_REAL_NAME) {
                        editValue = text;
                        saveEditValue();
                    }
                }
            }
        });
        // Title comes from infoTypes[editType], which onClick has just set to sign, nickname or
        // real name.
        dialog.setTitle(infoTypes[editType]);
        dialog.show();
    }

    public void showBindMobileDialog() {
        BindMobileDialog dialog = new BindMobileDialog(this, new BindMobileDialog.BindMobileListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String validCode, String phone) {
                // The phone number is kept in editValue because the bindMobile call sends only the
                // verification code, and the success handler then stores the number locally.
                editValue = phone;
                changeMobile(validCode);
            }
        });
        dialog.show();
    }

    public void showBindMailDialog() {
        CommonEditDialog dialog = new CommonEditDialog(this, new CommonEditDialog.CommonDialogListener() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void sureClick(String text) {
                if (ClickFilter.isRapidClick()) {
                    return;
                }

                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show(PersonalInfoActivity.this, infoTypes[TYPE_MAIL] + "不能为空");
                } else {
                    editValue = text;
                    bindMail();
                }
            }
        });
        // editType is TYPE_MAIL here, so the title and the empty-input toast use the same
        // infoTypes entry.
        dialog.setTitle(infoTypes[editType]);
        dialog.setSureText(getString(R.string.bind));
        dialog.show();
    }

    /**
     * Sends a verification code to the address in editValue. On success the profile is refetched,
     * so the mail row shows the address and its status as the server reports them, and a
     * one-button dialog then shows the bind tip.
     */
    private void bindMail() {
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().sendEmailValidCode(editValue);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                loadPersonalInfo();
                CommonOneDialog dialog = new CommonOneDialog(PersonalInfoActivity.this, new CommonOneDialog.ActionListener() {
                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.setContent(getString(R.string.bind_mail_success_tip));
                dialog.show();
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * On success the local mobile is replaced from editValue and the rows are redrawn without a
     * refetch. This relies on personalInfo being set by the initial fetch.
     */
    private void changeMobile(String validCode) {
        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().bindMobile(validCode);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String message) {
                Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                ToastUtil.show(PersonalInfoActivity.this, response.reason);
                personalInfo.mobile = editValue;
                bindPersonalInfo(personalInfo);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }



    /**
     * Compresses the cropped image, passing 500 as both size bounds, and starts the upload. A
     * compression error is only logged, so the upload continues with the file as it is.
     */
    private void uploadCropped() {
        if (cropFile != null && cropFile.exists()) {
            int longEdge = 500;
            try {
                FileUtils2.compressImage(cropFile.getPath(), longEdge, longEdge, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
        }

        // editType is set to TYPE_AVATAR here, before any request, so the later modifyInfo puts
        // editValue into headUrl and takes the avatar branch on success.
        editType = TYPE_AVATAR;
        requestOssKey();
    }

    /**
     * Fetches temporary upload credentials from the third-party API service. A failure, or a
     * response with no data, ends the avatar flow with no message.
     */
    private void requestOssKey() {
        Observable<HttpResultResultOther<OssKeyBean>> observable = RetrofitClient.getThirdApiService().getOssUploadAuth();
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultResultOther<OssKeyBean>>(this) {
            @Override
            protected void onFailure(int code, String message) {

            }

            @Override
            protected void onSuccess(HttpResultResultOther<OssKeyBean> response) {
                if (response != null && response.data != null) {
                    OssKeyBean keyBean = response.data;
                    uploadToOss(keyBean);
                }
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    /**
     * A new OSS client is built for each upload from the STS key id, secret and token in the
     * response, pointed at the returned endpoint.
     */
    private void uploadToOss(OssKeyBean ossKeyBean) {

        OSS oss = new OSSClient(getApplicationContext(), ossKeyBean.endpoint, new OSSStsTokenCredentialProvider(ossKeyBean.stsAccessKeyId,
                ossKeyBean.stsAccessKeySecret, ossKeyBean.stsToken));

        // The object key is the crop file's name, and the object's content is read from its path.
        PutObjectRequest put = new PutObjectRequest(ossKeyBean.bucket, cropFile.getName(), cropFile.getPath());


        String callbackVar = "x-oss-callback-var";


        ObjectMetadata h = new ObjectMetadata();
        // The callback setting comes from the credentials response, so the server receives the
        // upload result and returns its own body.
        h.setHeader("x-oss-callback", ossKeyBean.callback);


        // Callback variables are sent as Base64 JSON. For a file named a.jpg the JSON is
        // {"x:file_name":"a.jpg"}; NO_WRAP keeps the encoded header value free of line breaks.
        String callbackVarVal = "{\"x:file_name\":\"" + cropFile.getName() + "\"}";
        h.setHeader(callbackVar, Base64.encodeToString(callbackVarVal.getBytes(), Base64.NO_WRAP));

        put.setMetadata(h);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.logDebug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                // The toast and the save go through runOnUiThread so they reach the main thread
                // whichever thread delivers the upload callback (modifyInfo opens a dialog).
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showResource(PersonalInfoActivity.this, R.string.upload_success);

                try {
                    // The server callback body is JSON whose "data" member is itself a JSON
                    // string, parsed a second time into HeadUploadResult. If parsing fails the
                    // trace is printed and modifyInfo is not called, even though the success toast
                    // was already shown.
                    JSONObject jsonObject = new JSONObject(result.getServerCallbackReturnBody());
                    String data = jsonObject.getString("data");
                    HeadUploadResult headUploadResult = GsonUtils.fromJson(data, HeadUploadResult.class);

                    // Two different values are kept: filePath goes to the server as headUrl
                    // through editValue, while url is put into personalInfo and used to display
                    // the new avatar.
                    editValue = headUploadResult.filePath;
                    personalInfo.headUrl = headUploadResult.url;

                    // Passes false so no loading indicator is shown for this save.
                    modifyInfo(false);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    ThrowableExtension.printStackTrace(clientException);
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.logError("ErrorCode", serviceException.getErrorCode());
                    LogUtils.logError("RequestId", serviceException.getRequestId());
                    LogUtils.logError("HostId", serviceException.getHostId());
                    LogUtils.logError("RawMessage", serviceException.getRawMessage());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showResource(PersonalInfoActivity.this, R.string.upload_fail);
                    }
                });
            }
        });
    }

    private void saveEditValue() {
        modifyInfo(true);
    }

    /**
     * Builds a request that sets only the field chosen by editType, converting the gender label
     * with genderCode, and posts it to updateUserInfo as a JSON body.
     */
    private void modifyInfo(boolean showLoading) {
        ModifyInfoReq req = new ModifyInfoReq();
        if (editType == TYPE_SIGN) {
            req.personalSign = editValue;
        } else if (editType == TYPE_NICKNAME) {
            req.nickname = editValue;
        } else if (editType == TYPE_REAL_NAME) {
            req.realName = editValue;
        } else if (editType == TYPE_GENDER) {
            req.sex = genderCode(editValue);
        } else if (editType == TYPE_AVATAR) {
            req.headUrl = editValue;
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req));

        Observable<HttpResultZywl<String>> observable = RetrofitClient.getApiService().updateUserInfo(body);
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int code, String message) {
                ToastUtil.show(PersonalInfoActivity.this, message);
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {
                // Sign and nickname update both personalInfo and the session user and set
                // RESULT_OK. Real name updates only personalInfo, so it does not change the
                // activity's result.
                if (editType == TYPE_SIGN) {
                    personalInfo.personalSign = editValue;
                    UserBean user = UserSession.getInstance(PersonalInfoActivity.this).getUser();
                    user.personalSign = editValue;
                    UserSession.getInstance(PersonalInfoActivity.this).setUser(user);
                    setResult(RESULT_OK);
                    bindPersonalInfo(personalInfo);
                } else if (editType == TYPE_NICKNAME) {
                    personalInfo.nickname = editValue;
                    UserBean user = UserSession.getInstance(PersonalInfoActivity.this).getUser();
                    user.nickname = editValue;
                    UserSession.getInstance(PersonalInfoActivity.this).setUser(user);
                    setResult(RESULT_OK);
                    bindPersonalInfo(personalInfo);
                } else if (editType == TYPE_REAL_NAME) {
                    personalInfo.realName = editValue;
                    bindPersonalInfo(personalInfo);
                } else if (editType == TYPE_GENDER) {
                    // Gender is not patched locally; infoChanged is set and the profile refetched,
                    // and fetchPersonalInfo's success handler then updates the session and sets
                    // RESULT_OK.
                    infoChanged = true;
                    loadPersonalInfo();
                } else if (editType == TYPE_AVATAR) {
                    // Loads personalInfo.headUrl, which the upload callback has already set to the
                    // returned url.
                    ImageLoader.loadHeaderImage(PersonalInfoActivity.this, personalInfo.headUrl, mIvAvatar);
                    UserBean user = UserSession.getInstance(PersonalInfoActivity.this).getUser();
                    user.headUrl = personalInfo.headUrl;
                    UserSession.getInstance(PersonalInfoActivity.this).setUser(user);
                    setResult(RESULT_OK);
                    bindPersonalInfo(personalInfo);
                }

                // The server's reason text is shown on success whatever the edited field was.
                ToastUtil.show(PersonalInfoActivity.this, response.reason);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, showLoading);
    }

    private void openAlbum() {
        Intent intent = FileUtils2.getPickImageIntent();
        startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
    }

    /**
     * Creates the output file first; if that fails the user gets a toast and the camera does not
     * open.
     */
    private void openCamera() {
        tempPhotoFile = FileUtils2.createTempFile(this);
        if (tempPhotoFile == null) {
            ToastUtil.showResource(this, R.string.cannot_create_temp_file);
        } else {
            // The camera is given a file Uri for tempPhotoFile as its output target.
            Intent intent = FileUtils2.getCaptureIntent(Uri.fromFile(tempPhotoFile));
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * A missing source file stops the flow with a toast. Otherwise a fresh cropFile is created as
     * the crop target, and its result arrives as REQUEST_CROP_IMAGE.
     */
    private void cropImage(String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtil.showResource(this, R.string.image_not_exists);
        } else {
            cropFile = FileUtils2.createTempFile(this);
            if (cropFile == null) {
                ToastUtil.showResource(this, R.string.cannot_create_temp_file);
            } else {
                Intent intent = FileUtils2.getCropIntent(file, cropFile);
                startActivityForResult(intent, REQUEST_CROP_IMAGE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled gallery, camera or crop screen leaves
        // everything unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY_IMAGE:
                    // Gallery results supply a path through the intent, while camera results use
                    // tempPhotoFile, because the camera wrote into the file given in openCamera.
                    String path = FileUtils2.getPathFromIntent(this, data);
                    cropImage(path);
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    String tempPath = tempPhotoFile.getPath();
                    cropImage(tempPath);
                    break;
                case REQUEST_CROP_IMAGE:
                    uploadCropped();
                    break;
            }
        }
    }

    /**
     * Launches this screen for a result from a fragment with a slide transition. The fragment
     * receives RESULT_OK after sign, nickname, avatar or gender changes succeed.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PersonalInfoActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
