package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: BannerBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class BannerBean {

    /**
     * url has package access, so only classes in this package can read it.
     */
    String url;

}
