/*
 * Serializable organization record with id, logo, code and name.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: RegisterOrgBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class RegisterOrgBean implements Serializable {

    public String id;
    public String logo;
    public String orgCode;
    public String orgName;

    /**
     * Quotes every field, so a null name prints as orgName='null' rather than failing.
     */
    @Override
    public String toString() {
        return "RegisterOrgBean{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", orgName='" + orgName + '\'' +
                '}';
    }
}
