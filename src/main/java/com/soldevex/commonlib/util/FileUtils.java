/*
 * Clears the app cache directory by depth-first deletion, adds up the byte size of a directory
 * tree, and turns a byte count into text with a binary-unit suffix. Deletion and size both recurse
 * into subdirectories. Formatting divides by 1024 one step at a time until the value drops below
 * one unit.
 */
package com.soldevex.commonlib.util;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    //清除cache目录下的所有文件
    public static void clearAppCache(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 文件递归删除
     */
    private static boolean deleteRecursively(File file) {
        boolean success = false;
        if (file != null) {
            // Children go first because File.delete fails on a directory that is not empty.
            if (file != null && file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    success = deleteRecursively(new File(file, children[i]));
                    // Stops at the first child that cannot be deleted and returns false. The
                    // remaining entries and the directory itself stay in place.
                    if (!success)
                        return success;
                }
            }
            // For a plain file this is the only step. For a directory it runs only after every
            // child has been removed.
            success = file.delete();
        }
        return success;
    }



    /**
     * 计算目录内所有文件的大小
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a path that is not a directory or cannot be read, so such a
            // path yields 0.
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return size;
    }

    /**
     * 转化文件大小
     *
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        // Example: 1536 bytes gives 1.5 in kilobyte units, which is not below 1, then 0.0015
        // megabytes, which is below 1, so the result is "1.50KB".
        double kiloByte = fileS / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is printed unrounded, so 500 gives "500.0Byte".
            fileSizeString = fileS + "Byte";
            return fileSizeString;
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString rounds the decimal text of the double
            // half-up to two places, e.g. 1.005 becomes 1.01.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
            return fileSizeString;
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
            return fileSizeString;
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
            return fileSizeString;
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
        return fileSizeString;
    }

}
