/*
 * Class and organization details of a course product passed when ordering; every field, including
 * times and week count, is a string.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: OrderProductParam
 * @Package: com.soldevex.zywlandroid.bean
 * @Description: 用于传入课程商品
 */

public class OrderProductParam {


    public String classId;
    public String className;
    public String courseOrgCode;
    public String courseOrgId;
    public String courseOrgName;
    public String classTimeType;
    public String classEndTime;
    public String classStartTime;
    public String coursePicUrl;
    public String classWeekCount;


}
