/*
 * Field-only BaseReq subtype with six string ids named in upper case, plus three int timing values
 * that default to zero.
 */
package com.soldevex.zywlandroid.request;

public class CourseProgressReq extends BaseReq{
    public String USER_ID;
    public String COURSE_ID;
    public String SECTION_ID;
    public String CHAPTER_ID;
    public String CLASS_ID;
    public String COURSEWARE_ID;
    public int LEARN_TIME;
    public int TOTAL_TIME;
    public int MAX_TIME_POINT;

}
