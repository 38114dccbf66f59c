package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionsingleBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionsingleBean {


    /**
     * multiAnswer 多选答案
     * singleAnswer 单选答案
     */

    public String id;
    /**
     * optionData and extendParam arrive as raw strings.
     */
    public String questionId;
    public String singleAnswer;
    public String analysis;
    public String extendParam;
    public String multiAnswer;
    public String optionData;


}
