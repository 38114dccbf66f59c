/*
 * Plain holder of a commenter's nickname together with parent, ask and asker ids, all strings.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: CommentInfobean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class CommentInfobean {


    public String nickname;
    public String parentId;
    public String askId;
    public String askerId;


}
