/*
 * Serializable free-test report: a type string and a list of text strings.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: MiniReportBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class MiniReportBean implements Serializable {


    public String user_free_test_type;//测试类型
    public ArrayList<String> user_free_test_txt;

}
