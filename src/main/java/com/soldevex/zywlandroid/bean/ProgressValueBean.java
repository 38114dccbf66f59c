/*
 * Serializable pair of long counts, tatal and current; the empty constructor leaves both 0, and
 * the other sets them in that order.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: ProgressValueBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class ProgressValueBean implements Serializable {
    public long tatal;
    public long current;

    public ProgressValueBean() {

    }

    public ProgressValueBean(long tatal, long current) {
        this.tatal = tatal;
        this.current = current;
    }
}
