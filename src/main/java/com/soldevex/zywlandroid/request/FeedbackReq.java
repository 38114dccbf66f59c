/*
 * Field-only BaseReq subtype with five strings, among them resourceIds, content and contact.
 */
package com.soldevex.zywlandroid.request;

public class FeedbackReq extends BaseReq {
    public String sourceType;
    public String resourceIds;
    public String type;
    public String content;
    public String contact;
}
