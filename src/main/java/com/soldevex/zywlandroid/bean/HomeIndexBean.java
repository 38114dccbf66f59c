/*
 * Home page payload of banner ads, school logos and course-type series lists.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: HomeIndexBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class HomeIndexBean {
    public List<AdBean> banners;
    public List<SchoolItemBean> logos;
    public List<CourseTypeBean> seriesTypes;


    /**
     * Relies on each list's own toString, so an unset list prints as null.
     */
    @Override
    public String toString() {
        return "HomeIndexBean{" +
                "banners=" + banners +
                ", logos=" + logos +
                ", seriesTypes=" + seriesTypes +
                '}';
    }
}
