/*
 * BaseReq subtype with a version string, a preset appCode and an int platform.
 */
package com.soldevex.zywlandroid.request;

public class VersionUpdateReq extends BaseReq {
    public String version;
    public String appCode = "ZHIYINGWL";
    public int platform;
}
