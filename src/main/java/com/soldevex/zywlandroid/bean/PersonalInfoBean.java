/*
 * User profile with contact, name, signature and avatar URL strings; verified, bound and sex are
 * int codes rather than booleans.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: PersonalInfoBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class PersonalInfoBean {


    public String mobile;
    public String email;
    public int isVerified;
    public String id;
    public String nickname;
    public int isBinded;
    public String personalSign;
    public String realName;
    public String acount;
    public String headUrl;
    public int sex;

}
