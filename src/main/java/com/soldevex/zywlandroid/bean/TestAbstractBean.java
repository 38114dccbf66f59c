package com.soldevex.zywlandroid.bean;

/**
 * 描述：评测摘要
 */
public class TestAbstractBean {

    /**
     * Times stay Strings; submitCount and allowSubmitCount are ints that default to 0 when unset.
     */
    public String id;// 评测id
    public String title;// 评测标题
    public int type;// 评测类型 1-静态评测、2-动态评测
    public String startTime;// 评测开始时间
    public String endTime;// 评测结束时间
    public int submitCount;// 学生用户提交次数
    public int allowSubmitCount;// 允许学生用户提交总次数
    public int totalScore;// 试卷总分
    public boolean expire;// 试卷是否超时
    public String token; //作答标记
    public int totalCount;  // 题目数量
    public int limitTime; // 限时
}
