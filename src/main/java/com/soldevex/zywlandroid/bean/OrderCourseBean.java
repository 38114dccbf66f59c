/*
 * One line of an order: order and product ids, product type, discount values as strings, an int
 * existence flag, quantity, float price, and description and parameter text.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: OrderCourseBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class OrderCourseBean {


    public String id;
    public String orderId;
    public String productType;
    public String productId;
    public String discountRate;
    public String discountAmount;


    public int isProductExists;

    public String productDesc;
    public String remark;
    public int number;
    public String createTime;
    public String updateTime;
    public float productPrice;
    public String productParam;
    public String productName;


}
