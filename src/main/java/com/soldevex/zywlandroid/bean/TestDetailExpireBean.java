/*
 * Evaluation id and title together with its questions, held as TestRecordBean entries.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

/**
 * 描述：评测详情
 */
public class TestDetailExpireBean {

    public String id;// 评测id
    public String title;// 评测标题

    public ArrayList<TestRecordBean> questions;// 题目
}
