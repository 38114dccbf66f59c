package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * A picked photo: its path, the compressed copy that is uploaded, the upload progress (-1 before
 * upload) and whether the original is sent. The path "ADDPHOTO_KEY" marks the "add" cell.
 */
public class ImageObject implements Serializable {
    private String path;
    private String compressUrl;
    private int progress;
    private boolean isOrginal;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressUrl() {
        return compressUrl;
    }

    public void setCompressUrl(String compressUrl) {
        this.compressUrl = compressUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isOrginal() {
        return isOrginal;
    }

    public void setIsOrginal(boolean isOrginal) {
        this.isOrginal = isOrginal;
    }
}
