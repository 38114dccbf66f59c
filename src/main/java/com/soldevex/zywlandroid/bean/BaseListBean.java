/*
 * Serializable base holding four int paging fields, extended by list beans such as CommonListBean
 * that add their records.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: BaseListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class BaseListBean implements Serializable {


    public int current;
    public int pages;
    public int size;
    public int total;


}
