/*
 * One question the user asked, with ask and reply times as strings, course info, reply and like
 * counts, and two ids.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: MyIssueBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyIssueBean {


    public int replyCount;
    public String askTime;
    public String courseName;
    public String question;
    public String content;
    public String replyTime;
    public int likeCount;
    public String courseId;
    public String id;
    public String askId;


}
