package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: JPMsgBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class JPMsgBean {

    /**
     * Both fields stay null until set.
     */
    public String id;
    public String code;


}
