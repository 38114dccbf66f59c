/*
 * Payment result with a float total, order number, creation time and the list of ordered items.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: PayResultBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class PayResultBean {


    public float orderAmountTotal;
    public String orderNo;
    public String createTime;
    public List<OrderCourseBean> orderDetails;


}
