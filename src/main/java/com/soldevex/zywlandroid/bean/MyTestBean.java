package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * A test in the "my tests" lists (getMyEvaluationPage). status "1" = being marked, "2" = marked;
 * times are "yyyy-MM-dd HH:mm:ss".
 */
public class MyTestBean implements Serializable {
    public String id;
    public String title;
    public String courseName;
    public String releaseTime;
    public String startTime;
    public String endTime;
    public String status;
    public String score;
    public boolean expire;

    public String getId() {
        return id;
    }

    public boolean isExpire() {
        return expire;
    }
}
