/*
 * Builds the app's storage paths once, when the class is loaded, from external storage, the data
 * directory and the last segment of the package name. It also streams a Retrofit response body
 * into a file with progress callbacks. The static fields call getAppDirName and
 * BaseApplication.getInstance during class initialization, so the application instance must exist
 * before any member is first used. A helper picks a fixed PDF location, either on external storage
 * or in the cache directory.
 */
package com.soldevex.commonlib.util;

import android.content.Context;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldevex.commonlib.base.BaseApplication;
import com.soldevex.commonlib.http.ProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 文件管理公共类
 */
public final class StorageUtils {
    private static final String tag = StorageUtils.class.getSimpleName();

    /**
     * app路径
     */
    public static final String appRootDir = Environment.getExternalStorageDirectory() + "/IPaai/" + getAppDirName() + "/";

    /**
     * 附件路径
     */
    public static final String attachDir = appRootDir + "attach/";

    /**
     * Sits under the same root as attachDir and ends with a slash, so file names can be appended
     * directly.
     */
    public static final String newFunAttachDir = appRootDir + "newfunattach/";

    /**
     * 日志路径
     */
    public static final String logDir = appRootDir + "log";

    /**
     * Unlike the attachment paths, this path and the log and image paths have no trailing slash,
     * so callers must add the separator themselves.
     */
    public static final String clientDir = appRootDir + "client";
    /**
     * 数据库路径
     */
    public static final String databasePath = Environment.getDataDirectory() + "/data/" + BaseApplication.getInstance().getPackageName() + "/databases/";
    /**
     * 本应用的数据包路径
     */
    public static final String dataDir = Environment.getDataDirectory() + "/data/" + BaseApplication.getInstance().getPackageName() + "/";

    /**
     * 本应用的图片路径
     */
    public static final String imageDir = appRootDir + "image";

    /**
     * The constructor is private, so the class is used only through its static members.
     */
    private StorageUtils() {

    }

    /**
     * 获取应用目录名称（包名最后一段）
     */
    public static String getAppDirName() {
        String pkgName = BaseApplication.getInstance().getPackageName();
        // A package named a.b.demo yields "demo". A name with no dot is returned whole.
        int index = pkgName.lastIndexOf(".");
        if (index != -1) {
            pkgName = pkgName.substring(index + 1);
        }
        return pkgName;
    }

    /**
     * 下载文件
     * Returns false, with the partial file deleted, when the download or the write fails.
     */
    public static boolean downloadToFile(Response<ResponseBody> responseBody, File destinationFile, ProgressListener listener) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = responseBody.body().byteStream();
            // contentLength is -1 when the length is unknown, and that value reaches the listener
            // as total unchanged.
            final long total = responseBody.body().contentLength();
            // This creates or truncates the destination. A missing parent directory raises
            // FileNotFoundException, which deletes the file and returns false.
            outputStream = new FileOutputStream(destinationFile);
            long sum = 0;
            // Reads in chunks of up to 1024 bytes. A 2500-byte body may arrive as 1024, 1024 and
            // 452, reported as sums 1024, 2048 and 2500.
            byte[] data = new byte[1024];

            int len;
            while ((len = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, len);
                sum += len;
                LogUtils.logDebug("FileDebug", "当前进度:" + sum);
                // The listener is called on the calling thread after each chunk is written, so it
                // must not be null.
                listener.onProgress(sum, total);
            }
            return true;
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // Deletes the partial file so a failed download leaves no truncated copy behind.
            destinationFile.delete();
            return false;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            destinationFile.delete();
            return false;
        } finally {
            // Both streams are closed in finally on every path, the output first. Close errors are
            // only printed and do not change the returned value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 获取本地文件路径
     */
    public static File getTestPdfFile(Context context) {
        File getPDFFile;
        // Uses external storage only when it is mounted and otherwise falls back to the app cache
        // directory. The path always ends in test.pdf, but no file is created here.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //得到SD卡根目录
            getPDFFile = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/test.pdf");

        } else {
            //得到应用的cache路径
            getPDFFile = new File(context
                    .getCacheDir().getAbsolutePath() + "/test.pdf");
        }

        LogUtils.logDebug("FileDebug", "file " + getPDFFile.getAbsolutePath());
        return getPDFFile;
    }

}
