/*
 * Standalone holder of three strings in snake case, one starting with an underscore.
 */
package com.soldevex.zywlandroid.request;

public class ProfessionalReq {

    public String cost_time;//测试耗费时间
    public String begin_time;//测试开始时间
    public String _result;// 测试结果id
}
