/*
 * Plain update-check record with id, platform, file path, an int type, a version string and
 * content text.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: CheckUpdateBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CheckUpdateBean {


    public String id;
    public String platform;
    public String filePath;
    public int type;
    public String version;
    public String content;


}
