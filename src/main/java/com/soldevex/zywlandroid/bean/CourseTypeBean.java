/*
 * Serializable course category: an id and a type name with the list of CourseBean entries
 * belonging to it.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: CourseTypeBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CourseTypeBean implements Serializable {

    public String id;
    public String typeName;



    public List<CourseBean> courses;


}
