/*
 * Answer submission payload: user, org, exam token, start and current times, and cached answers
 * keyed by string.
 */
package com.soldevex.zywlandroid.bean;

import java.util.Map;

/**
 * 描述：提交答案
 */
public class UserAnswerBean {

    public String userId;
    public String orgId;
    public String examToken;
    public String startTime;
    public String currentTime;
    public Map<String, CacheAnswerBean> answer;
}
