/*
 * Pairs a finish flag with an answer string; the empty constructor leaves finish false and answer
 * null, the other sets both.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: CacheAnswerBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CacheAnswerBean {
    public boolean finish;
    public String answer;

    public CacheAnswerBean() {

    }
    public CacheAnswerBean(boolean finish, String answer) {
        this.finish = finish;
        this.answer = answer;
    }
}
