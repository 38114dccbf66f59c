/*
 * One selectable choice, with desc and descTab both filled by the constructor.
 */
package com.soldevex.zywlandroid.bean;

public class WeilaiSelectionBean {

    public String desc;
    public String descTab;

    public WeilaiSelectionBean(String desc, String descTab) {
        this.desc = desc;
        this.descTab = descTab;
    }
}
