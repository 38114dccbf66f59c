/*
 * Translation answer detail: analysis, ids, the expected translation and extend parameter text,
 * all strings.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionTranslateBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionTranslateBean {

    public String analysis;
    public String id;
    public String questionId;
    public String translAnswer;
    public String extendParam;


}
