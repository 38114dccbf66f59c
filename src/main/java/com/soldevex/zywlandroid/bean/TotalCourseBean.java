/*
 * Course listing that extends BaseListBean with sort, limit, offset, condition and search-count
 * fields, plus the CourseBean entries in records.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

public class TotalCourseBean extends BaseListBean {
    public boolean openSort;
    public long limit;
    public int offset;
    public String condition;
    public int offsetCurrent;
    public String orderByField;
    public boolean asc;
    public boolean searchCount;
    public List<CourseBean> records;
}
