/*
 * Serializable entry of the user's course list, with completion as a float, an int status,
 * time-range strings, a same-school flag and an int time type.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: MyCourseBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyCourseBean implements Serializable {


    public String id;
    public String orgId;
    public String courseName;
    public String picUrl;
    public float completionRate;
    public int status;
    public String startTime;
    public String endTime;
    public String weekCount;
    public String rangeDays;
    public boolean isThisSchool;
    public int timeType;
}
