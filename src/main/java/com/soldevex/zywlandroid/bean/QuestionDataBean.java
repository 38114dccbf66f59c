/*
 * Question lists keyed by string in a TreeMap, so iteration follows ascending key order, plus a
 * string-to-string score map.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName: QuestionDataBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionDataBean {

    public TreeMap<String, ArrayList<QuestionAnswerBean>> questions;
    public Map<String, String> questionScore;
}
