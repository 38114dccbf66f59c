package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: MiniBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MiniBean {

    public String title;
    public String blackImg;
    public String colorImg;
    /**
     * select is an int, not a boolean.
     */
    public int select;
}
