/*
 * Test progress counts finish_num, male_num and total, all held as strings.
 */
package com.soldevex.zywlandroid.bean;

public class WeilaiClassTestBean {

    public String finish_num;
    public String male_num;
    public String total;
}
