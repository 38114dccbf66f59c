/*
 * Serializable answer record for one question, holding the score, knowledge points, answer status
 * and a nested TestResultQuestion. Fill-in answers arrive as FillDetailAnswer entries in
 * fillRecordDetails. Both nested classes are Serializable too, so the whole record can be written
 * out as one object.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：答题记录
 */
public class TestRecordBean implements Serializable {

    public String id;
    public String score;// 得分
    public String[] knowledge;// 本题考查知识点
    public String answerObject;// 答题对象 老师、自己
    public String answerSubject;// 答题主体 全班、小组、个人
    public int answerStatus;// 答题状态  1-错误， 2-部分、3-正确
    public TestResultQuestion question;

    public ArrayList<FillDetailAnswer> fillRecordDetails;

    /**
     * Question details kept inside a record; options holds choice options and fillDataList holds
     * fill-in options.
     */
    public static class TestResultQuestion implements Serializable {
        public String id;
        public String title;
        public int level;
        public String titleImgUrl;
        public int type;
        /**
         * Starts at 2 and keeps that value unless something sets it after construction.
         */
        public int markMethod = 2;
        public int questionSort;
        public String answerObject;// 答题对象 老师、自己
        public String answerSubject;// 答题主体 全班、小组、个人
        public String score; // 总分
        public String paperDetailId;
        public ArrayList<OptionsBean> options;
        public ArrayList<TestFillOption> fillDataList;
    }

    /**
     * A student's answer for one fill-in item, linked by fillDataId, with its own answerStatus and
     * score.
     */
    public static class FillDetailAnswer implements Serializable {
        public String id;
        public int answerStatus;
        public String fillDataId;
        public String studentAnswer;
        public String score;
    }
}
