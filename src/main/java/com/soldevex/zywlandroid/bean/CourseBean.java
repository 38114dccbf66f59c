/*
 * Serializable course summary with courseware count, id, name, float price and picture URL;
 * CourseTypeBean groups these.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: CourseBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CourseBean implements Serializable {

    public int courseWareCount;
    public String id;
    public String courseName;
    public float price;
    public String picUrl;

}
