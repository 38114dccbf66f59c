/*
 * Measures a file or directory in bytes and converts the result to B, KB, MB or GB, rounded to two
 * decimals. getFileSize uses getFileLength for a file or the recursive getDirectorySize for a
 * folder, then passes the byte count to formatSize.
 */
package com.soldevex.zywlandroid.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * 获取文件大小
     * @param filePath 文件路径
     * @param type 单位类型 1：B 2：KB 3：MB 4：GB;
     * @return 文件大小
     */
    public static double getFileSize(String filePath, int type) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if(file.isDirectory()) {
                blockSize = getDirectorySize(file);
            }
            else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return formatSize(blockSize, type);
    }

    /**
     * 获取文件大小
     * @param file 文件对象
     * @return 文件长度/byte
     * @throws Exception
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing path is created as an empty file and counted as 0 bytes.
        if(file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                // The length is taken from File.length() after the stream opens successfully.
                size = file.length();
            } finally {
                fis.close();
            }
        }
        else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取文件夹大小
     * @param file 文件对象
     * @return 文件大小/byte
     * @throws Exception
     */
    private static long getDirectorySize(File file) throws Exception {

        long size = 0;

        File[] fileList = file.listFiles();
        for (int i=0;i<fileList.length;i++) {

            File temp = fileList[i];
            if(temp.isDirectory()) {
                //如果下面还有文件，递归
                size = size + getDirectorySize(temp);
            }
            else {
                size = size + getFileLength(fileList[i]);
            }
        }

        return size;
    }

    /**
     * 格式化文件大小
     * @param size 文件大小
     * @param type 单位类型 1：B 2：KB 3：MB 4：GB;
     */
    private static double formatSize(long size, int type) {

        // The US symbols keep the decimal separator a '.', so Double.valueOf can parse the
        // formatted text in any device locale.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double blockSize = 0.0;
        switch(type) {
            case 1:
                blockSize = Double.valueOf(df.format((double) size));
                break;
            case 2:
                // Example: 1536 bytes with type 2 is 1536 / 1024 = 1.5, formatted as "1.50" and
                // returned as 1.5.
                blockSize = Double.valueOf(df.format((double) size / 1024));
                break;
            case 3:
                blockSize = Double.valueOf(df.format((double) size / 1048576));
                break;
            case  4:
                blockSize = Double.valueOf(df.format((double) size / 1073741824));
                break;
            // A type outside 1 to 4 returns 0.0.
            default:
                break;
        }

        return blockSize;
    }
}
