/*
 * Order-confirmation data for one course: ids, names, organization code, a float price, a picture
 * URL and nested class info.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: ConfirmOrderBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class ConfirmOrderBean {


    public String courseId;
    public String orgId;
    public String courseName;
    public String orgName;
    public String orgCode;
    public float price;
    public String picUrl;

    public ClassInfoBean classInfo;

    /**
     * Non-static inner class, so each instance is tied to an enclosing ConfirmOrderBean.
     */
    public class ClassInfoBean {
        public String className;
        public String id;
    }
}
