/*
 * Field-only BaseReq subtype with username, password, oldPassword and validCode strings.
 */
package com.soldevex.zywlandroid.request;

public class ChangePwdReq extends BaseReq {
    public String username;
    public String password;
    public String oldPassword;
    public String validCode;
}
