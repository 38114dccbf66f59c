/*
 * Pairs an evaluation title with its list of TestRecordBean question records.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

public class TestDetailListBean {

    public String evaluationTitle;
    public ArrayList<TestRecordBean> questionRecords;
}
