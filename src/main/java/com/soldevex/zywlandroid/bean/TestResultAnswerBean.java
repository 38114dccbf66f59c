/*
 * Result for one question type, with score and correct count both held as strings.
 */
package com.soldevex.zywlandroid.bean;

public class TestResultAnswerBean {

    public String type;// 题目类型
    public String score;// 用户得分
    public String right;// 答对题目数量
}
