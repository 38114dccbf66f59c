/*
 * Plain holder for a list of AdBean banners and a list of CourseTypeBean series types, with a
 * toString for log output.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * 描述：青少首页
 */
public class SchoolIndexBean {

    public List<AdBean> banners;
    public List<CourseTypeBean> seriesTypes;

    @Override
    public String toString() {
        return "HomeIndexBean{" +
                "banners=" + banners +
                ", logos=" +
                ", seriesTypes=" + seriesTypes +
                '}';
    }
}
