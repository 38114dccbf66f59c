/*
 * Field-only BaseReq subtype: five string ids named in upper case and two int times defaulting to
 * zero.
 */
package com.soldevex.zywlandroid.request;

public class VideoCourseProgressReq extends BaseReq {
    public String STUDENT_ID;
    public String CLASS_ID;
    public String COURSE_ID;
    public String CHAPTER_ID;
    public String COURSEWARE_ID;
    public int LEARN_TIME;
    public int LAST_TIME_POINT;
}
