/*
 * Uploads a local file to Alibaba Cloud OSS using temporary STS credentials and a server callback.
 * uploadFile builds a new client on every call from the endpoint and credentials in the
 * OssKeyBean, adds the callback headers, and starts an asynchronous put whose result goes to the
 * caller's callback.
 */
package com.soldevex.zywlandroid.utils;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.bean.OssKeyBean;

public class OssUploader {
   private static OssUploader instance;

    public static OssUploader getInstance() {
        if(instance == null) {
            instance = new OssUploader();
        }

        return instance;
    }

    public void uploadFile(OssKeyBean bean,String fileName,String filePath,OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSS oss = new OSSClient(ZYWLApp.getInstance(),bean.endpoint,new OSSStsTokenCredentialProvider(bean.stsAccessKeyId,bean.stsAccessKeySecret,bean.stsToken));
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bean.bucket,fileName, filePath);


        ObjectMetadata headers = new ObjectMetadata();

        headers.setHeader("x-oss-callback",bean.callback);
        // The callback variables form a JSON object that maps x:file_name to the object name,
        // Base64-encoded without line breaks so they fit in one header value.
        headers.setHeader("x-oss-callback-var",Base64.encodeToString(("{\"x:file_name\":\""+ fileName+ "\"}").getBytes(),Base64.NO_WRAP));
        put.setMetadata(headers);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the caller learns only of completion or failure.
                com.soldevex.commonlib.util.LogUtils.logDebug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Returns at once; the outcome arrives later through callback.
        oss.asyncPutObject(put, callback);
    }


}
