/*
 * Serializable record of an app version: download URL, name, numeric code, a string force-update
 * flag and a background image URL.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: AppVersionBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class AppVersionBean implements Serializable {


    public String appUrl;
    public String versionName;
    public int versionCode;
    public String isForceUpdated;
    public String updateBgUrl;


}
