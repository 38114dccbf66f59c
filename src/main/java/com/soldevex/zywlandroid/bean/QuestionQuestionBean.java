/*
 * Open-question answer detail: answer text, analysis, ids and extend parameter, all strings.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionQuestionBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionQuestionBean {


    public String qaAnswer;
    public String analysis;
    public String id;
    public String questionId;
    public String extendParam;


}
