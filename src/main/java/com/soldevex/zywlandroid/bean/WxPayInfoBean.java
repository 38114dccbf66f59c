/*
 * Read-only holder of the seven payment parameters. The class declares no setters and no
 * constructor, so the values can only be filled in from outside it. They are then read back one by
 * one through the getters.
 */
package com.soldevex.zywlandroid.bean;

/**
 * 描述：微信支付参数 (the order string payOrder returns for type "1"), copied into a PayReq.
 */
public class WxPayInfoBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
