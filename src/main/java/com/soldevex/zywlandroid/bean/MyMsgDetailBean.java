/*
 * Full notice view: issuer name, title, id, content and issue time, all strings.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: MyMsgDetailBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MyMsgDetailBean {


    public String issuerName;
    public String title;
    public String id;
    public String content;
    public String issueTime;


}
