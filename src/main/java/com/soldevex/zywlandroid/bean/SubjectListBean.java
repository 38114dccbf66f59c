package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of a test in order, handed from the answer screen to the answer sheet.
 */
public class SubjectListBean implements Serializable {
    public List<SubjectBean> questions;

    public List<SubjectBean> getQuestions() {
        return questions;
    }
}
