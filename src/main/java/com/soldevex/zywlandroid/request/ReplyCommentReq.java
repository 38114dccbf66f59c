/*
 * Field-only BaseReq subtype with asker, ask and parent ids plus content.
 */
package com.soldevex.zywlandroid.request;

public class ReplyCommentReq extends BaseReq {
    public String askerId;
    public String askId;
    public String content;
    public String parentId;
}
