/*
 * Field-only BaseReq subtype with credentials, uuid and registrationId strings.
 */
package com.soldevex.zywlandroid.request;

public class LoginReq extends BaseReq {
    public String username;
    public String password;
    public String uuid;
    public String registrationId;
}
