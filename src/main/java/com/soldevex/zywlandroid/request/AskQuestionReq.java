/*
 * Field-only holder extending BaseReq with question content and a course id.
 */
package com.soldevex.zywlandroid.request;

public class AskQuestionReq extends BaseReq {
    public String content;
    public String courseId;
}
