/*
 * Field-only BaseReq subtype: profile strings plus sex as an int, default zero.
 */
package com.soldevex.zywlandroid.request;

public class ModifyInfoReq extends BaseReq {
    public String realName;
    public String headUrl;
    public int sex;
    public String nickname;
    public String personalSign;
}
