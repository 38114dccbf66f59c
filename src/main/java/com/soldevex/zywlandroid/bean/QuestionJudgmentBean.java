/*
 * Judgment answer detail: the judge answer and analysis strings, its own and question ids, and
 * extend parameter text.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionJudgmentBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionJudgmentBean {

    public String judgeAnswer;
    public String analysis;
    public String id;
    public String questionId;
    public String extendParam;
}
