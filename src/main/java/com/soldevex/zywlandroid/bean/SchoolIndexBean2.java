/*
 * Holds the same banner and series-type lists as SchoolIndexBean plus a CourseBean list; toString
 * prints only banners and seriesTypes.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

public class SchoolIndexBean2 {

    public List<AdBean> banners;
    public List<CourseTypeBean> seriesTypes;
    public List<CourseBean> courseList;

    @Override
    public String toString() {
        return "HomeIndexBean{" +
                "banners=" + banners +
                ", logos=" +
                ", seriesTypes=" + seriesTypes +
                '}';
    }
}
