/*
 * Serializable question with a title, sort position, type, chosen answer text and a list of
 * WeilaiSelectionBean choices. Every field is public except sortPos, which is reached only through
 * its getter and setter.
 */
package com.soldevex.zywlandroid.bean;

import java.io.Serializable;
import java.util.List;

public class WeilaiSubjectBean implements Serializable {

    public String title;
    private String sortPos;
    public String answerStr;
    public int type;
    public List<WeilaiSelectionBean> selectionBeanList;

    /**
     * Leaves every field null or zero, so the object can be created empty and then filled through
     * the setters.
     */
    public WeilaiSubjectBean() {
    }

    /**
     * Arguments come in the order sortPos, title, type, which differs from the field order;
     * answerStr and selectionBeanList stay null.
     */
    public WeilaiSubjectBean(String sortPos, String title, int type) {
        this.sortPos = sortPos;
        this.title = title;
        this.type = type;
    }

    public String getSortPos() {
        return sortPos;
    }

    public void setSortPos(String sortPos) {
        this.sortPos = sortPos;
    }


    public String getTitle() {
        return title;
    }
    public String getAnswerStr() {
        return answerStr;
    }
    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<WeilaiSelectionBean> getSelectionBeanList() {
        return selectionBeanList;
    }

    public void setSelectionBeanList(List<WeilaiSelectionBean> selectionBeanList) {
        this.selectionBeanList = selectionBeanList;
    }
}
