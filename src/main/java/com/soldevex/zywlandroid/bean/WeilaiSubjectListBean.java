/*
 * Wraps a list of strings held in record.
 */
package com.soldevex.zywlandroid.bean;

import java.util.List;

public class WeilaiSubjectListBean {

    public List<String> record;
}
