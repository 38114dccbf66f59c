/*
 * Score summary for one evaluation: score, total, time used and submit counts, with a history of
 * earlier scores and a breakdown by question type.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

public class TestScoreBean {

    public String id;
    public String title;// 标题
    public int type;// 评测类型 1-静态评测、2-动态评测
    public String score;// 分数
    public int totalScore;// 总分数
    public String usedTime;// 耗时
    public int allowCommitCount;
    public int commitCount;
    public ArrayList<ScoreHistoryBean> scoreList;
    public ArrayList<AnswerInfoBean> answerInfo;

    /**
     * Breakdown for one question type; unlike the outer score string, score here is a float.
     */
    public static class AnswerInfoBean {
        public int type;// 题目类型
        public float score;// 当前类型题目总计得分
        public int correctCount;// 正确数
        public int totalCount;// 题目总数量
    }

    /**
     * One earlier attempt; totalScore holds the score that attempt received, as a string.
     */
    public static class ScoreHistoryBean {
        public String id;// id
        public String totalScore;// 得分
        public String lastUpdateTime;
    }
}
