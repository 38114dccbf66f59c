/*
 * Holds the file path returned after a user avatar upload.
 */
package com.soldevex.zywlandroid.bean;

/**
 * 描述：上传用户头像
 */
public class UploadHeadBean {

    public String filePath;// 上传路径
}
