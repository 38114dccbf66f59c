/*
 * Class details with int codes for user type, class type and time type, start and end times as
 * strings, and a week count.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: DetailClassBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class DetailClassBean {


    public int addUserType;
    public String id;
    public String className;
    public int classType;
    public String endTime;
    public String startTime;
    public int timeType;
    public int weekCount;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null prints as text, e.g. an unset id
        // appears as id='null'.
        return "DetailClassBean{" +
                "addUserType=" + addUserType +
                ", id='" + id + '\'' +
                ", className='" + className + '\'' +
                ", classType=" + classType +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", timeType=" + timeType +
                ", weekCount=" + weekCount +
                '}';
    }
}
