/*
 * One order in the user's order list, with ids, payment fields and the list of ordered items.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

/**
 * @ClassName: MyOrderListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyOrderListBean {

    public String id;
    public String orgId;
    public String userId;
    public String orderNo;
    public String outTradeNo;
    /**
     * Only this total and totalAmount are floats; the discount, product and pay amounts arrive as
     * strings.
     */
    public float orderAmountTotal;
    public String discountAmountTotal;
    public String productAmountTotal;
    public String payAmountTotal;
    public String payChannel;
    public int payStatus;
    public int payType;
    public String payTime;
    public String orderStatus;
    public int delFlag;
    public String createTime;
    public String updateTime;

    public ArrayList<OrderCourseBean> orderDetails;
    public float totalAmount;
}
