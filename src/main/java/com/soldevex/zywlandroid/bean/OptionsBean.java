/*
 * Realm-persisted, serializable answer option with image URL, content, option number and id. The
 * getters and setters for id, content and number call realmGet$/realmSet$ accessors. Those
 * accessors read or write the fields here, and a Realm proxy overrides them to reach stored data.
 * imgUrl has only the raw accessors. The constructor injects the object context only when the
 * instance is a proxy.
 */
package com.soldevex.zywlandroid.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * @ClassName: OptionsBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class OptionsBean extends RealmObject implements Serializable {


    public String imgUrl;
    public String optionContent;
    public String optionNo;
    public String id;

    public OptionsBean(){
        // Skipped for instances made with new, which are not proxies.
        if(this instanceof RealmObjectProxy ){
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getOptionContent() {
        return realmGet$optionContent();
    }

    public void setOptionContent(String optionContent) {
        realmSet$optionContent(optionContent);
    }

    public String getOptionNo() {
        return realmGet$optionNo();
    }

    public void setOptionNo(String optionNo) {
        realmSet$optionNo(optionNo);
    }


    public String realmGet$id() {
        return id;
    }

    public String realmGet$imgUrl() {
        return imgUrl;
    }

    public String realmGet$optionContent() {
        return optionContent;
    }

    public String realmGet$optionNo() {
        return optionNo;
    }

    public void realmSet$id(String s) {
        this.id = s;
    }

    public void realmSet$imgUrl(String s) {
        this.imgUrl = s;
    }

    public void realmSet$optionContent(String s) {
        this.optionContent = s;
    }

    public void realmSet$optionNo(String s) {
        this.optionNo = s;
    }

}
