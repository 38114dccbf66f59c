/*
 * Graded question set: question lists in a TreeMap sorted by key, string scores, and a map from
 * string keys to ResultAnswerBean marks.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName: QuestionResultListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionResultListBean {

    public TreeMap<String, ArrayList<QuestionAnswerBean>> questions;
    public Map<String, String> questionScore;
    public Map<String, ResultAnswerBean> markResult;


}
