package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionDataResultBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionDataResultBean {


    /**
     * Stays null when the data is absent.
     */
    public QuestionDataBean questionData;


}
