/*
 * Question metadata: type, title and knowledges as strings; course, chapter, section and org ids;
 * creator and updater ids with times; and int mark method and level.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: QuestionBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class QuestionBean {

    public String knowledges;
    public String type;
    public String chapterId;
    public String orgId;
    public String createTime;
    public String sectionId;
    public String id;
    public String title;
    public String courseId;
    public int markMethod;
    public String creatorId;
    public String updatorId;
    public String updateTime;
    public int level;


}
