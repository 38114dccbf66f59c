/*
 * Wraps one question with per-type answer detail; single and multiple share QuestionsingleBean,
 * while fill, judgment, qa and translation each have their own type.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionAnswerBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionAnswerBean {


    public QuestionBean question;
    public QuestionsingleBean single;
    public QuestionFillBean fill;
    public QuestionJudgmentBean judgment;
    public QuestionsingleBean multiple;
    public QuestionQuestionBean qa;
    public QuestionTranslateBean transl;



}
