/*
 * Course detail holding ids, a picture URL, an isAdd flag and a static nested ClassInfo with class
 * name and id.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: CourseDetailBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CourseDetailBean {
    public String id;
    public String orgId;
    public String picUrl;
    public boolean isAdd;

    public ClassInfo classInfo;

    public static  class  ClassInfo{
        public String className;
        public String id;
    }
}
