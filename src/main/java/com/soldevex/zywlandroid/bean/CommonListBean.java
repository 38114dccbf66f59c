/*
 * Generic paged response: it inherits the four paging counters from BaseListBean and adds sort and
 * query settings plus the typed records list for one page.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: CommonListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description: 公用的分页对象
 */

public class CommonListBean<T> extends BaseListBean{

    public boolean asc;
    public String condition;
    public long limit;
    public boolean openSort;
    public int offset;
    public String orderByField;

    public boolean searchCount;
    public int offsetCurrent;


    public List<T> records;


}
