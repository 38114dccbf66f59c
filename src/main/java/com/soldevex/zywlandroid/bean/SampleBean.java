/*
 * Realm model object with two string fields, id and name, read and written through plain
 * accessors; toString prints id under the label codeId.
 */
package com.soldevex.zywlandroid.bean;

import io.realm.RealmObject;

/**
 * 数据库测试类
 *
 */
public class SampleBean extends RealmObject {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SampleBean{" +
                "codeId='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
