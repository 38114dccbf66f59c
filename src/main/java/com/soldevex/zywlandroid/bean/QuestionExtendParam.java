package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionExtendParam
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionExtendParam {

    /**
     * Any field that is not set stays null.
     */
    public String titleImgUrl;

}
