package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: MyCourseListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyCourseListBean extends BaseListBean{


    /**
     * records holds MyCourseBean items, and the paging counters come from BaseListBean.
     */
    public List<MyCourseBean> records;


}
