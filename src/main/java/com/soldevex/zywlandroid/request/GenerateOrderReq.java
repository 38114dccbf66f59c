/*
 * Order holder, not a BaseReq, with product fields and a nested ExtraParamBean carrying classId.
 */
package com.soldevex.zywlandroid.request;

public class GenerateOrderReq {
    public String productId;
    public String productType;
    public ExtraParamBean extraParam;

    public static class ExtraParamBean {
        public String classId;
    }
}
