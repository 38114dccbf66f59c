package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: RightBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class RightBean {

    public String id;
    /**
     * Both fields stay null until set.
     */
    public String seriesName;

}
