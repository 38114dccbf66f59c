/*
 * Class list result with join and male counts and a list of departments, each holding a name, id
 * and count.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

public class WeilaiClassListBean {

    public int join_num;
    public int male_num;
    public List<WeilaiClassBean> dept_list;

    public static class WeilaiClassBean {

        public String dept_name;
        public String org_dept_id;
        public String num;
    }
}
