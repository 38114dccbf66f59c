/*
 * Serializable holder for a school's orgCode, name, logo URL and link.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

public class SchoolItemBean implements Serializable {

    public String orgCode;
    public String name;
    public String logoUrl;
    public String link;
}
