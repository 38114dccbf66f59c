/*
 * BaseReq subtype wrapping a list of AnswerReq entries; each holds an id, object and subject
 * answer strings, an int type and a list of FillItemReq fillId-answer pairs.
 */
package com.soldevex.zywlandroid.request;

import java.util.List;

public class SubmitAnswerReq extends BaseReq{

    public List<AnswerReq> data;
    public static class AnswerReq{
        public String paperDetailId;
        public String answerObject;
        public String answerSubject;
        public int type;
        public List<FillItemReq> fillDataList;
    }

    public static class FillItemReq{
        public String fillId;
        public String answer;
    }
}
