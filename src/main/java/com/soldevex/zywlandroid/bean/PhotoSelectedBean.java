package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The photos handed to FeedbackScanActivity and back, with the one being shown.
 */
public class PhotoSelectedBean implements Serializable {
    private int position;
    private List<ImageObject> imageList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ImageObject> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageObject> imageList) {
        this.imageList = imageList;
    }
}
