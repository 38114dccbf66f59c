/*
 * Standalone holder, not a BaseReq, with orderId and type strings.
 */
package com.soldevex.zywlandroid.request;

public class PayOrderReq {
    public String orderId;
    public String type;
}
