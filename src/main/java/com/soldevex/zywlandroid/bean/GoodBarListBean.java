/*
 * Survey counts for boys, girls and total, plus a list of per-question entries whose choice, sex
 * and counts are all strings.
 */
package com.soldevex.zywlandroid.bean;

import java.util.ArrayList;

/**
 * @ClassName: GoodBarListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class GoodBarListBean {


    public int boy;
    public int girl;
    public int total_num;
    public ArrayList<GoodeBadBean> dataList;


    public static class GoodeBadBean {

        public String urserchoose;
        public String question;
        public String sex;
        public String boy;
        public String girl;
        public String questionText;


    }
}
