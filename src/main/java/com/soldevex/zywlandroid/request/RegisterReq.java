/*
 * Field-only BaseReq subtype with username, orgId, password, validCode and uuid strings.
 */
package com.soldevex.zywlandroid.request;

public class RegisterReq extends BaseReq{
    public String username;
    public String orgId;
    public String password;
    public String validCode;
    public String uuid;
}
