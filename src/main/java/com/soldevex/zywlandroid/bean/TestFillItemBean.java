/*
 * Serializable pair of a fill-in item id and the answer given for it.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * 描述：填空题答案item
 */
public class TestFillItemBean implements Serializable {

    public String fillId;// 填空作答项id
    public String answer;// 答案
}
