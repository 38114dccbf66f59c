/*
 * Field-only BaseReq subtype with username, password and validCode strings.
 */
package com.soldevex.zywlandroid.request;

public class ValidCodeReq extends BaseReq {
    public String username;
    public String password;
    public String validCode;
}
