package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: AnswerStateBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class AnswerStateBean {
    /**
     * state defaults to 0 and id stays null until set.
     */
    public int state;
    public String id;
}
