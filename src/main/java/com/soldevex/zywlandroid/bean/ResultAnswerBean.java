/*
 * Marking outcome for one answer: score and answer as strings, plus int mark status and status.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: ResultAnswerBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class ResultAnswerBean {


    public String score;
    public String answer;
    public int markStatus;
    public int status;


}
