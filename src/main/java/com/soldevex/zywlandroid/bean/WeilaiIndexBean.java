/*
 * Serializable description of one assessment: names, time limit, description, test ids and counts,
 * image with width and height, and type.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

public class WeilaiIndexBean implements Serializable {

    public String assessment;
    public String assessment_eng;
    public String limitTime;
    public String description;
    public String testNum;
    public String testId;
    public int width;
    public int height;
    public String assessmentImg;
    public int quesNum;
    public String type;
}
