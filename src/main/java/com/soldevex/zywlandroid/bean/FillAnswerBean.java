/*
 * Pairs an answer string with an int status; the empty constructor leaves answer null and status
 * 0.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: FillAnswerBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class FillAnswerBean {

    public String answer;
    public int status;
    public FillAnswerBean(){

    }

    public FillAnswerBean(String answer, int status) {
        this.answer = answer;
        this.status = status;
    }
}
