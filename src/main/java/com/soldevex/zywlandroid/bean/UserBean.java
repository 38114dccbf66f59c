/*
 * Profile of the logged-in user; RetrofitClient reads userToken from the session's UserBean to set
 * the user-token header on requests.
 */
package com.soldevex.zywlandroid.bean;

/**
 * 描述：用户bean
 */
public class UserBean {

    public String userId;
    public String nickname;
    public String headUrl;
    public String userToken;
    public String orgId;
    public String orgCode;
    public String realName;
    public String account;// 学校账号
    public int managerType;
    public int teacherType;
    public int studentType;// 学生类型
    public String mobile;
    public String personalSign;

    /**
     * Prints only headUrl, nickname, userId and userToken; all other fields are left out of the
     * output.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "headUrl='" + headUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userId='" + userId + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
    }
}
