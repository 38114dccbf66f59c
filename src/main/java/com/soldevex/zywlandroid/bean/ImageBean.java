/*
 * Serializable image entry with id, URL and two int codes for type and sort type.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;

/**
 * @ClassName: ImageBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class ImageBean implements Serializable {


    public String id;
    public int type;
    public String url;
    public int sortType;

}
