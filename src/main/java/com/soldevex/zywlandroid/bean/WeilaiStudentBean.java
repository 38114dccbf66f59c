/*
 * Student entry with id, nickname and account strings.
 */
package com.soldevex.zywlandroid.bean;

public class WeilaiStudentBean {

    public String id;
    public String nickname;
    public String account;
}
