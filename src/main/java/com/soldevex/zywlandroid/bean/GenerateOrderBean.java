/*
 * Serializable result of order creation: order id, float total amount, product name and an isFree
 * flag.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: GenerateOrderBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class GenerateOrderBean implements Serializable {

    public String orderId;
    public float orderAmountTotal;
    public String productName;

    public boolean isFree;


}
