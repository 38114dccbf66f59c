package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: HeadUploadResult
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class HeadUploadResult {


    /**
     * Any field that is not set stays null.
     */
    public String filePath;
    public String url;
    public String resourceId;


}
