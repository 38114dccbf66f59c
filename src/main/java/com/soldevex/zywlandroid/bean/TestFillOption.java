/*
 * Serializable fill-in option holding an id, answer text, a score kept as a string, and answerNo.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

public class TestFillOption implements Serializable {

    public String id;
    public String answer;
    public String score;
    public int answerNo;
}
