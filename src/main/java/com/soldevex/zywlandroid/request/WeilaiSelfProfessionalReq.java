/*
 * Standalone holder of four strings pairing high and low answer and checked values.
 */
package com.soldevex.zywlandroid.request;

public class WeilaiSelfProfessionalReq {
    public String high_answer;
    public String high_checked;
    public String low_answer;
    public String low_checked;

}
