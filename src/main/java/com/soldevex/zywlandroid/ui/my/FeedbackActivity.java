/*
 * Collects a feedback form (one of four types, required text, optional contact, up to five photos)
 * and posts it to the server as JSON. Photos come from the gallery (request 1), the camera
 * (request 2) or the preview screen (request 3) and are kept in imageList, which ends with an
 * "ADDPHOTO_KEY" add tile while fewer than five photos are held. After a gallery or camera pick,
 * CompressTask copies and compresses the photos one at a time, each finished task starting the
 * next through compressNextPhoto. On submit, uploadNextPhoto walks the same list, fetching OSS
 * credentials and uploading each compressed file, and the activity's own OSS callbacks collect
 * resource ids and advance to the next photo. Once the add tile or the list end is reached,
 * postFeedback sends the form with the ids joined by commas.
 */
package com.soldevex.zywlandroid.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.soldevex.commonlib.base.ActivityLifeCycleEvent;
import com.soldevex.commonlib.callback.PermissionCallback;
import com.soldevex.commonlib.dialog.LoadingDialog;
import com.soldevex.commonlib.util.ClickFilter;
import com.soldevex.commonlib.util.FileUtils2;
import com.soldevex.commonlib.util.GsonUtils;
import com.soldevex.commonlib.util.LogUtils;
import com.soldevex.commonlib.util.PermissionHelper;
import com.soldevex.commonlib.util.ToastUtil;
import com.soldevex.zywlandroid.R;
import com.soldevex.zywlandroid.adapter.CirclePhotoAdapter;
import com.soldevex.zywlandroid.api.ProgressSubscriber;
import com.soldevex.zywlandroid.api.RequestHelper;
import com.soldevex.zywlandroid.api.RetrofitClient;
import com.soldevex.zywlandroid.base.HttpResultResultOther;
import com.soldevex.zywlandroid.base.HttpResultZywl;
import com.soldevex.zywlandroid.base.ZywlActivity;
import com.soldevex.zywlandroid.bean.HeadUploadResult;
import com.soldevex.zywlandroid.bean.ImageObject;
import com.soldevex.zywlandroid.bean.OssKeyBean;
import com.soldevex.zywlandroid.bean.PhotoSelectedBean;
import com.soldevex.zywlandroid.dialog.StringListDialog;
import com.soldevex.zywlandroid.photo.activity.CustomGalleryActivity;
import com.soldevex.zywlandroid.request.FeedbackReq;
import com.soldevex.zywlandroid.support.ToolbarHelper;
import com.soldevex.zywlandroid.utils.OssUploader;
import com.soldevex.zywlandroid.view.GridSpacingDecoration2;
import com.soldevex.zywlandroid.view.magicindicator.buildins.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Acts as its own OSS upload callback: uploadPhoto passes this activity to OssUploader, so each
 * upload's outcome arrives in onSuccess or onFailure at the bottom of the class.
 */
public class FeedbackActivity extends ZywlActivity implements View.OnClickListener, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    @BindView(R.id.cb_course)
    TextView mCbCourse;

    @BindView(R.id.cb_product)
    TextView mCbProduct;

    @BindView(R.id.cb_technology)
    TextView mCbTechnology;

    @BindView(R.id.cb_other)
    TextView mCbOther;

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;

    @BindView(R.id.tv_contact)
    EditText mTvContact;

    @BindView(R.id.ry_photo)
    RecyclerView ry_photo;

    private ToolbarHelper titleBar;
    /**
     * File the camera app writes into; openCamera creates it and the request 2 branch of
     * onActivityResult reads its path.
     */
    private File tempPhotoFile;
    /**
     * 5dp in pixels, used both for the grid decoration and for the row-height arithmetic.
     */
    private int spacing;
    private CirclePhotoAdapter photoAdapter;
    /**
     * Current photo list, including the trailing add tile when present; compression and upload
     * both walk it by index, so entries must not be reordered while either chain runs.
     */
    private List<ImageObject> imageList;
    /**
     * Index of the photo being compressed; only one CompressTask is in flight at a time, so this
     * single counter is enough.
     */
    private int compressIndex;
    /**
     * True while the compression chain runs; the submit button ignores taps meanwhile so uploads
     * never read a missing compressUrl.
     */
    private boolean compressing;
    /**
     * Stays null until an upload returns a resource id; reset to null on each submit so a retry
     * does not reuse ids from an earlier attempt.
     */
    private List<String> resourceIds;
    /**
     * Advances after each upload result, whether or not it carries a resource id.
     */
    private int uploadIndex;
    /**
     * Width of one grid cell in pixels, also used as the row height base.
     */
    private int itemSize;

    /**
     * Stays -1 until a type is tapped; onClick sets 0 to 3, and submitFeedback refuses to proceed
     * while it is -1.
     */
    private int feedbackType = -1;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_advice_feedback);
        ButterKnife.bind(this);
        initTitleBar();
        initPhotoList();
        if (Build.VERSION.SDK_INT >= 18){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initPhotoList() {
        mCbCourse.setOnClickListener(this);
        mCbProduct.setOnClickListener(this);
        mCbTechnology.setOnClickListener(this);
        mCbOther.setOnClickListener(this);

        // Four cells per row; the height arithmetic below assumes the same count.
        ry_photo.setLayoutManager(new GridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false));
        spacing = UIUtil.dip2px(this, 5.0);
        ry_photo.addItemDecoration(new GridSpacingDecoration2(4,
                UIUtil.dip2px(this, 5.0),
                UIUtil.dip2px(this, 5.0), false));
        // Subtracts 2 × spacing for each of five gaps, then splits the rest into four cells; for
        // example a 1080px screen at 15px spacing gives (1080 − 150) / 4 = 232px.
        itemSize = (ScreenUtils.getWidth(this) - spacing * 2 * 5) / 4;
        // Starts at one row, which holds the single add tile.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, itemSize + 2 * spacing);
        ry_photo.setLayoutParams(ll);

        photoAdapter = new CirclePhotoAdapter(this, new CirclePhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoClick(int position) {
                if (!ClickFilter.isRapidClick()) {

                    // The add tile opens the album/camera chooser; any real photo opens the
                    // preview screen with the whole list and its position, answering on request
                    // code 3.
                    if (photoAdapter.getPhotos().get(position).getPath().equals("ADDPHOTO_KEY")) {
                        showPhotoPicker();
                    } else {

                        PhotoSelectedBean data = new PhotoSelectedBean();
                        data.setPosition(position);
                        data.setImageList(photoAdapter.getPhotos());

                        Bundle bundles = new Bundle();
                        bundles.putSerializable("data", data);
                        openActivityForResult(FeedbackScanActivity.class, bundles, 3);
                    }

                }

            }

            @Override
            public void onPhotoDelete(int position) {
                // Resizes the grid to ceil(size / 4) rows; for example 5 entries give 5 / 4 = 1
                // plus 1 for the remainder, so 2 rows. imageList is not touched here.
                if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() > 0) {
                    int rowCount = photoAdapter.getPhotos().size() / 4;
                    rowCount = rowCount + (photoAdapter.getPhotos().size() % 4 > 0 ? 1 : 0);
                    int height = rowCount * (itemSize + 2 * spacing);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    ry_photo.setLayoutParams(ll);
                }
            }
        });
        // The list starts with only the add tile, so the first tap on the grid always opens the
        // chooser.
        List<ImageObject> list = new ArrayList<>();
        ImageObject addObject = new ImageObject();
        addObject.setPath("ADDPHOTO_KEY");
        list.add(addObject);
        photoAdapter.setPhotos(list);
        ry_photo.setAdapter(photoAdapter);

    }

    public void showPhotoPicker() {
        StringListDialog dialog = new StringListDialog(this, new StringListDialog.StringPickListener() {
            @Override
            public void onItemPicked(String item) {
                // The gallery opens whether storage permission is granted or denied.
                if (item.equals(getString(R.string.album))) {
                    if (!ClickFilter.isRapidClick()) {
                        PermissionHelper.requestStoragePermission(FeedbackActivity.this, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                openGallery();
                            }

                            @Override
                            public void onPermissionDenied() {
                                openGallery();
                            }
                        });
                    }
                } else if (item.equals(getString(R.string.camera))) {
                    if (!ClickFilter.isRapidClick()) {
                        PermissionHelper.requestCameraPermission(FeedbackActivity.this, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                openCamera();
                            }

                            @Override
                            public void onPermissionDenied() {
                                // On a denied camera permission, the attempt to open the camera
                                // still runs, and any exception it throws is caught and printed.
                                try {
                                    openCamera();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        List<String> photoPickItems = new ArrayList<>();
        photoPickItems.add(getString(R.string.album));
        photoPickItems.add(getString(R.string.camera));

        dialog.setItems(photoPickItems);
        dialog.show();
    }

    /**
     * open camera
     */
    private void openCamera() {
        // A null file shows a toast and no intent is sent; otherwise the camera result comes back
        // on request code 2.
        tempPhotoFile = FileUtils2.createImageFile(this);
        if (tempPhotoFile == null) {
            ToastUtil.showResource(this, R.string.cannot_create_temp_file);
        } else {
            startActivityForResult(FileUtils2.getCameraIntent(Uri.fromFile(tempPhotoFile)), 2);
        }
    }
    /**
     * open gallery
     */
    public void openGallery() {
        List<ImageObject> photos = photoAdapter.getPhotos();
        List<String> list = new ArrayList<>();
        // Sends every entry but the last as the current selection, with a cap of five, on request
        // code 1.
        for (int i = 0; i < photos.size() - 1; i++) {
            list.add(photos.get(i).getPath());
        }
        Bundle bundles = new Bundle();
        bundles.putStringArrayList("all_path", (ArrayList<String>) list);
        bundles.putInt("max_count", 5);
        openActivityForResult(CustomGalleryActivity.class, bundles, 1);
    }

    private void initTitleBar() {

        titleBar = new ToolbarHelper(this);
        titleBar.setMode(0);
        titleBar.setTitle(getString(R.string.advice_feedback));
        titleBar.getRightTextView().setText(R.string.submit);
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while compression runs or when they come too fast.
                if (!compressing) {
                    if (!ClickFilter.isRapidClick()) {
                        submitFeedback();
                    }
                }
            }
        });
    }

    private void submitFeedback() {

        String content = mEtFeedback.getText().toString().trim();
        String contact = mTvContact.getText().toString().trim();

        // Type is checked before content, so with both missing only the type hint is shown.
        if (feedbackType == -1) {
            ToastUtil.showResource(this, R.string.feedback_type_hint);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResource(this, R.string.detail_content_hint);
            return;
        }
        // The loading dialog stays up across all uploads and is dismissed by the post's callbacks
        // or by the first failure.
        showLoading();
        // With no photos list at all the form is posted at once; otherwise the upload chain starts
        // from index 0 and ends in postFeedback.
        if (imageList == null || imageList.size() <= 0) {
            postFeedback();
        } else {
            uploadIndex = 0;
            resourceIds = null;
            uploadNextPhoto();
        }
    }

    private void postFeedback() {
        FeedbackReq opinionReq = new FeedbackReq();
        // Sent as a string, for example type 2 becomes "2".
        opinionReq.type = feedbackType + "";
        opinionReq.content = mEtFeedback.getText().toString().trim();
        opinionReq.contact = mTvContact.getText().toString().trim();
        opinionReq.sourceType ="1";

        // Joins ids with commas and no trailing comma, for example ["a","b","c"] gives "a,b,c";
        // with no ids the field is left unset.
        if (resourceIds != null && resourceIds.size() > 0) {
            opinionReq.resourceIds = "";
            for (int i = 0; i < resourceIds.size(); i++) {
                if (i + 1 < resourceIds.size()) {
                    opinionReq.resourceIds += resourceIds.get(i) + ",";
                } else {
                    opinionReq.resourceIds += resourceIds.get(i);
                }
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(opinionReq));

        Observable<HttpResultZywl<String>> observer = RetrofitClient.getApiService().addFeedback(body);

        RequestHelper.getInstance().subscribe(observer, new ProgressSubscriber<HttpResultZywl<String>>(this) {
            @Override
            protected void onFailure(int resultCode, String resultMessage) {

                hideLoading();

                ToastUtil.show(FeedbackActivity.this, resultMessage);
            }

            @Override
            protected void onSuccess(HttpResultZywl<String> response) {

                hideLoading();

                // Shows the server's message, then closes the screen 300ms later.
                ToastUtil.show(FeedbackActivity.this, response.reason);
                // 提交完成返回
                mEtFeedback.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaultFinish();
                    }
                }, 300);

            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A gallery result replaces the whole list with the returned paths; the add tile is
        // appended only while fewer than five were picked.
        if (requestCode == 1) {
            List<ImageObject> paths = new ArrayList<>();
            String[] all_path = data.getStringArrayExtra("all_path");
            for (String path : all_path) {
                ImageObject object = new ImageObject();
                object.setPath(path);
                object.setProgress(-1);
                paths.add(object);
            }
            if (all_path.length < 5) {
                ImageObject  addObject = new ImageObject();
                addObject.setPath("ADDPHOTO_KEY");
                paths.add(addObject);
            }

            // Rows are ceil(entries / 4): three photos plus the add tile fill one row, four photos
            // plus the tile need two.
            int rowCount = paths.size() / 4;
            rowCount = rowCount + (paths.size() % 4 > 0 ? 1 : 0);
            int height = rowCount * (itemSize + 2 * spacing);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            ry_photo.setLayoutParams(ll);

            imageList = paths;
            compressIndex = 0;
            showLoading();
            // Compression starts from index 0; compressNextPhoto hides the dialog and refreshes
            // the adapter when it finishes.
            compressNextPhoto();
        } else if (requestCode == 2) {

            // The new camera photo goes first, followed by the existing entries including the add
            // tile.
            List<ImageObject> paths = new ArrayList<>();

            ImageObject imageObject = new ImageObject();
            String photoPath2 = tempPhotoFile.getAbsolutePath();
            LogUtils.logDebug("releaseCircle", "photoPath2:" + photoPath2);
            imageObject.setPath(photoPath2);
            imageObject.setProgress(-1);
            paths.add(imageObject);

            if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() > 0) {
                paths.addAll(photoAdapter.getPhotos());
            }
            // Caps the list at five entries by dropping the last; with four photos plus the tile,
            // the tile is dropped, and with five photos already, the last photo is dropped
            // instead.
            if (paths.size() > 5) {
                paths.remove(paths.size() - 1);
            }

            int rowCount = paths.size() / 4;
            rowCount = rowCount + (paths.size() % 4 > 0 ? 1 : 0);
            int height = rowCount * (itemSize + 2 * spacing);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            ry_photo.setLayoutParams(ll);

            imageList = paths;
            compressIndex = 0;
            showLoading();
            // The whole list is compressed again from index 0, including photos compressed
            // earlier.
            compressNextPhoto();

            // Asks the media scanner to index the new camera file so it shows up in the gallery.
            Intent localIntent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri localUri = Uri.fromFile(new File(photoPath2));
            localIntent2.setData(localUri);
            this.sendBroadcast(localIntent2);

        } else if (resultCode == RESULT_OK && requestCode == 3) {
            if (data.getSerializableExtra("data") != null) {
                PhotoSelectedBean selectedBean = (PhotoSelectedBean) data.getSerializableExtra("data");
                // The add tile also gets "ADDPHOTO_KEY" as its compressUrl, which uploadNextPhoto
                // treats as the end of the photos; entries from the preview are used without
                // compressing again.
                if (selectedBean.getImageList().size() < 5) {
                    ImageObject addObject = new ImageObject();
                    addObject.setPath("ADDPHOTO_KEY");
                    addObject.setCompressUrl("ADDPHOTO_KEY");
                    selectedBean.getImageList().add(addObject);
                }
                imageList = selectedBean.getImageList();
                photoAdapter.setPhotos(imageList);
                photoAdapter.notifyDataSetChanged();
                if (photoAdapter.getPhotos() != null && photoAdapter.getPhotos().size() > 0) {

                    int rowCount = photoAdapter.getPhotos().size() / 4;
                    rowCount = rowCount + (photoAdapter.getPhotos().size() % 4 > 0 ? 1 : 0);
                    int height = rowCount * (itemSize + 2 * spacing);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                    ry_photo.setLayoutParams(ll);
                }
            }
        }
    }

    private void compressNextPhoto() {
        compressing = true;
        // Past the last entry the chain ends: the flag clears, the dialog closes and the adapter
        // shows the list with its compressed paths.
        if (compressIndex >= imageList.size()) {
            compressing = false;
            hideLoading();
            photoAdapter.setPhotos(imageList);
            photoAdapter.notifyDataSetChanged();
        } else {
            String path = imageList.get(compressIndex).getPath();
            CompressTask task = new CompressTask(true);
            task.execute(path);
        }
    }

    private void uploadNextPhoto() {
        // Uploads the entry at uploadIndex only if it exists and is not the add tile; otherwise
        // the form is posted. For [p1, p2, add], indexes 0 and 1 upload and index 2 posts; for
        // five photos, index 5 is out of range and posts.
        if (imageList.size() >= (uploadIndex + 1) && !"ADDPHOTO_KEY".equals(imageList.get(uploadIndex).getCompressUrl())) {
            File file = null;
            try {
                file = new File(imageList.get(uploadIndex).getCompressUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadPhoto(file);
        } else {
            postFeedback();
        }
    }

    /**
     * Background step that turns one picked path into the path to upload; it returns the input
     * unchanged for the add tile and whenever copying fails.
     */
    private class CompressTask extends AsyncTask<String, Integer, String>{

        /**
         * When true the task works on a copy, writes its result into imageList at compressIndex
         * and starts the next compression; only true is passed in this class.
         */
        private boolean sequential;

        CompressTask(boolean sequential){
            this.sequential = sequential;
        }

        @Override
        protected String doInBackground(String... params) {
            return compressImage(params);
        }

        protected String compressImage(String... params) {
            String imgPath = params[0];
            if ("ADDPHOTO_KEY".equals(imgPath)) {
                return imgPath;
            }
            String image = params[0];
            // Sequential mode compresses a copy in a new file. If the copy fails, the original
            // path is returned uncompressed.
            if (sequential){
                File file = FileUtils2.createCompressFile(FeedbackActivity.this);
                if (file == null) {
                    return imgPath;
                }
                image = file.getPath();
                boolean copied = FileUtils2.copyFile(imgPath, image);
                LogUtils.logDebug("releaseCircle", "copyOK=" + copied + "oldPath:" + imgPath + ",new path = " + image);
                if (!copied) {
                    return imgPath;
                }
            }
            try {
                // Compresses the copy in place to at most 480 × 800 as JPEG; if that throws, the
                // path is still returned, so the uncompressed copy gets uploaded.
                FileUtils2.compressToFile(image, 480.0F, 800.0F, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                LogUtils.logDebug("xs","压缩图片失败");
                e.toString();
            }

            return image;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so imageList and the chain state are only changed there.
            onCompressed(result);
        }

        protected void onCompressed(String result) {
            if (sequential) {
                // The add tile ends up with "ADDPHOTO_KEY" as its compressUrl here, which later
                // stops the upload chain.
                imageList.get(compressIndex).setCompressUrl(result);
                compressIndex++;
                LogUtils.logDebug("releaseActivity","compresspos:" +compressIndex);
                compressNextPhoto();
            }
            super.onPostExecute(result);
        }
    }

    private void uploadPhoto(final File file) {
        // Fresh OSS credentials are requested before every photo upload; the file name becomes the
        // object name.
        Observable<HttpResultResultOther<OssKeyBean>> observable = RetrofitClient.getThirdApiService().getOssUploadAuth();
        RequestHelper.getInstance().subscribe(observable, new ProgressSubscriber<HttpResultResultOther<OssKeyBean>>(this) {
            @Override
            protected void onSuccess(HttpResultResultOther<OssKeyBean> resultBean) {
                // 上传图片
                if (resultBean != null && resultBean.data != null) {
                    OssUploader.getInstance().uploadFile(resultBean.data, file.getName(), file.getPath(), FeedbackActivity.this);
                }
            }

            @Override
            protected void onFailure(int resultCode, String resultMessage) {
                // A failed credential request ends the chain: the dialog closes and the feedback
                // is not posted.
                hideLoading();
                ToastUtil.show(FeedbackActivity.this, resultMessage);
            }
        }, "cacheKey", ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false, false, false);
    }

    @Override
    public void onClick(View v) {
        // Values 0 to 3 match each view's index in the array in updateTypeSelection, so the two
        // orders must stay the same.
        switch (v.getId()) {
            case R.id.cb_course:
                feedbackType = 0;
                updateTypeSelection();
                break;
            case R.id.cb_product:
                feedbackType = 1;
                updateTypeSelection();
                break;
            case R.id.cb_technology:
                feedbackType = 2;
                updateTypeSelection();
                break;
            case R.id.cb_other:
                feedbackType = 3;
                updateTypeSelection();
                break;
            default:
                break;
        }
    }

    private void updateTypeSelection() {
        // Exactly one view shows the selected icon, the one whose index equals feedbackType; while
        // it is -1 all show as unselected.
        TextView[] views = {mCbCourse, mCbProduct, mCbTechnology, mCbOther};

        for (int i = 0; i < views.length; i++) {
            TextView view = views[i];
            if (feedbackType == i) {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_selected, 0, 0, 0);
            }else {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.single_unselect, 0, 0, 0);
            }
        }
    }

    private void showLoading() {
        // Dismisses any open dialog first so only one is ever referenced.
        hideLoading();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, final PutObjectResult result) {
        // OSS calls back on its own thread; the next upload and the post open dialogs, so they
        // run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        try {
            // The OSS callback body is JSON whose "data" string holds the upload result; a JSON
            // error or an empty resourceId adds no id, but the chain still moves on.
            JSONObject json = new JSONObject(result.getServerCallbackReturnBody());
            String dataJson = json.getString("data");
            HeadUploadResult uploadResult = (HeadUploadResult) GsonUtils.fromJson(dataJson, HeadUploadResult.class);
            if (uploadResult != null && !TextUtils.isEmpty(uploadResult.resourceId)) {
                if (resourceIds == null) {
                    resourceIds = new ArrayList<>();
                }
                resourceIds.add(uploadResult.resourceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadIndex++;
        uploadNextPhoto();
            }
        });
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An upload failure ends the chain: the dialog closes, the toast shows and the
                // feedback is not posted.
                hideLoading();
                ToastUtil.showResource(FeedbackActivity.this, R.string.upload_fail);
            }
        });
    }
}
