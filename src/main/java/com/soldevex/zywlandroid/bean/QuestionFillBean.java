/*
 * Fill-in answer detail for a question: expected answer, analysis and extend parameter text,
 * linked by questionId.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionFillBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionFillBean {


    public String id;
    public String questionId;
    public String fillAnswer;
    public String analysis;
    public String extendParam;


}
