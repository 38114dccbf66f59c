/*
 * Left-side entry with ids and names that owns a list of RightBean items.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: LeftBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class LeftBean {

    public String id;
    public String subId;
    public String subName;
    public String typeName;
    public List<RightBean> rightList;


}
