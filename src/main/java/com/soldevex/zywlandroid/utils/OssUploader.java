package com.soldevex.zywlandroid.utils;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.aq;
import com.alibaba.sdk.android.oss.model.at;
import com.soldevex.zywlandroid.base.ZYWLApp;
import com.soldevex.zywlandroid.bean.OssKeyBean;

/**
 * One shared instance, created on the first getInstance call.
 */
public class OssUploader {
   private static OssUploader instance;

    public static OssUploader getInstance() {
        if(instance == null) {
            instance = new OssUploader();
        }

        return instance;
    }

    /**
     * Builds a new client on each call from the STS credentials in bean. The upload runs
     * asynchronously and its result goes to callback.
     */
    public void uploadFile(OssKeyBean bean,String fileName,String filePath,com.alibaba.sdk.android.oss.a.a callback) {
        OSS oss = com.aliyun.b.a.a(ZYWLApp.getInstance(),bean.endpoint,bean.stsAccessKeyId,bean.stsAccessKeySecret,bean.stsToken);
        // 构造上传请求
        at put = new at(bean.bucket,fileName, filePath);


        aq headers = new aq();

        headers.a("x-oss-callback",bean.callback);
        // The callback variable is the Base64 of a one-key JSON object. For example, fileName
        // "a.jpg" encodes {"x:file_name":"a.jpg"}.
        headers.a("x-oss-callback-var",Base64.encodeToString(("{\"x:file_name\":\""+ fileName+ "\"}").getBytes(),Base64.DEFAULT));
        put.a(headers);
// 异步上传时可以设置进度回调
        put.a(new com.alibaba.sdk.android.oss.a.b<at>() {
            @Override
            public void a(at request, long currentSize, long totalSize) {
                // Progress is only logged. Completion and failure reach the caller through
                // callback.
                com.soldevex.commonlib.util.LogUtils.logDebug("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, callback);
    }


}
