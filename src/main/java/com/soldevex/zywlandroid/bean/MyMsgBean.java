/*
 * Notice list item: an int read flag, issuer, title, content, issue time, and the notice and
 * issuer ids.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: MyMsgBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyMsgBean {


    public int isRead;
    public String issuerName;
    public String noticeId;
    public String title;
    public String id;
    public String issuerId;
    public String content;
    public String issueTime;


}
